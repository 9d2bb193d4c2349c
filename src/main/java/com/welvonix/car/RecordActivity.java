/*
 * Shows the wash photos recorded for one transaction. onCreate inflates the layout, binds the
 * views and wires the listeners, then calls loadData. loadData reads the "record_type" and "tid"
 * extras, picks the title, attaches an empty RecordPicAdapter and sends a photo-list request
 * through HttpManager. The reply arrives in onResult, which fills the adapter and switches between
 * the list and the empty hint. Tapping any row opens TransactionPicActivity with the whole photo
 * list, and pause and resume are reported to the Umeng analytics agent.
 */
package com.welvonix.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.httpaction.GetTransactionPhotoListHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.record.RecordPicAdapter;
import com.welvonix.car.server.data.TransactionPhotoResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.TransactionPicActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RecordActivity extends BaseActivity implements AbsHttpAction.HttpCallback {

    private RecordPicAdapter picAdapter;
    private AccountManager userInfo;
    private LinearLayout emptyHint;
    private ImageView backButton;
    private TextView titleText;
    private ListView recordList;
    /**
     * Value of the "record_type" extra: 0 selects the before-wash title, any other non-negative
     * value the after-wash title, and it is -1 when the extra is absent.
     */
    private int recordType;

    /**
     * Header click handler; only a click on the back button finishes the activity, and other views
     * passed in are ignored.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                finish();
            }
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated record_act layout
     * and returns null before it exists.
     */
    private void initViews() {
        backButton = (ImageView)findViewById(R.id.headBar_ib_backs);
        titleText = (TextView)findViewById(R.id.headBar_tv_title);
        emptyHint = (LinearLayout)findViewById(R.id.empty_hint_rl);
        recordList = (ListView)findViewById(R.id.record_pic_lv);
    }

    private void initListeners() {
        BackClickListener listener = new BackClickListener();
        backButton.setOnClickListener(listener);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecordActivity.this, TransactionPicActivity.class);
                intent.putStringArrayListExtra("picList", (ArrayList<String>)picAdapter.getDataList());
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        SessionManager session = SessionManager.getInstance();
        userInfo = session.getCurrentUser();

        Intent intent = getIntent();
        recordType = intent.getIntExtra("record_type", -1);
        int tid = intent.getIntExtra("tid", -1);

        // The title is set only when both extras are valid (type >= 0 and tid > 0); otherwise it
        // keeps the layout's default text. For example, type 1 with tid 42 gives the after-wash
        // title.
        if (recordType >= 0 && tid > 0) {
            if (recordType == 0) {
                titleText.setText(R.string.record_before_wash);
            } else {
                titleText.setText(R.string.record_after_wash);
            }
        }

        // The adapter is attached while still empty, so onResult only has to replace its data and
        // notify.
        picAdapter = new RecordPicAdapter(this);
        recordList.setAdapter(picAdapter);

        // The request carries whatever the extras held, including -1 when one was missing.
        GetTransactionPhotoListHttpAction action = new GetTransactionPhotoListHttpAction(userInfo, tid, recordType);
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }
    
    @Override
    public void onResult(Object data, AbsHttpAction action) {
        // Only photo-list replies are handled, and data is cast to TransactionPhotoResult, so this
        // action must deliver that type.
        if (action instanceof GetTransactionPhotoListHttpAction) {
            TransactionPhotoResult photoResult = (TransactionPhotoResult)data;
            if (photoResult.hasPhotos()) {
                recordList.setVisibility(View.VISIBLE);
                picAdapter.setDataList(photoResult.getPhotos());
                emptyHint.setVisibility(View.GONE);
            } else {
                emptyHint.setVisibility(View.VISIBLE);
                recordList.setVisibility(View.GONE);
            }
            // Runs in both branches, so the list redraws from whatever data the adapter now holds.
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Failures change nothing on screen; the list and the empty hint keep their current
     * visibility.
     */
    @Override
    public void onError(Object data, Throwable e) {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must exist before initListeners attaches handlers to them,
        // and before loadData sets the title and adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_act);
        initViews();
        initListeners();
        loadData();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
