/*
 * Profile editing screen that shows the session user's nickname, sex, phone and avatar, lets the
 * user change nickname and sex, and replaces the avatar from the camera or the gallery. A new
 * photo passes through a permission request, an external activity, onActivityResult,
 * PhotoCompressor and an UploadPhotoAction. The reply arrives in onResult, which loads the
 * returned URL. Saving sends an UpdateUserHttpAction with the trimmed nickname and the chosen sex,
 * and the screen closes on success. The camera's output path is kept in a field that survives
 * recreation through the saved instance state.
 */
package com.welvonix.car.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.UpdateUserHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.DensityUtil;
import com.welvonix.util.DiskUtils;
import com.welvonix.util.ImageUtils;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.permission.ui.PermissionDeniedDialog;
import com.welvonix.permission.ui.PermissionRationaleHandler;
import com.welvonix.view.BaseActivity;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserEditInfoActivity extends BaseActivity implements View.OnClickListener, AbsHttpAction.HttpCallback {
	/**
	 * onActivityResult uses these request codes to tell a gallery pick from a camera capture.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 1;
	private static final int PHOTO_REQUEST_CAMERA = 2;
	private ImageView backButton;
	private TextView titleText;
	private TextView rightText;
	private TextView sexText;
	private LinearLayout sexLayout;
	private EditText nicknameEdit;
	private TextView phoneText;
	private CanvasRounds photoView;
	private RelativeLayout photoLayout;
	private ImageButton moreButton;
	private Dialog photoDialog;
	private TextView takePhotoText;
	private TextView choosePhotoText;
	private TextView cancelText;
	private AccountManager user;
	private File croppedFile;
	private String sexName;
	/**
	 * Sex code sent on save: 1 or 2 from the picker, or the account's stored value loaded in
	 * initViews, and 0 if neither has been set.
	 */
	private int sex;
	private com.bigkoo.pickerview.view.OptionsPickerView pickerView;
	private Rationale cameraPermission;
	private PermissionDeniedDialog cameraHelper;
	/**
	 * The file the camera app is told to write to; launchCamera sets it and onActivityResult reads
	 * it back.
	 */
	private File captureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editinfo);
		initViews();
		// The camera activity can cause this screen to be destroyed and rebuilt, so the capture
		// path is restored here for the result that follows.
		if (savedInstanceState != null && savedInstanceState.getString("captureFile") != null) {
			captureFile = new File(savedInstanceState.getString("captureFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores only the path string; onCreate rebuilds the File from it.
		if (captureFile != null) {
			outState.putString("captureFile", captureFile.getAbsolutePath());
		}
	}

	private void initViews() {
		user = SessionManager.getInstance().getCurrentUser();
		backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
		titleText = (TextView) findViewById(R.id.headBar_tv_title);
		rightText = (TextView) findViewById(R.id.headBar_tv_right);
		sexText = (TextView) findViewById(R.id.tv_sex);
		sexLayout = (LinearLayout) findViewById(R.id.linea_change_sex);
		nicknameEdit = (EditText) findViewById(R.id.ed_username);
		phoneText = (TextView) findViewById(R.id.tv_user_phone);
		photoView = (CanvasRounds) findViewById(R.id.img_userphoto);
		photoLayout = (RelativeLayout) findViewById(R.id.rela_change_photo);
		moreButton = (ImageButton) findViewById(R.id.headBar_ib_another);
		
		nicknameEdit.setCursorVisible(false);
		nicknameEdit.setOnClickListener(this);
		
		moreButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
		titleText.setText("编辑资料");
		rightText.setText("完成");
		sexLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		// Name, sex, phone and the default image are filled only when both the display name and
		// the sex label exist.
		if (user.getShowUsername() != null && user.getSexShowStr() != null) {
			sexText.setText(user.getSexShowStr());
			nicknameEdit.setText(user.getShowUsername());
			phoneText.setText(user.getMobileno());
			photoView.setImageResource(user.getSexImageResource());
			sex = user.getAccount().getSex();
		}

		// A stored avatar URL replaces the sex-based default image once Picasso has loaded it.
		if (user.getAvatar() != null && !user.getAvatar().equals("")) {
			Picasso.with(this).load(user.getAvatar()).into(photoView);
		}
		// Created once here and reused by requestCameraPermission for the rationale and the
		// always-denied dialog.
		cameraPermission = new PermissionRationaleHandler();
		cameraHelper = new PermissionDeniedDialog(this);
	}

	private void requestCameraPermission() {
		AndPermission.with(this)
				.permission("android.permission.CAMERA")
				.rationale(cameraPermission)
				.onGranted(new com.yanzhenjie.permission.Action() {
					@Override
					public void onAction(List<String> grantedPermissions) {
						// The capture starts only when an SD card directory is available;
						// otherwise a toast explains why.
						if (DiskUtils.getSdCardDir(UserEditInfoActivity.this) != null)
							launchCamera();
						else
							ToastUtils.showToast("SDCARD卡不存在或空间不足", UserEditInfoActivity.this);
					}
				})
				.onDenied(new com.yanzhenjie.permission.Action() {
					@Override
					public void onAction(List<String> deniedPermissions) {
						// When the user has chosen never to be asked again, a dialog is shown in
						// addition to the toast.
						if (AndPermission.hasAlwaysDeniedPermission(UserEditInfoActivity.this, deniedPermissions)) {
							cameraHelper.showAlwaysDeniedDialog(deniedPermissions);
						}
						ToastUtils.showToast("拍照权限被拒绝", UserEditInfoActivity.this);
					}
				})
				.start();
	}
	
	private void requestGalleryPermission() {
		AndPermission.with(this)
				.permission(Permission.Group.STORAGE)
				.onGranted(new com.yanzhenjie.permission.Action() {
					@Override
					public void onAction(List<String> grantedPermissions) {
						// The pick comes back to onActivityResult under PHOTO_REQUEST_GALLERY.
						Intent intent = IntentUtils.getPickImageIntent();
						startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
					}})
				.onDenied(new com.yanzhenjie.permission.Action() {
					@Override
					public void onAction(List<String> deniedPermissions) {
						ToastUtils.showToast("照片选择权限被拒绝", UserEditInfoActivity.this);
					}
				})
				.start();
	}
	
	private void saveUserInfo() {
		String username = nicknameEdit.getText().toString().trim();
		UpdateUserHttpAction updateUser = new UpdateUserHttpAction(user, username, sex);
		// The callback is registered before sending so that the reply reaches onResult, which
		// hides the loading indicator that onClick shows.
		updateUser.onResultReceived(this);
		HttpManager.getInstance().send(updateUser);
	}

	private void showPhotoDialog() {
		photoDialog = new Dialog(this, R.style.customDialogActivityStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
		takePhotoText = (TextView) view.findViewById(R.id.tv_take_photo);
		choosePhotoText = (TextView) view.findViewById(R.id.tv_choose_photo);
		cancelText = (TextView) view.findViewById(R.id.tv_cancle);
		
		takePhotoText.setOnClickListener(this);
		choosePhotoText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		photoDialog.setContentView(view);

		Window dialogWindow = photoDialog.getWindow();
		// The dialog sits at the bottom at full screen width. Touches outside do not close it, so
		// only its three items do.
		dialogWindow.setGravity(Gravity.BOTTOM);
		LayoutParams lp = dialogWindow.getAttributes();
		lp.width = DensityUtil.getScreenWidth(UserEditInfoActivity.this);
		photoDialog.setCanceledOnTouchOutside(false);
		photoDialog.show();

	}

	private void showSexPicker() {
		final List<SexItem> sexItems = new ArrayList<SexItem>();

		// The labels map to the codes 1 and 2, the same codes UserInfoActivity uses to pick a
		// default avatar.
		sexItems.add(new SexItem(1,"男"));
		sexItems.add(new SexItem(2,"女"));

		pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(UserEditInfoActivity.this, new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// options1 is the picked row index, so row 0 gives the label 男 and the code 1.
				sexName = sexItems.get(options1).getPickerViewText();
				sexText.setText(sexName);
				sex = sexItems.get(options1).getSexValue();
			}
		}).setSubmitColor(getResources().getColor(R.color.common_blue_bg)).setCancelColor(getResources().getColor(R.color.gray_front_color))
				.setContentTextSize(20).build();
		pickerView.setPicker(sexItems);
		pickerView.show();
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headBar_ib_backs:
			finish();
			break;
		case R.id.headBar_tv_right:
			// The request is sent before the loading indicator appears; onResult or onError hides
			// the indicator again.
			saveUserInfo();
			showLoading();
			break;
		case R.id.rela_change_photo:
			nicknameEdit.setCursorVisible(false);
			showPhotoDialog();

			break;
		case R.id.tv_take_photo:
			if(photoDialog != null){
				// The dialog is closed before the permission request so it does not cover the
				// system prompt or the next screen.
				photoDialog.dismiss();
			}
			requestCameraPermission();
			break;
		case R.id.tv_choose_photo:
			if(photoDialog != null){
				photoDialog.dismiss();
			}
			
			requestGalleryPermission();
			break;
		case R.id.tv_cancle:
			if(photoDialog != null){
				photoDialog.dismiss();
			}
			break;
		case R.id.linea_change_sex:
			nicknameEdit.setCursorVisible(false);
			hideKeyboard();
			showSexPicker();
			break;
		case R.id.ed_username:
			// The cursor appears only after the nickname field is tapped. Using the photo or sex
			// rows hides it again.
			nicknameEdit.setCursorVisible(true);
			break;
		}
	}
	
	@Override
	public void onResult(Object result, AbsHttpAction action) {
		// An upload reply only refreshes the avatar, while a profile save reply closes the screen.
		if (action instanceof UploadPhotoAction) {
			UploadPhotoResult photoResult = (UploadPhotoResult) result;
			if (photoResult.getAvatarUrl() != null){
				Picasso.with(this).load(photoResult.getAvatarUrl()).into(photoView);
			}
		} else if (action instanceof UpdateUserHttpAction) {
			hideLoading();
			ToastUtils.showToast("资料保存成功", this);
			finish();
		}
	}

	@Override
	public void onError(Object data, Throwable error) {
		// Makes no distinction between actions, so the same save-failed message follows any error
		// reported to this callback.
		hideLoading();
		ToastUtils.showToast("资料保存失败", this);
	}
	
	/**
	 * Adapts a sex code and its label to the picker, which displays the text returned by
	 * getPickerViewText.
	 */
	class SexItem implements com.contrarywind.interfaces.IPickerViewData{

		int sexValue;
		
		String sexLabel;
		
		public SexItem(int sexValue, String sexLabel) {
			super();
			this.sexValue = sexValue;
			this.sexLabel = sexLabel;
		}

		@Override
		public String getPickerViewText() {
			return sexLabel;
		}
		
		public int getSexValue() {
			return sexValue;
		}
		
	}
	
	public 	void launchCamera(){
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// The temporary file is named by timestamp inside the app's own external pictures folder,
		// and onActivityResult deletes it after processing.
		String fileName = "record_temp_" + format.format(date) + ".jpg";
		captureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
		File file;
		File mFile = new File(getFilesDir(),"images");
		file = new File(mFile, "default_image.jpg");
		try {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT >= 24) {
				intentFromCapture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.welvonix.car.fileprovider",captureFile));
			}else{
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(captureFile));
			}
			startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("无法拍照",this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
			// Without an Intent there is no URI to read, so the pick is ignored.
			if (data == null)return;
			try {
				Uri uri = data.getData();

				String filePath = null;
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Queries the DATA column to turn the picked URI into a file path. When no cursor
				// comes back, the URI's own path is used instead.
				Cursor cursor = getContentResolver().query(uri, filePathColumn,
						null, null, null);
				if (cursor == null) {
					filePath = uri.getPath();
				} else {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Only the first row is read; a single pick yields one row.
					cursor.moveToFirst();
					filePath = cursor.getString(columnIndex);
				}
				if (cursor != null) {
					cursor.close();
				}
				// Accepts the file only if its lowercased path ends with one of
				// ImageUtils.IMAGE_EXTENSIONS, so a name ending in .JPG matches a .jpg entry.
				Boolean isImage = false;
				for (String string : ImageUtils.IMAGE_EXTENSIONS) {
					if (filePath.toLowerCase().endsWith(string)) {
						isImage = true;
						break;
					}
				}
				if (!isImage) {
					ToastUtils.showToast("请选择图片",this);
					return;
				}
				File sourceFile = new File(filePath);
				// Shrinks the pick by an integer sample size toward 960 px before the upload.
				String newPath = PhotoCompressor.saveCompressedImage(sourceFile, 960, 960);
				if (newPath != null) {
					Uri.fromFile(new File(newPath));
					croppedFile = new File(newPath);
					// The time argument is fixed, so otime and its token are the same on every
					// upload.
					UploadPhotoAction photoAction = new UploadPhotoAction("2017", croppedFile, user);
					photoAction.onResultReceived(this);
					HttpManager.getInstance().send(photoAction);
				}
			} catch (Exception e) {
				ToastUtils.showToast("选择图片失败",this);
				return;
			}
		}

		// -1 is the value of Activity.RESULT_OK.
		if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == -1) {
			try{ 
				File sourceFile = captureFile;
				String newPath = PhotoCompressor.saveCompressedImage(sourceFile, 960, 960);
				// The upload happens only when a compressed file was actually written.
				if (newPath != null && new File(newPath).exists() && new File(newPath).isFile()) {
					Uri.fromFile(new File(newPath));
					croppedFile = new File(newPath);
					UploadPhotoAction photoAction = new UploadPhotoAction("2017", croppedFile, user);
					photoAction.onResultReceived(this);
					HttpManager.getInstance().send(photoAction);
				}
				
				// The raw capture is deleted whether or not an upload was sent. commons-io
				// forceDelete throws if the file is missing, and that exception lands in the catch
				// below.
				org.apache.commons.io.FileUtils.forceDelete(sourceFile);
			}  catch (IOException e) {
				e.printStackTrace();
				ToastUtils.showToast("读取照片失败",this);
			}
		}
	}
	
	
}
