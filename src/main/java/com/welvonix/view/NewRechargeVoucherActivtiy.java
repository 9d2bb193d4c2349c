/*
 * Lists vouchers and recharge cards the user can buy, shows the account balance, and runs a
 * purchase through a payment-method dialog. Tapping a list item stores its price and flag and
 * requests the card detail. When the detail arrives, the purchase dialog opens and cardTypeId is
 * filled in. Confirming builds a CreatePayModel, attaches an Alipay or WeChat handler, and creates
 * either a voucher payment or a recharge payment depending on selectedFlag. A success or start
 * callback from the pay model dismisses the dialog, refreshes the balance for recharge cards, and
 * shows the purchased dialog. Both dialogs share the single dialog field.
 */
package com.welvonix.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.util.DensityUtil;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.adapter.NewRechargeVoucherAdapter;
import com.welvonix.car.httpaction.GetAccountBalanceHttpAction;
import com.welvonix.car.httpaction.GetCartIndexAction;
import com.welvonix.car.httpaction.GetVoucherCardDetailAction;
import com.welvonix.car.httpaction.VoucharCreatePayAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.BasePayModel;
import com.welvonix.car.model.CreatePayModel;
import com.welvonix.car.model.NewRechargeVoucherModles;
import com.welvonix.car.model.VoucherCard;
import com.welvonix.car.model.pay.AliPay;
import com.welvonix.car.model.pay.PayCallback;
import com.welvonix.car.model.pay.PayListener;
import com.welvonix.car.model.pay.WechatPay;
import com.welvonix.car.model.PayStateListener;
import com.welvonix.car.server.data.CommCreatePayResult;
import com.welvonix.car.server.data.NewRechargeVoucherResult;
import com.welvonix.car.server.data.NewVoucherCardResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.AbsHttpAction.HttpCallback;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AccountBalanceResult;

/**
 * 购买优惠券和购买充值卡的购买逻辑不同，这里要分开处理。
 */
public class NewRechargeVoucherActivtiy extends BaseActivity implements OnClickListener,OnItemClickListener,PayCallback,PayStateListener,HttpCallback {
	private ImageView backImage;
	private TextView balanceText;
	private Button rechargeButton;
	private PullToRefreshListView voucherListView;
	private NewRechargeVoucherAdapter adapter;
	/**
	 * Read from the "flag_intent" extra with default 0. In tv_yes_intent, 0 opens VoucherActivity
	 * and 1 finishes this screen; any other value does nothing.
	 */
	private int intentFlag=0; //跳转标识
	private View dialogView ;
	/**
	 * Holds whichever dialog was shown last, purchase or purchased. Creating one overwrites the
	 * reference, so every dismiss call reaches only the newest dialog.
	 */
	private Dialog dialog ;
	private ImageView closeImage;//关闭图片
	private LinearLayout wexPayLayout,aliPayLayout;//微信支付 和支付宝支付
	private Button confirmButton ; //确认购买
	/**
	 * Reset to "-1" each time a detail dialog opens, so a choice made for an earlier item is not
	 * reused; confirm refuses while it is "-1".
	 */
	private String payType = "-1" ; //-1:默认，未选支付方式  10:支付宝 20:微信
	private TextView descText ;
	/**
	 * Taken from the detail result, not the list item. It is parsed with Integer.parseInt for
	 * recharge cards, so it must be numeric on that path.
	 */
	private String cardTypeId = "-1";//卡的类型
	private AccountManager account ; 
	/**
	 * Parsed with Float.parseFloat on confirm, so "50.00" becomes 50.0f; a non-numeric string
	 * throws NumberFormatException there.
	 */
	private String price="" ;//充值金额
	private String selectedFlag = ""; //1:代表优惠券 2:代表充值卡
	
	@Override
	public void onPaySuccess() {
		if(dialog!=null){
			dialog.dismiss() ;
		}
		if(selectedFlag.equals("2")){//判断是优惠券购买还是充值卡充值，用来刷新余额的
			loadAccountBalance() ;
		}
		showBoughtDialog() ;
		hideLoading();
	}
	
