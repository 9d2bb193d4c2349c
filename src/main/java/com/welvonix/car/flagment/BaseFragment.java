/*
 * Base fragment that keeps a reference to its host activity and a lazily created loading dialog.
 * Subclasses show and hide the dialog around their work.
 */
package com.welvonix.car.flagment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;

/**
 * 
 * @Description Fragment的基类
 */
public class BaseFragment extends Fragment {
	
	protected Activity activity;
	protected Dialog loadingDialog;
	protected View rootView;
	
	public void showLoading() {
		// The dialog is built on the first showLoading call and reused for later calls.
		if (loadingDialog == null) {
			loadingDialog = ToastUtils.createLoadingDialog(this.getActivity(),R.string.please_wait);
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		// Does nothing before the first showLoading or when the dialog is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so subclasses can reach the host activity after attachment.
		this.activity = activity;
	}
}
