/*
 * Keeps one lazily built SQLite helper bound to the application context. The first open creates
 * car_models and fills it from the raw resource, with one row per model. getInstance needs
 * CarApplication.onCreate to have run first, or the helper gets a null context.
 */
package com.welvonix.car.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 车辆品牌型号库：表 car_models(_id, letter, logo, brand, models)，一行一个型号，
 * 建表时从 res/raw/car_models 读入（每行：首字母|图标|品牌|型号,型号...）
 */
public class CarModelDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "car_models.db";
	private static final int DB_VERSION = 1;

	private static CarModelDatabaseHelper instance;

	private Context context;

	private CarModelDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static synchronized CarModelDatabaseHelper getInstance() {
		if (instance == null) {
			instance = new CarModelDatabaseHelper(CarApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table car_models (_id integer primary key autoincrement, letter text, logo text, brand text, models text)");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.car_models), Charset.forName("UTF-8")));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// A line such as "B|logo|Brand|M1,M2" splits into four fields, and the loop below
				// inserts two rows, M1 and M2, that share the same letter, logo and brand.
				String[] fields = line.split("\\|");
				// Blank lines split to a single field and are skipped. So is "A|b|c|", because
				// split drops the trailing empty field and leaves three.
				if (fields.length < 4) {
					continue;
				}
				for (String model : fields[3].split(",")) {
					db.execSQL("insert into car_models (letter, logo, brand, models) values (?, ?, ?, ?)",
							new Object[] { fields[0], fields[1], fields[2], model });
				}
			}
			reader.close();
		} catch (IOException e) {
			// A read failure aborts table creation with an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change rebuilds the table from the resource, which discards the old rows.
		db.execSQL("drop table if exists car_models");
		onCreate(db);
	}
}
