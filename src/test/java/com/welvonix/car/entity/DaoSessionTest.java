package com.welvonix.car.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

	private DaoMaster master;

	@Before
	public void openDatabase() {
		DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "cardb_13800000000", null);
		master = new DaoMaster(helper.getWritableDatabase());
	}

	@Test
	public void carsAreStoredAndReadBack() {
		Date created = new Date(1489000000000L);
		master.newSession().getUserCarEntityDao().insert(new UserCarEntity(7L, "白色", "京A12345", "1", "大众帕萨特", created, created));

		List<UserCarEntity> cars = master.newSession().getUserCarEntityDao().loadAll();
		assertEquals(1, cars.size());
		UserCarEntity car = cars.get(0);
		assertEquals(Long.valueOf(7), car.getId());
		assertEquals("京A12345", car.getPlate_num());
		assertEquals("大众帕萨特", car.getModels());
		assertEquals(created, car.getCreate_time());
	}

	@Test
	public void addressesAreReplacedByKeyAndDeleted() {
		UserAddressEntityDao dao = master.newSession().getUserAddressEntityDao();
		dao.insertOrReplace(new UserAddressEntity(3L, "116.4,39.9", "朝阳路1号", "大厦", "家", "010", new Date(), new Date()));
		dao.insertOrReplace(new UserAddressEntity(3L, "116.5,39.8", "朝阳路2号", "大厦", "公司", "010", new Date(), new Date()));

		List<UserAddressEntity> addresses = master.newSession().getUserAddressEntityDao().loadAll();
		assertEquals(1, addresses.size());
		assertEquals("朝阳路2号", addresses.get(0).getAddress());
		assertEquals("公司", addresses.get(0).getClassify());

		master.newSession().getUserAddressEntityDao().deleteByKey(3L);
		assertEquals(0, master.newSession().getUserAddressEntityDao().loadAll().size());
	}

	@Test
	public void insertedClassifyGetsItsRowId() {
		UserAddressClassifyEntity classify = new UserAddressClassifyEntity(null, "家");
		master.newSession().getUserAddressClassifyEntityDao().insert(classify);

		UserAddressClassifyEntity stored = master.newSession().getUserAddressClassifyEntityDao().load(classify.getId());
		assertEquals("家", stored.getName());
	}

	@Test
	public void coordinateFromNumbersIsLatitudeFirst() {
		UserAddressEntity address = new UserAddressEntity();
		address.setCoordinate(39.9, 116.4);
		assertEquals("39.9,116.4", address.getCoordinate());
		assertEquals(39.9, address.getLatitude(), 0);
		assertEquals(116.4, address.getLongitude(), 0);
		assertEquals(0, new UserAddressEntity(0L).getLatitude(), 0);
		assertNull(new UserAddressEntity(0L).getCoordinate());
	}
}
