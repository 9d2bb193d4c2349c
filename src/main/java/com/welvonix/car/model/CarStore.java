/*
 * Wraps the user car table's DAO, taken from the account manager's session. It reads rows as
 * CarItem objects, deletes them by id, or swaps the whole stored set.
 */
package com.welvonix.car.model;

import com.welvonix.car.entity.UserCarEntity;
import com.welvonix.car.entity.UserCarEntityDao;

import java.util.ArrayList;
import java.util.List;

public class CarStore {
	private UserCarEntityDao dao;
	private List<CarItem> cars;
	
	public CarStore(AccountManager accountManager) {
		dao = accountManager.getDaoSession().getUserCarEntityDao();
	}
	
	/**
	 * Builds a fresh list, stores it in cars and returns that same list, so each call replaces
	 * what the field held before.
	 */
	private List<CarItem> wrapEntities(List<UserCarEntity> entities) {
		cars = new ArrayList<CarItem>(entities.size());
		for (UserCarEntity entity : entities)
			cars.add(new CarItem(dao, entity));
		return cars;
	}
	
	public CarItem getCar(long id) {
		UserCarEntity entity = dao.load(id);
		// Returns null when no row has that id.
		return entity == null ? null : new CarItem(dao, entity);
	}

	public List<CarItem> getAllCars() {
		List<UserCarEntity> entities = dao.loadAll();
		return wrapEntities(entities);
	}
	
	/**
	 * 替换掉原有的所有车辆信息
	 */
	public void replaceCars(List<UserCarEntity> entities) {
		// Every stored car is deleted first, so afterwards the table holds only the given
		// entities; an empty list leaves the table empty.
		if (dao != null)
			dao.deleteAll();
		for (UserCarEntity entity : entities)
			dao.insertOrReplace(entity);
	}
	
	public void removeCar(long id) {
		dao.deleteByKey(id);
	}

}