	/**
	 * 显示优惠券信息的dialog
	 * @param voucherCard
	 */
	private void showVoucherDialog(VoucherCard voucherCard) {
		dialog = null ;
		dialogView = null ;
		dialog = new Dialog(this, R.style.customDialogActivityStyle) ;
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_newrecharge_voucher, null) ;
		closeImage = (ImageView)dialogView.findViewById(R.id.img_cloose_dialog) ;
		wexPayLayout = (LinearLayout)dialogView.findViewById(R.id.linea_wex_pay) ;
		aliPayLayout = (LinearLayout)dialogView.findViewById(R.id.linea_ali_pay) ;
		confirmButton = (Button) dialogView.findViewById(R.id.btn_confirm_buy) ;
		descText = (TextView)dialogView.findViewById(R.id.tv_simple_descd) ;
		closeImage.setOnClickListener(this) ;
		wexPayLayout.setOnClickListener(this) ;
		aliPayLayout.setOnClickListener(this) ;
		confirmButton.setOnClickListener(this) ;
		descText.setText(voucherCard.getDescription());
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		// Width is 7/8 of the screen in integer arithmetic: for 1080 px, 1080*7 = 7560 and 7560/8
		// = 945.
		window.setGravity(Gravity.CENTER);
		//设置宽度
		int width = DensityUtil.getScreenWidth(this)*7/8 ;
		LayoutParams lp = window.getAttributes() ;
		lp.width = width ;
		// Outside taps cannot close the purchase dialog, so it only closes through the close image
		// or a pay callback. The purchased dialog allows outside taps instead.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 加载优惠券的详情
	 */
	private void loadVoucherDetail(String select_flag, String card_type_id) {
		// The detail request is sent before the loading indicator is shown. The indicator is
		// cleared in onResult or onError, whichever fires.
		GetVoucherCardDetailAction action = new GetVoucherCardDetailAction(select_flag, card_type_id) ;
		action.onResultReceived(this);
		HttpManager.getInstance().send(action);
		showLoading() ;
	}

	private void initViews(){
		intentFlag=getIntent().getIntExtra("flag_intent", 0) ;
		account = SessionManager.getInstance().getCurrentUser() ;
		backImage = (ImageView)findViewById(R.id.img_back) ;
		balanceText = (TextView)findViewById(R.id.tv_balance) ;
		rechargeButton = (Button)findViewById(R.id.btn_racherge) ;
		voucherListView = (PullToRefreshListView) findViewById(R.id.content_lv) ;
		
		backImage.setOnClickListener(this) ;
		balanceText.setOnClickListener(this) ;
		rechargeButton.setOnClickListener(this) ;
		
		adapter = new NewRechargeVoucherAdapter(this) ;
		voucherListView.setAdapter(adapter) ;
		voucherListView.setOnItemClickListener(this) ;
		voucherListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The list fills in asynchronously, while the balance shows at once from the cached
		// session account.
		loadCartIndex() ;
		if(account.getBalance()!=null){
			balanceText.setText("￥"+account.getBalance().getAmount()) ;
		}
	}
	
	//加载购物车首页
	private void loadCartIndex(){
		// With no current user, no request is sent and the list stays empty.
		if(account!=null){
			GetCartIndexAction action = new GetCartIndexAction(account) ;
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
		}
	}
	
