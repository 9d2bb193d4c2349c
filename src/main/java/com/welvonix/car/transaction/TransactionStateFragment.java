/*
 * Second pager page, which shows an order's state flow in a swipe-to-refresh list and lets the
 * user rate the order in a bottom dialog. The flow is requested on every resume and every
 * pull-to-refresh, and the result comes back through onResult, which feeds updateData and the
 * adapter. The fragment is also the callback for the review request, so onResult and onError tell
 * the two apart by action type and by dialog state. In the dialog, a rating picks a tag list,
 * checked tags fill four strings, and submit sends the rating, the free text and the tags.
 */
package com.welvonix.car.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbenix.android_custom_ratingbarview.RatingBarView;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.flagment.BaseFragment;
import com.welvonix.car.httpaction.GetTransactionFlowHttpAction;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.server.data.TransactionFlowResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.custom.view.TransactionStateIndexView;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.NewTransactionDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TransactionStateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                     RatingBarView.OnRatingListener, ReViewDecsAdapter.CheckBoxSelector, AbsHttpAction.HttpCallback{
	private ListView listView;
	private TransactionStateAdapter adapter;
	private TransactionStateIndexView indexView;
	private SwipeRefreshLayout refreshLayout;
	private List<StateItem> dataList;
	private Dialog dialog;
	private Window window;
	private RatingBarView ratingBar;
	private ImageView closeImg;
	private Button submitBtn;
	private EditText otherSayEt;
	private GridView decsGrid;
	private ReViewDecsAdapter decsAdapter;
	private NewTransactionDetailActivity detailActivity;
	private View reviewView;
	
	private TextView waiterNameTv;/*洗车人名字*/
	private TextView starOrderTv;/*洗车人星级和订单数量之类的*/
	private TextView servicesTv;/*洗车人选择的服务项目*/
	private TextView carNumTv;/*洗车人选择的车型和车牌号之类的*/
	
	private ViewGroup operateLayout;
	private Button reviewBtn;
	private String reviewTags;
	
	private TransactionInfo transactionInfo;
	FragmentClickListener clickListener;
	private AccountManager userInfo;
	private String reviewContent;
	private int level;
	/**
	 * Reused for every rating: it is cleared, refilled and then handed to decsAdapter.
	 */
	private List<String> tagList=new ArrayList<String>();
	/**
	 * The four tag fields are filled by onItemChecked and joined in this order by submitReview.
	 */
	private String attitudeTag="";//服务态度
	private String washTag="";//干净不
	private String punctualTag="";//准时不
	private String otherTag="";//其他
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast means the fragment works only inside NewTransactionDetailActivity, on which
		// onResult and onError call hideLoading and finish.
		detailActivity = (NewTransactionDetailActivity) activity;
		rootView=inflater.inflate(R.layout.transaction_state_fragment, null);
		initViews();
		return rootView;
	}
	
	private void initViews(){
		userInfo=SessionManager.getInstance().getCurrentUser();
		listView=(ListView) rootView.findViewById(R.id.tsf_state_lv);
		indexView=(TransactionStateIndexView) rootView.findViewById(R.id.tsf_bottom_index_view);
		operateLayout=(ViewGroup) rootView.findViewById(R.id.tdf_operate_layout);
		reviewBtn=(Button) rootView.findViewById(R.id.tdf_review_btn);
		refreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
		refreshLayout.setColorSchemeResources(R.color.common_blue_bg, R.color.circle_blue_bg, R.color.circle_blue_c);
		refreshLayout.setOnRefreshListener(this);
		clickListener=new  FragmentClickListener();
		reviewBtn.setOnClickListener(clickListener);
		indexView.setShowText(false);
		
		resetState();
		adapter=new TransactionStateAdapter(activity);
		listView.setAdapter(adapter);
		
		// updateData may run before the view exists, in which case it only stores dataList; this
		// branch then hands that list to the new adapter. Without data, the bottom index view
		// stays hidden until updateData runs.
		if (dataList != null) {
			adapter.setDataList(dataList);
			indexView.setVisibility(View.VISIBLE);
		} else {
			indexView.setVisibility(View.GONE);
		}
	}
	
	private void resetState(){
	}
	
	/*查询订单状态的数据*/
	private void loadTransactionFlow(){
		// Without transactionInfo nothing is requested, and any refresh spinner is stopped.
		if(transactionInfo!=null){
			final GetTransactionFlowHttpAction taf=
					new GetTransactionFlowHttpAction(userInfo,transactionInfo);
			taf.onResultReceived(this);
		    HttpManager.getInstance().send(taf);
		}else{
			refreshLayout.setRefreshing(false);
		}
	}
	
	/*点击评价的时候调用，弹框*/
	private void showReviewDialog(){
		// Each call inflates a new dialog and view tree and attaches the listeners to them. The
		// level and tag fields keep their earlier values until onRating resets them.
		dialog=new Dialog(getActivity(), R.style.CustomProgressDialogStyle);
		int  width=getActivity().getWindowManager().getDefaultDisplay().getWidth();
		reviewView=LayoutInflater.from(getActivity()).inflate(R.layout.dd_new_review_transaction, null);
		waiterNameTv=(TextView) reviewView.findViewById(R.id.tv_waiter_name);/*洗车人名字*/
		starOrderTv=(TextView) reviewView.findViewById(R.id.tv_star_and_order_num);/*洗车人星级和订单数量之类的*/
		servicesTv=(TextView) reviewView.findViewById(R.id.tv_services_item);/*洗车人选择的服务项目*/
		carNumTv=(TextView) reviewView.findViewById(R.id.tv_car_num);/*洗车人选择的车型和车牌号之类的*/
		closeImg=(ImageView) reviewView.findViewById(R.id.img_colse_dialog);/*关闭窗口*/
		ratingBar=(RatingBarView) reviewView.findViewById(R.id.rt_level_rbv);/*评价等级*/
		decsGrid=(GridView) reviewView.findViewById(R.id.rt_decs_gv);/*评价的标签*/
		otherSayEt=(EditText) reviewView.findViewById(R.id.ed_other_say);/*其他评价*/
		submitBtn=(Button) reviewView.findViewById(R.id.btn_submit);/*提交评价*/
		
		decsAdapter=new ReViewDecsAdapter(getActivity());
		decsGrid.setAdapter(decsAdapter);
		decsAdapter.setCheckBoxLisener(this);//可多选框监听
		closeImg.setOnClickListener(clickListener);
		submitBtn.setOnClickListener(clickListener);
		ratingBar.setOnRatingListener(this);
		ratingBar.setmClickable(true);
	
		dialog.setContentView(reviewView);  
		window=dialog.getWindow();
		// The dialog is anchored at the bottom and stretched to the full display width.
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp= window.getAttributes();
		lp.width=width;
		window.setAttributes(lp);
		dialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == 1) {
			boolean isSuccess = data.getBooleanExtra("appraise_result", false);
			int level = data.getIntExtra("level", 0);
			String reason = data.getStringExtra("content");
			if (isSuccess) {
				if (transactionInfo != null) {
					if (reason == null || level <= 0) {
						return;
					}
				}
			}
		}
	}
	
	/*提交评价*/
	private void submitReview(){
		 // level comes from the last onRating call and is 0 if onRating has never run.
		 reviewContent=otherSayEt.getText().toString();
		 AccountManager userInfo=SessionManager.getInstance().getCurrentUser();
		 ReviewTransactionHttpAction tha=
				new ReviewTransactionHttpAction(userInfo,level,reviewContent,transactionInfo.getId());
		 tha.onResultReceived(this);
		 // The tags are joined after the request is built, so they only reach tha.showToast. For
		 // example, checking positions 0 and 3 with contents A and D gives "A;D".
		 reviewTags= attitudeTag+ washTag+ punctualTag +otherTag;
		 tha.showToast(reviewTags);
		 HttpManager.getInstance().send(tha);
	}
	
	/*刷新数据*/
	public void updateData(TransactionInfo info, List<StateItem> list) {
		// Clears the previous list before replacing it; that object may also be the adapter's
		// current list.
		if (dataList != null) {
			this.dataList.clear();
		}
		this.dataList = list;
		this.transactionInfo = info;
		
		// adapter is null until onCreateView runs, so earlier calls only store the data for
		// initViews.
		if(adapter!=null){
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
			indexView.setVisibility(View.VISIBLE);
		}
		resetState();
	} 
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the flow each time the fragment resumes, not only on first display.
		loadTransactionFlow();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private class FragmentClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The review dialog opens only when an order is set. The close icon dismisses the
			// dialog that showReviewDialog created.
			if(v==reviewBtn){
				if(transactionInfo!=null){
					showReviewDialog();
				}
			}else if(v==submitBtn){
				submitReview();
			}else if(v==closeImg){
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onRefresh() {
	    loadTransactionFlow();
	}
	
	/*星级评论*/
	@Override
	public void onRating(Object object, int level) {
		// Each new rating clears all four tags, so selections made for an earlier rating are not
		// submitted. Level 1 loads one tag set and levels 2 to 5 all load a second set; any other
		// level leaves tagList unchanged. The tag grid, the text field and the submit button are
		// made visible on every rating.
		this.level = level;
		decsGrid.setVisibility(View.VISIBLE);
		otherSayEt.setVisibility(View.VISIBLE);
		submitBtn.setVisibility(View.VISIBLE);
		attitudeTag="";
		washTag="";
		punctualTag="";
		otherTag="";
		if(level==1){
			tagList.clear();
			tagList.add("态度恶劣");
			tagList.add("洗不干净");
			tagList.add("迟到");
			tagList.add("乱动物品");
			decsAdapter.setListAndFlag(tagList, true);
			decsAdapter.notifyDataSetChanged();
		}else if(level==2){
			tagList.clear();
			tagList.add("态度好服务棒");
			tagList.add("洗的干净");
			tagList.add("准时");
			tagList.add("形象好");
			decsAdapter.setListAndFlag(tagList, true);
			decsAdapter.notifyDataSetChanged();
		}else if(level==3){
			tagList.clear();
			tagList.add("态度好服务棒");
			tagList.add("洗的干净");
			tagList.add("准时");
			tagList.add("形象好");
			decsAdapter.setListAndFlag(tagList, true);
			decsAdapter.notifyDataSetChanged();
		}else if(level==4 ||level==5){
			tagList.clear();
			tagList.add("态度好服务棒");
			tagList.add("洗的干净");
			tagList.add("准时");
			tagList.add("形象好");
			decsAdapter.setListAndFlag(tagList, true);
			decsAdapter.notifyDataSetChanged();
		}
	}

	/*标签的监听*/
	@Override
	public void onItemChecked(String content, boolean flag, int position) {
		// Position selects tag slot 0 to 3; checking stores the content and unchecking empties the
		// slot. Slots 0 to 2 get a trailing ';' and slot 3 does not, so the joined text ends
		// without a separator only when slot 3 is set.
		if(position==0){
			if(flag==true){
				attitudeTag=content+";";
			}else{
				attitudeTag="";
			}
		}else if(position==1){
			if(flag==true){
				washTag=content+";";
			}else{
				washTag="";
			}
		}else if(position==2){
			if(flag==true){
				punctualTag=content+";";
			}else{
				punctualTag="";
			}
		}else if(position==3){
			if(flag==true){
				otherTag=content;
			}else{
				otherTag="";
			}
		}
	}
	
	/*请求返回值*/
	@Override
	public void onResult(Object object, AbsHttpAction action) {
		// Flow results stop the refresh spinner if it is showing and are applied with the current
		// transactionInfo; object must then be a TransactionFlowResult. Any other action here is
		// the review request: the dialog closes, the renew_transaction_success toast shows and the
		// host activity finishes.
		if(action instanceof GetTransactionFlowHttpAction){
			if(refreshLayout.isRefreshing()){
				refreshLayout.setRefreshing(false);
			}
			TransactionFlowResult result=(TransactionFlowResult) object;
			this.updateData(transactionInfo, result.flows);
		}else {
			detailActivity.hideLoading();
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
			ToastUtils.show(R.string.renew_transaction_success,
					activity); 
			detailActivity.finish();
		}
	}

	/*返回错误信息*/
	@Override
	public void onError(Object object, Throwable exception) {
		// Errors from both requests land here. The failure toast shows only while the review
		// dialog is open, so a failed flow load with the dialog closed only stops the spinner and
		// hides loading.
		if(refreshLayout.isRefreshing()){
			refreshLayout.setRefreshing(false);
		}
		detailActivity.hideLoading();
		if(dialog!=null&&dialog.isShowing()){
			ToastUtils.show(R.string.appraise_failure, activity);
		}
	}
}
