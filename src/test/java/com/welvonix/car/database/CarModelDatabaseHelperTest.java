package com.welvonix.car.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarModelDatabaseHelperTest {

	private static List<String> column(Cursor cursor, String name) {
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(name)));
		}
		cursor.close();
		return values;
	}

	@Test
	public void brandsAreListedOncePerBrandInLetterOrder() {
		SQLiteDatabase db = CarModelDatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = db.rawQuery("select _id,letter,logo,brand from car_models group by brand order by letter", new String[0]);
		assertTrue(cursor.getColumnIndex("_id") >= 0);
		List<String> letters = column(cursor, "letter");
		assertEquals(17, letters.size());
		List<String> sorted = new ArrayList<String>(letters);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, letters);
	}

	@Test
	public void searchAndModelsOfABrand() {
		SQLiteDatabase db = CarModelDatabaseHelper.getInstance().getReadableDatabase();
		List<String> brands = column(db.rawQuery(
				"select _id,letter,logo,brand from car_models where brand like ? group by brand order by letter",
				new String[] { "%田%" }), "brand");
		assertEquals(2, brands.size());
		assertTrue(brands.contains("本田") && brands.contains("丰田"));

		List<String> models = column(db.rawQuery("select _id,models from car_models where brand=?", new String[] { "奥迪" }), "models");
		assertEquals("[A4L, A6L, Q5L]", models.toString());
	}
}
