/*
 * Runs the car and common-address screens against a freshly logged-in user and checks them against
 * the locally stored lists. A car is added through the plate, seat, model and colour pickers, then
 * edited and deleted from the car list. A nearby place from the address chooser is added to the
 * common addresses and then deleted from the manager screen. Counts are reread each time from a
 * new `CarStore` or `AddressManager` for the session user.
 */
package com.welvonix.view;

import static com.welvonix.view.JobSteps.byText;
import static com.welvonix.view.JobSteps.newPhone;
import static com.welvonix.view.JobSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressManager;
import com.welvonix.car.model.CarStore;
import com.welvonix.car.session.SessionManager;
import com.welvonix.location.BookingController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cars and common addresses. */
public class CarAndAddressJobsTest extends AppTestCase {

	/**
	 * Waits for pending requests to finish so that no replies reach the next test.
	 */
	@After
	public void settle() throws Exception {
		JobSteps.settleRequests();
	}

	private static int carCount() {
		// A new store is built on every call, so the count reflects what has been saved so far.
		return new CarStore(SessionManager.getInstance().getCurrentUser()).getAllCars().size();
	}

	private static int addressCount() {
		return new AddressManager(SessionManager.getInstance().getCurrentUser()).getAddresses().size();
	}

	@Test
	public void aCarIsAddedEditedAndDeletedAndAnEmptyPlateRefused() {
		login(newPhone());
		CommonManagerActivity manager = Robolectric.buildActivity(CommonManagerActivity.class).setup().get();
		manager.findViewById(R.id.cm_car_layout).performClick();
		ActivityController<CommonCarActivity> cars = Robolectric.buildActivity(CommonCarActivity.class,
				shadowOf(manager).getNextStartedActivity()).setup();
		CommonCarActivity list = cars.get();
		// A new phone number has no cars, so the empty hint is visible.
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty_hint_rl).getVisibility());
		list.findViewById(R.id.headBar_tv_right).performClick();
		AddNewCarActivity add = next(list, AddNewCarActivity.class);

		add.findViewById(R.id.addNewCar_btn_add).performClick();
		// Adding with an empty plate is refused with the plate toast, and the screen stays open.
		assertEquals(add.getString(R.string.please_input_correct_car_plate), ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.addNewCar_et_plateNum)).setText("京A12345");
		add.findViewById(R.id.addNewCar_ll_chooseseatnum).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Confirming the picker without a change gives "SUV".
		byText(picker.getWindow().getDecorView(), "确定").performClick();
		assertEquals("SUV", ((TextView) add.findViewById(R.id.addNewCar_tv_carseatnum)).getText().toString());

		add.findViewById(R.id.addNewCar_ll_chooseCarModel).performClick();
		ShadowActivity.IntentForResult modelRequest = shadowOf(add).getNextStartedActivityForResult();
		CarModelActivity models = Robolectric.buildActivity(CarModelActivity.class, modelRequest.intent).setup().get();
		((EditText) models.findViewById(R.id.car_model_search_et)).setText("田");
		// Searching "田" filters the model list. Tapping row 1 fills the brand list once the main
		// looper idles, and brand row 0 finishes the screen with "丰田凯美瑞".
		tapRow((ListView) models.findViewById(R.id.car_model_lv), 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tapRow((ListView) models.findViewById(R.id.car_model_brand_lv), 0);
		assertTrue(models.isFinishing());
		Intent picked = shadowOf(models).getResultIntent();
		shadowOf(add).receiveResult(modelRequest.intent, shadowOf(models).getResultCode(), picked);
		String model = picked.getStringExtra("car_model");
		assertEquals("丰田凯美瑞", model);
		assertEquals(model, ((TextView) add.findViewById(R.id.addNewCar_tv_carModel)).getText().toString());

		add.findViewById(R.id.addNewCar_ll_chooseCarColor).performClick();
		PopupWindow colors = shadowOf(app()).getLatestPopupWindow();
		// Colour row 0 must give a non-empty colour, which the edit screen later shows again.
		tapRow((ListView) colors.getContentView(), 0);
		String color = ((TextView) add.findViewById(R.id.addNewCar_tv_carColor)).getText().toString();
		assertFalse(color.isEmpty());

		add.findViewById(R.id.addNewCar_btn_add).performClick();
		waitFor(add::isFinishing);
		assertEquals(1, carCount());
		// The list reloads on resume, and the pause and resume here bring in the new car.
		cars.pause().resume();
		ListView rows = (ListView) list.findViewById(R.id.cc_lv);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(model, ((TextView) row.findViewById(R.id.carmodel_tv)).getText().toString());

		row.findViewById(R.id.img_edit).performClick();
		AddNewCarActivity edit = next(list, AddNewCarActivity.class);
		// The edit screen is prefilled from the saved car, including its colour.
		assertEquals(color, ((TextView) edit.findViewById(R.id.addNewCar_tv_carColor)).getText().toString());
		((EditText) edit.findViewById(R.id.addNewCar_et_plateNum)).setText("京B54321");
		edit.findViewById(R.id.addNewCar_btn_add).performClick();
		waitFor(edit::isFinishing);
		cars.pause().resume();
		row = rows.getAdapter().getView(0, null, rows);
		assertTrue(((TextView) row.findViewById(R.id.plate_tv)).getText().toString().contains("B54321"));

		// The `addView` control deletes the car. The wait ends when the stored list is empty, and
		// the empty hint is visible again.
		row.findViewById(R.id.addView).performClick();
		waitFor(() -> carCount() == 0);
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty_hint_rl).getVisibility());
	}

	@Test
	public void aNearbyPlaceIsAddedToTheCommonAddressesAndRemoved() {
		AccountManager user = login(newPhone());
		// the main screen reads the balance the login fetches
		waitFor(() -> user.getBalance() != null);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		waitFor(() -> BookingController.getInstance().getAddress().getLatitude() > 0);
		main.findViewById(R.id.mainFragment_tv_address).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		ListView nearby = (ListView) choose.findViewById(R.id.choose_address_lv_nearby);
		waitFor(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 1);
		// Row 1 is taken from the nearby list, so the wait above requires at least two rows.
		View place = nearby.getAdapter().getView(1, null, nearby);
		String title = ((TextView) place.findViewById(R.id.choose_address_item_tv_address)).getText().toString();
		place.findViewById(R.id.choose_address_item_ib).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		waitFor(() -> choose.getString(R.string.add_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, addressCount());

		CommonManagerActivity manager = Robolectric.buildActivity(CommonManagerActivity.class).setup().get();
		manager.findViewById(R.id.cm_address_layout).performClick();
		CommonAddressActivity common = next(manager, CommonAddressActivity.class);
		ListView rows = (ListView) common.findViewById(R.id.ca_lv);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		// The common-address row shows the same title as the nearby place that was added.
		assertEquals(title, ((TextView) row.findViewById(R.id.ca_item_title_tv)).getText().toString());
		byText(row, "删除").performClick();
		// Deletion is checked against the stored list, and then the empty hint is checked.
		waitFor(() -> addressCount() == 0);
		assertEquals(View.VISIBLE, common.findViewById(R.id.empty_hint_rl).getVisibility());
	}
}