	//显示已经购买成功的dialog
	private void showBoughtDialog(){
		dialog=null ;
		dialogView=null ;
		dialog = new Dialog(this, R.style.customDialogActivityStyle) ;
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_voucher_buyed_intent, null) ;
		TextView intentTextView = (TextView)dialogView.findViewById(R.id.tv_yes_intent) ;
		TextView dismissTextView = (TextView)dialogView.findViewById(R.id.tv_yes_dismiss) ;
		intentTextView.setOnClickListener(this) ;
		dismissTextView.setOnClickListener(this) ;
		dialog.setContentView(dialogView); 
		Window window = dialog.getWindow(); 
		window.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL); 
		int width = DensityUtil.getScreenWidth(this)*7/8 ;
		LayoutParams lp = window.getAttributes() ;
		lp.width = width ;
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	private void loadAccountBalance(){
		GetAccountBalanceHttpAction action = new GetAccountBalanceHttpAction(account) ;
		action.onResultReceived(this);
		HttpManager.getInstance().send(action);
	}

	@Override
	public void onError(Object reason, Throwable exception) {
		hideLoading() ;
	}
	
	@Override
	public void onResult(Object result, AbsHttpAction absHttpAction) {
		// Loading is hidden for every response type before the type is checked.
		hideLoading() ;
		if(absHttpAction instanceof GetCartIndexAction){	
			NewRechargeVoucherResult retrslt = (NewRechargeVoucherResult) result;
			// A null result leaves the adapter's current list untouched.
			if (retrslt != null){
				adapter.setList(retrslt.getVouchers()) ;
			}
		}
		else if(absHttpAction instanceof VoucharCreatePayAction){
			CommCreatePayResult retDataObj = (CommCreatePayResult) result;
		}else if(absHttpAction instanceof GetVoucherCardDetailAction){
			NewVoucherCardResult voucherCardResult = (NewVoucherCardResult) result ;
			// With no detail or no card, no dialog opens; loading is already hidden.
			if (voucherCardResult == null || voucherCardResult.getVoucherCard() == null){
				return ;
			}
			VoucherCard voucherCard = voucherCardResult.getVoucherCard() ;
			showVoucherDialog(voucherCard) ;
			// Set after the dialog is built, so the new dialog always starts with no payment
			// method chosen.
			payType = "-1" ;
			cardTypeId = voucherCard.getCardTypeId() ;
		}else if(absHttpAction instanceof GetAccountBalanceHttpAction){
			AccountBalanceResult balanceResult = (AccountBalanceResult) result ;
			// The balance text is replaced from the server value, not from the cached account.
			balanceText.setText("￥"+balanceResult.balance) ;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newrenchargevoucher) ;
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back : 
			finish() ;
			break ;
		case R.id.btn_racherge: 
			startActivity(new Intent(this,RechargeActivityNew.class)) ;
			break ;	
		case R.id.img_cloose_dialog : 
			if(dialog!=null){
				dialog.dismiss() ;
			}
			break ;
		case R.id.linea_wex_pay : 
			payType = "20" ;
			aliPayLayout.setBackground(getResources().getDrawable(R.drawable.dd_five_grey_radius_box)) ;
			wexPayLayout.setBackground(getResources().getDrawable(R.drawable.dd_five_blue_radius_box)) ;
			break ;
		case R.id.linea_ali_pay :
			payType = "10" ;
			aliPayLayout.setBackground(getResources().getDrawable(R.drawable.dd_five_blue_radius_box)) ;
			wexPayLayout.setBackground(getResources().getDrawable(R.drawable.dd_five_grey_radius_box)) ;
			break ;
		case R.id.btn_confirm_buy : 
			if(payType.equals("-1")){
				ToastUtils.show("请选择购买方式", this) ;
			}else{
				showLoading() ;
				// The price stored in onItemClick becomes the pay model's amount, and this
				// listener receives its state callbacks.
				BasePayModel payModel = new CreatePayModel(Float.parseFloat(this.price)) ;
				payModel.setStateListener(this);
				if(payType.equals("10")){
					// On the Alipay path, loading stays visible until onStart, onFinish or
					// onPaySuccess hides it.
					payModel.attach(new AliPay(this,account,payModel)) ;
				}else if(payType.equals("20")){
					// On the WeChat path, loading is hidden right away and this activity is
					// registered on the WechatPay listener as well.
					hideLoading();
					PayListener listener = new WechatPay(this, account, payModel) ;
					payModel.attach(listener) ;
					listener.setListener(this);
				}
				// Handlers are attached before the create call, so callbacks fired by it reach
				// them. A selectedFlag other than "1" or "2" builds the model but creates no
				// payment.
				if(selectedFlag.equals("1")){//优惠券支付
					payModel.createVoucherPay(payType, cardTypeId);
				}else if(selectedFlag.equals("2")){//充值卡支付
					payModel.createRechargePay(payType, Integer.parseInt(cardTypeId));
				}
			}
			break ;
		case R.id.tv_yes_intent : //去'卡券中心'
			if(dialog!=null){ //关闭dialog
				dialog.dismiss() ;
			}
			if(intentFlag==0){
				startAfterLogin(new Intent(this,VoucherActivity.class)) ; 
			}else if(intentFlag==1){
				finish() ;
			}
			break ;
		case R.id.tv_yes_dismiss : //关闭dialog
			if(dialog!=null){
				dialog.dismiss() ;
			}
			break ;	
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The pull-to-refresh list reports positions with its header row at 0, so subtracting 1
		// gives the adapter index; tapping the first item gives position 1 and item 0.
		NewRechargeVoucherModles modles = (NewRechargeVoucherModles) adapter.getItem(position-1) ;
		// Price and flag are stored for the confirm step; the detail result supplies only
		// cardTypeId.
		selectedFlag = "" ;
		loadVoucherDetail(modles.getFlag(), modles.getCard_type_id()) ;
		price = modles.getPrice() ;
		selectedFlag = modles.getFlag() ;
	}

	@Override
	public void onPayFailure() {
		
	}

	@Override
	public void onFinish(BasePayModel payModel) {
		// Hides loading when the pay model reports it has finished, whatever the outcome.
		hideLoading();
	}

	@Override
	public void onStart(BasePayModel payModel) {
		if(dialog!=null){
			dialog.dismiss() ;
		}
		if(selectedFlag.equals("2")){//判断是优惠券购买还是充值卡充值，用来刷新余额的
			loadAccountBalance() ;
		}
		showBoughtDialog() ;
		hideLoading();
	}

}
