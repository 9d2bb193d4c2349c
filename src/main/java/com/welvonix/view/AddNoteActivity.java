/*
 * Collects a text note and optional photos and returns them to the calling screen as an activity
 * result. Photos come from the camera or the gallery after a runtime permission check. Each one is
 * compressed and added to NotePicAdapter, whose file list this activity shares as picFiles. On
 * submit, if there are photos they are uploaded first and the returned URLs are appended to
 * picUrls before the note, files and URLs go into the result intent; without photos the result is
 * set at once. The screen's background is taken once from BookingController's snapshot, and the
 * snapshot is then cleared.
 */
package com.welvonix.view;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.util.DiskUtils;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ImageUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.addnotepic.NotePicAdapter;
import com.welvonix.car.httpaction.UploadAddTransactionAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.UploadPicAddTransacationResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.custom.view.MyGridView;
import com.welvonix.util.DensityUtil;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;
import com.welvonix.permission.ui.PermissionDeniedDialog;
import com.welvonix.permission.ui.PermissionRationaleHandler;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddNoteActivity extends BaseActivity implements TextWatcher,View.OnClickListener,AdapterView.OnItemClickListener,AbsHttpAction.HttpCallback{
	
	private ImageView backButton;
	private ImageButton menuButton;
	private TextView titleView;
	private ImageButton notificationButton;
	private EditText contentEdit;
	private Button addButton;
	private MyGridView picGridView;
	private NotePicAdapter picAdapter;
	/**
	 * The same list object the adapter returns from getFileList, so photos added through the
	 * adapter appear here without extra copying.
	 */
	private List<File> picFiles;
	/**
	 * Filled only from a successful upload result and sent back as "listPicUrl".
	 */
	private List<String> picUrls;
	private AccountManager currentUser;
	private Rationale permissionRequest;
	private PermissionDeniedDialog cameraPermissionHelper;
	private View popupView;
	private Window dialogWindow;
	private TextView takePhotoText;
	private TextView cancelText;
	private Dialog pickDialog;
	private File photoFile;
	private TextView choosePhotoText;
	/**
	 * Bounds passed to ImageUtils.compressImage for both gallery and camera images.
	 */
	public final int MAX_WIDTH = 960;
	/**
	 * Width and height bounds for both gallery and camera images.
	 */
	public final int MAX_HEIGHT = 960;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	public final int REQUEST_CHOOSE_PHOTO = 1;
	public final int REQUEST_TAKE_PHOTO = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_add_note, null);
		// The snapshot must be read into the drawable before the next line clears it; the shared
		// reference is consumed once per launch.
		view.setBackgroundDrawable(new BitmapDrawable(BookingController.getInstance().snapshot));
		setContentView(view);
		BookingController.getInstance().snapshot=null;
		initViews();
		fillNoteContent();
	}

	private void fillNoteContent() {
		String content=getIntent().getStringExtra("note_content");
		if(content!=null&&content.length()>0){
			contentEdit.setText(content);
			// Places the cursor after the prefilled text.
			contentEdit.setSelection(content.length());
		}
	}

	private void initViews() {
		currentUser=SessionManager.getInstance().getCurrentUser();
		backButton=(ImageView) findViewById(R.id.headBar_ib_backs);
		menuButton=(ImageButton) findViewById(R.id.headBar_ib_menu);
		titleView=(TextView) findViewById(R.id.headBar_tv_title);
		notificationButton=(ImageButton) findViewById(R.id.headBar_ib_notification);
		contentEdit=(EditText) findViewById(R.id.addNote_et_content);
		addButton=(Button) findViewById(R.id.addNote_btn);
		titleView.setText(getString(R.string.add_note));
		backButton.setVisibility(View.VISIBLE);
		menuButton.setVisibility(View.GONE);
		notificationButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
		picUrls=new ArrayList<String>();
		picGridView=(MyGridView) findViewById(R.id.record_pic_gv);
		picAdapter=new NotePicAdapter(this);
		// Keeps the adapter's own list rather than a copy, so picFiles.size() reflects the
		// pictures added.
		picFiles=picAdapter.getFileList();
		picGridView.setAdapter(picAdapter);
		picGridView.setOnItemClickListener(this);
		permissionRequest = new PermissionRationaleHandler();
		cameraPermissionHelper = new PermissionDeniedDialog(this);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


	private void returnResult(){
		String note=contentEdit.getText().toString().trim();
		Intent intent=new Intent();
		intent.putExtra("note", note);
		// Both lists are cast to Serializable for the intent extras.
		intent.putExtra("listFilePath", (Serializable)picFiles);
		intent.putExtra("listPicUrl", (Serializable)picUrls);
		// The result is set before closeActivity finishes, so the caller receives it.
		setResult(RESULT_OK, intent);
	}
	
	private void submitNote() {
		// With at least one photo the result waits for the upload; otherwise it is returned
		// straight away.
		if(picFiles.size()>0){
			showLoading();
			UploadAddTransactionAction action=new UploadAddTransactionAction(picFiles, currentUser);
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
		}else{
			returnResult();
			closeActivity();
		}
	}

	@Override
	public void onResult(Object obj, AbsHttpAction action) {
		hideLoading();
		if(action instanceof UploadAddTransactionAction){
			UploadPicAddTransacationResult result = (UploadPicAddTransacationResult) obj;
			// A null result only hides the loading indicator, and the activity stays open with no
			// message.
			if(result!=null){
				// The returned URLs are appended, so picUrls holds the URLs from each successful
				// upload.
				picUrls.addAll(result.getPhotos());
				returnResult();
				closeActivity();
			}
		}
	}

	@Override
	public void onError(Object obj, Throwable e) {
		hideLoading();
		ToastUtils.showToast("图片上传失败", this);
	}
	
	private void closeActivity(){
		finish();
		overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.headBar_ib_backs:
			closeActivity();
			break;
		case R.id.addNote_btn:
			// Submits when there is non-blank text or at least one photo; a note that is only
			// spaces with no photos shows a prompt instead.
			if(!contentEdit.getText().toString().trim().equals("")||picFiles.size()>0){
				submitNote();
			}else{
				ToastUtils.showToast("请输入备注或添加图片", this);
			}
			break;
		case R.id.tv_take_photo:
			// The picker dialog is dismissed before the permission request starts.
			pickDialog.dismiss();
			requestCameraPermission();
			break;
		case R.id.tv_choose_photo:
			pickDialog.dismiss();
			requestGalleryPermission();
			break;
		case R.id.tv_cancle:
			pickDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	private void requestCameraPermission() {
		AndPermission.with(AddNoteActivity.this).permission("android.permission.CAMERA").rationale(permissionRequest).onGranted(new com.yanzhenjie.permission.Action() {
			@Override
			public void onAction(List<String> data) {
				// A null SD card path from DiskUtils is treated as missing or full storage, and no
				// camera intent is sent.
				if(null != DiskUtils.getSdCardPath(AddNoteActivity.this)) {
					takePhoto();
				} else {
					ToastUtils.showToast("SDCARD卡不存在或空间不足",AddNoteActivity.this);
				}

			}
		}).onDenied(new com.yanzhenjie.permission.Action() {
			@Override
			public void onAction(List<String> data) {
				// A permanently denied permission also gets the settings dialog; the toast shows
				// in both cases.
				if(AndPermission.hasAlwaysDeniedPermission(AddNoteActivity.this, data)) {
					cameraPermissionHelper.showAlwaysDeniedDialog(data);
				}
				ToastUtils.showToast("拍照权限被拒绝",AddNoteActivity.this);
			}
		}).start();
	}
	
	private void requestGalleryPermission() {
		AndPermission.with(this).permission(Permission.Group.STORAGE).onGranted(new com.yanzhenjie.permission.Action() {
			@Override
			public void onAction(List<String> data) {
				Intent photoPicker = IntentUtils.createPickIntent();
				startActivityForResult(photoPicker, REQUEST_CHOOSE_PHOTO);
			}
		}).onDenied(new com.yanzhenjie.permission.Action() {
			@Override
			public void onAction(List<String> data) {
				ToastUtils.showToast("照片选择权限被拒绝",AddNoteActivity.this);
			}
		}).start();
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Only the last grid position opens the photo source dialog; taps on other cells are
		// ignored.
		if(position==picAdapter.getCount() - 1){
			showPhotoDialog();
		}
	}
	
	private void showPhotoDialog() {
		pickDialog = new Dialog(this, R.style.CustomProgressDialogStyle);
		int screen_width= getWindowManager().getDefaultDisplay().getWidth();
		int screen_height= getWindowManager().getDefaultDisplay().getHeight();
			
		
		popupView = LayoutInflater.from(this).inflate( R.layout.d_activity_dialog_recordactivity_uppic, null);
		takePhotoText = (TextView) popupView.findViewById(R.id.tv_take_photo);
		choosePhotoText = (TextView) popupView.findViewById(R.id.tv_choose_photo);
		cancelText = (TextView) popupView.findViewById(R.id.tv_cancle);
		takePhotoText.setOnClickListener(this);
		choosePhotoText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		pickDialog.setContentView(popupView);
		dialogWindow= pickDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp= dialogWindow.getAttributes();
		// Height is three 50dp rows plus 20dp. If dp2px returns 100 for 50dp and 40 for 20dp, the
		// height is 3*100+40 = 340 px; the width spans the whole screen.
		lp.height= DensityUtil.dp2px(AddNoteActivity.this, 50)*3+DensityUtil.dp2px(AddNoteActivity.this, 20);
		lp.width=screen_width;
		dialogWindow.setAttributes(lp);
		pickDialog.show();

	}

	public void takePhoto() {
        Date now = new Date();
        // A timestamp in the file name, formatted as yyyyMMdd_HHmmss, keeps captures taken at
        // different seconds apart.
        String file_name = "record_temp_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(now) + ".jpg";
        // Stored in the field so onActivityResult can find the capture through getPhotoFile.
        photoFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),file_name);
        File picDir = new File(AddNoteActivity.this.getFilesDir(), "images");
        File destFile = new File(picDir, "default_image.jpg");
        try {
        	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        	// From API 24 the camera gets a content URI from this FileProvider authority plus a
        	// read grant; older versions get a plain file URI.
        	if (Build.VERSION.SDK_INT >= 24) {
        		cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AddNoteActivity.this,"com.welvonix.car.fileprovider",photoFile));
			} else {
				Uri imageUri = Uri.fromFile(photoFile);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			}

			startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
        	e.printStackTrace();
            // If building or starting the first intent throws, the capture is retried once with a
            // plain file URI, and a toast appears only if that also fails.
            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                Uri imageUri = Uri.fromFile(photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
            } catch (Exception e2) {
				ToastUtils.showToast("无法拍照",AddNoteActivity.this);
            }

        }
	}

	public File getPhotoFile() {
		return photoFile;
	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_PHOTO && resultCode == RESULT_OK && null != data) {
			try {
				String imagePath;
				Uri uri = data.getData();
				String[] proj = {MediaStore.Images.Media.DATA};
				// Looks up the file path in the DATA column; when the resolver returns no cursor,
				// the URI's own path is used instead.
				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
				if (cursor == null) {
					imagePath = uri.getPath();
				} else {
					//这是 Uri 路径
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// The result of moveToFirst is not checked.
					cursor.moveToFirst();
					imagePath = cursor.getString(column_index);
				}

				if (cursor != null) {
					cursor.close();
				}
				Boolean isGoodJpgFile = false;
				// Only paths ending in one of ImageUtils.ALLOWED_SUFFIXES are accepted, compared
				// in lower case.
				for (String suffix : ImageUtils.ALLOWED_SUFFIXES) {
					if (imagePath.toLowerCase().endsWith(suffix)) {
						isGoodJpgFile = true;
						break;
					}
				}
				// A path with no allowed suffix shows a prompt and adds nothing.
				if(!isGoodJpgFile) {
					ToastUtils.showToast("请选择照片", this);
					return;
				}

				// A null from compressImage adds nothing and shows no message.
				String pic = ImageUtils.compressImage(new File(imagePath), MAX_WIDTH, MAX_HEIGHT);
				if(pic != null) {
					picAdapter.addPicRecord(pic);
					picAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				ToastUtils.showToast("图片选择失败", this);
				return;
			}
		}
		if (requestCode == REQUEST_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			try{
				File phtotFile= AddNoteActivity.this.getPhotoFile();
				String pic = ImageUtils.compressImage(phtotFile, MAX_WIDTH, MAX_HEIGHT);
				// The uncompressed capture is deleted before the compressed copy is added.
				// forceDelete throws if it cannot delete the file, and the catch then shows the
				// failure toast without adding the picture.
				org.apache.commons.io.FileUtils.forceDelete(phtotFile);
				if(pic != null) {
					picAdapter.addPicRecord(pic);
					picAdapter.notifyDataSetChanged();
				}
			}catch(Exception e){
				e.printStackTrace();
				ToastUtils.showToast("拍照失败", this);
			}
		}
	}
}
