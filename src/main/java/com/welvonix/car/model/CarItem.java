/*
 * Wraps one car entity with its DAO, offering insert and update plus display getters.
 */
package com.welvonix.car.model;

import com.welvonix.car.entity.UserCarEntity;
import com.welvonix.car.entity.UserCarEntityDao;

public class CarItem {

    private UserCarEntityDao dao;

    private UserCarEntity car;

    public CarItem(UserCarEntityDao dao, UserCarEntity car) {
        this.dao = dao;
        this.car = car;
    }

    public void setId(long id) {
        car.setId(id);
    }

    public long getId() {
        return car.getId();
    }

    public void insert() {
        dao.insert(car);
    }

    public void update() {
        dao.update(car);
    }

    public String getColor() {
        return car.getColor();
    }

    public String getModel() {
        return car.getModels();
    }

    /**
     * Shows the plate number only, without the plate area.
     */
    public String getPlateDisplay() {
        return getPlateNum();
    }

    public String getPlateNum() {
        return car.getPlate_num();
    }

    public String getPlateArea() {
        return car.getPlate_area();
    }

    /**
     * Joins plate number, color and model with three spaces each; plate A1, color red and model X
     * give "A1   red   X".
     */
    public String getDisplayText(){
        return getPlateDisplay()+"   "+getColor()+"   "+getModel();
    }
}
