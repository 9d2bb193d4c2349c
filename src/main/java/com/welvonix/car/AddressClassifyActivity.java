/*
 * Lets the user pick an address category from a list, or type a new one that is first sent to the
 * server, then returns the chosen name to the caller. The list is filled from an
 * AddressClassifyManager for the current user, and tapping a row returns its text at once. A typed
 * name goes out in an AddAddressClassifyHttpAction, and onResult returns the name that action
 * holds. Both paths end in finishWithResult, which puts the name under "address_classify".
 */
package com.welvonix.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.entity.UserAddressClassifyEntity;
import com.welvonix.car.httpaction.AddAddressClassifyHttpAction;
import com.welvonix.car.model.AddressClassifyManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.usercar.SimpleSingleTextAdapter;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AddressClassifyActivity extends BaseActivity implements AbsHttpAction.HttpCallback {

	private Button titleLeftButton;
	private Button titleRightButton;

	private EditText customInput;
	private ListView classifyList;

	private AddressClassifyManager classifyStore;
	private SimpleSingleTextAdapter adapter;

	private void initViews() {
		titleLeftButton = (Button) this.findViewById(R.id.common_titlebar_leftbtn);
		titleRightButton = (Button) this.findViewById(R.id.common_titlebar_rightbtn);
		TextView titleView = (TextView) this.findViewById(R.id.common_titlebar_titletv);

		titleView.setText(R.string.select_address_type);
        // The ok button stays hidden until the input has text; the watcher below toggles it.
        titleRightButton.setText(R.string.ok);
        titleRightButton.setVisibility(View.INVISIBLE);

		customInput = (EditText) this.findViewById(R.id.ac_add_custom_et);
		classifyList = (ListView) this.findViewById(R.id.ac_classify_lv);
	}

	private void bindListeners() {
		AddressClassifyClickListener clickListener = new AddressClassifyClickListener();
		titleLeftButton.setOnClickListener(clickListener);
		titleRightButton.setOnClickListener(clickListener);

		customInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the untrimmed length, so "  " shows the button even though the click
				// handler trims it to empty and sends nothing.
				if (s.length() > 0) {
					titleRightButton.setVisibility(View.VISIBLE);
				} else {
					titleRightButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		classifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row text is returned as is, with no server call.
				String address = adapter.getItem(position).toString();
				finishWithResult(address);
			}
		});
	}

	private void initData() {
		// Needs a current user from SessionManager to build the category store.
		classifyStore = new AddressClassifyManager(SessionManager.getInstance().getCurrentUser());
		adapter = new SimpleSingleTextAdapter(this, classifyStore.getClassifyNames());
		classifyList.setAdapter(adapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_classify_act);
		initViews();
		bindListeners();
		initData();

	}

	private class AddressClassifyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == titleLeftButton) {
				AddressClassifyActivity.this.finish();
			} else if (v == titleRightButton) {

				// Trimmed, so " Home " is sent as "Home"; an empty result makes the click do
				// nothing.
				String customName = customInput.getText().toString().trim();
				if (customName.length() > 0) {
					UserAddressClassifyEntity classify = new UserAddressClassifyEntity(Long.valueOf(0L), customName);

					AddAddressClassifyHttpAction action = new AddAddressClassifyHttpAction(SessionManager.getInstance()
							.getCurrentUser(), classify);
					HttpManager.getInstance().send(action);
					// The callback is registered right after send; onResult then finishes with the
					// name the action holds.
					action.onResultReceived(AddressClassifyActivity.this);
				}

			}
		}

	}

	private void finishWithResult(String addressClassify) {
		Intent resultData = new Intent();
		resultData.putExtra("address_classify", addressClassify);
		// The name goes back with RESULT_CANCELED, so callers must read the extra without testing
		// for RESULT_OK.
		setResult(RESULT_CANCELED, resultData);
		this.finish();
	}

	@Override
	public void onResult(Object result, AbsHttpAction httpAction) {
		// Only the add action's result closes the screen.
		if (httpAction instanceof AddAddressClassifyHttpAction) {
			finishWithResult(((AddAddressClassifyHttpAction) httpAction).getAddressClassify().getName());
		}

	}

	@Override
	public void onError(Object result, Throwable t) {
	}

    @Override
    public void onPause() {
        super.onPause();
        // Reports page pauses and resumes to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
