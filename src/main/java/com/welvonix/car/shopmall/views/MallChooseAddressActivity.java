/*
 * Lists the user's saved addresses and returns the one tapped to the screen that started this
 * activity. The list loads from the server on every resume and on a pull at the list end, and
 * replies arrive in onResult. The adapter's edit and select callbacks open the edit screen or send
 * a set-default request. Editing is started for a result, and its return triggers a refresh.
 */
package com.welvonix.car.shopmall.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.shopmall.adapters.MallChooseAddressAdapter;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallGetAddressListAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.SetDefalutAddressAction;
import com.welvonix.car.shopmall.models.MallAddressListModels;
import com.welvonix.car.shopmall.models.MallGetAddressListResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ToastUtils;
import com.welvonix.view.BaseActivity;

public class MallChooseAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		MallChooseAddressAdapter.ImageViewClickListener, AbsHttpAction.HttpCallback
{
	private PullToRefreshListView listView;
	private ImageView backButton;
	private TextView addAddressButton;

	private MallChooseAddressAdapter addressAdapter;
	private AccountManager user;

	private void initViews()
	{
		// The user is read once here and reused by every later request.
		user = SessionManager.getInstance().getCurrentUser();
		addressAdapter = new MallChooseAddressAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.pu_mall_choose_address);
		backButton = (ImageView) findViewById(R.id.ib_back);
		addAddressButton = (TextView) findViewById(R.id.tv_mall_add_address);
		listView.setAdapter(addressAdapter);
		addressAdapter.setiImageViewClick(this);
		// Refresh is offered only by pulling at the end, and each pull requests the whole address
		// list again.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				loadAddressList();
			}
		});
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		addAddressButton.setOnClickListener(this);
	}

	private void loadAddressList()
	{
		MallGetAddressListAction action = new MallGetAddressListAction(user);
		action.setCallback(this);
		HttpManager.getInstance().send(action);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_choose_address);
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		loadAddressList();
	}

	@Override
	public void onEditClick(int postion)
	{
		MallAddressListModels models = (MallAddressListModels) addressAdapter.getItem(postion);
		Intent intent = new Intent();
		intent.setClass(this, MallAddlocationActivity.class);
		// "1" marks the edit case and comes with the model, while the add button sends "0" without
		// one.
		intent.putExtra("intent", "1");
		intent.putExtra("models", models);
		// Request code 0; onActivityResult refreshes for any request and result.
		startActivityForResult(intent, 0);

	}

	@Override
	public void onResult(Object result, AbsHttpAction httpAction)
	{
		// The refresh indicator is stopped for every reply type, including set-default replies.
		listView.onRefreshComplete();
		if (httpAction instanceof MallGetAddressListAction)
		{
			MallGetAddressListResult listResult = (MallGetAddressListResult) result;
			// A null result leaves the current list on screen.
			if (listResult != null)
			{
				addressAdapter.setListModelses(listResult.getAddressList());
			}
		}
		else if (httpAction instanceof SetDefalutAddressAction)
		{

		}
	}

	@Override
	public void onError(Object result, Throwable exception)
	{
		listView.onRefreshComplete();
		ToastUtils.showToast(R.string.exception_try_later, this);
	}

	@Override
	public void onSelectClick(int postion)
	{
		// Sends the row's address id to the server as the new default address.
		MallAddressListModels models = (MallAddressListModels) addressAdapter.getItem(postion);
		String addressId = models.getAddress_id();
		SetDefalutAddressAction action = new SetDefalutAddressAction(addressId, user);
		action.setCallback(this);
		HttpManager.getInstance().send(action);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Starts a pull-to-refresh, which calls the refresh listener and reloads the list.
		listView.setRefreshing();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		}
		else if (v == addAddressButton)
		{
			Intent intent = new Intent();
			intent.setClass(this, MallAddlocationActivity.class);
			// Add is not started for a result; the new address appears through the reload in
			// onResume.
			intent.putExtra("intent", "0");
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
	{
		// the pull-to-refresh list counts its header as the first position
		position = position - 1;
		MallAddressListModels models = (MallAddressListModels) addressAdapter.getItem((int) position);
		Intent intent = new Intent();
		intent.putExtra("models", models);
		// Result code 1 carries the chosen model back; the fade-out animation replaces the default
		// exit transition after finish.
		setResult(1, intent);
		finish();
		overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
	}

}
