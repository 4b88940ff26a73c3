/*
 * Handles the avatar and nickname part of a profile edit screen: picking an avatar from the camera
 * or gallery, cropping and uploading it, checking nickname length, and importing a nickname and
 * picture through the onClickImportQQ and onClickImportWX flows. In the camera and gallery path,
 * launchImageSource starts an activity, onActivityResult dispatches on request codes 0, 1, 2 and
 * 5, and the path ends in a background rewrite of the image and an AvatarUploadThread. That thread
 * reports back to the instance handler as message 1 or 2. The import flows fetch a name and
 * picture URL, save the picture to its own temp file and upload it the same way, with
 * UploadQQImgHandler receiving the result. avatarPath carries the working file between steps and
 * across recreation, while the static nameSaved and iconSaved flags decide whether back press
 * finishes the activity.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.callback.PsdkCallbackListener;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import psdk.view.PDV;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * class for editpersonal nickname & icon modification
 */

public class EditNameIconViewHolder implements View.OnClickListener {

	private final static String TAG = "EditNameIconViewHolder";

	private PBActivity activity;
	private Fragment fragment;
	private IEditInfoUI editInfoUI;
	private View rootView;
	/**
	 * Both public views must be assigned by the owner before initView or any import call, since
	 * they are dereferenced without null checks.
	 */
	public PDV iv_avatar;
	public EditText et_nickname;

	/**
	 * Static, so shared by every instance of this class; onBackPress finishes the activity only
	 * when both are true, and nameSaved changes only through setNameSaved.
	 */
	private static boolean nameSaved = false;
	private static boolean iconSaved = false;

	/**
	 * Temp image path shared by the capture, crop and upload steps: launchImageSource and
	 * cropImage rewrite it, onActivityResult and uploadAvatar read it, and the saved state bundle
	 * restores it.
	 */
	private String avatarPath;
	/**
	 * File name for pictures downloaded by the import flows, separate from tempFileName, which the
	 * camera and gallery path uses.
	 */
	public static String tempImgNamePath = "qqImgTemp";
	/**
	 * Chooses the gallery flow in launchImageSource and decides whether cropImage asks for a
	 * 200x200 output.
	 */
	private static final boolean isKitKat = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	/**
	 * onSaveInstanceState clears this so that onDestroyView keeps the temp image the recreated
	 * instance will need; the constructor sets it back to true.
	 */
	private boolean shouldClearTempFile = true;

	private String tempFileName = "EditPersonalTemp";

	private static void setIconSaved(boolean haveSaved) {
		iconSaved = haveSaved;
	}

	public static void setNameSaved(boolean hasSaved) {
		nameSaved = hasSaved;
	}

	public static boolean isIconSaved() {
		return iconSaved;
	}

	/**
	 * Restores avatarPath from the key written by onSaveInstanceState, so that a result arriving
	 * after recreation still points at the captured or cropped file.
	 */
	public EditNameIconViewHolder(PBActivity activity, Fragment fragment, IEditInfoUI editInfoUI,
	                              View rootView, Bundle savedInstanceState) {
		this.activity = activity;
		this.fragment = fragment;
		this.editInfoUI = editInfoUI;
		this.rootView = rootView;
		if (savedInstanceState != null) {
			avatarPath = savedInstanceState.getString("mAvatarPath");
		}
		shouldClearTempFile = true;
	}

	/**
	 * Shows the default icon, attaches nickname validation, and puts the cursor after any
	 * prefilled text.
	 */
	public void initView() {
		iv_avatar.setImageResource(R.drawable.psdk_edit_head_icon);

		et_nickname.addTextChangedListener(new NicknameWatcher());
		et_nickname.setInputType(InputType.TYPE_CLASS_TEXT);
		et_nickname.setSelection(et_nickname.getText().length());
	}

	/**
	 * The loading bar shown here is dismissed by GetQQInfoCallback on failure or empty data, or
	 * later by UploadQQImgHandler when the upload ends.
	 */
	public void onClickImportQQ() {
		activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
		PL.client().sdkLogin().getQQUserInfo(new GetQQInfoCallback(activity, et_nickname, iv_avatar, editInfoUI));
	}

	/**
	 * Static with soft references, so the pending call does not keep the activity, views or UI
	 * alive; each get may return null once they are collected.
	 */
	private static class GetQQInfoCallback implements ICallback<Bundle> {

		private SoftReference<PBActivity> activityRef;
		private SoftReference<EditText> textRef;
		private SoftReference<ImageView> viewRef;
		private SoftReference<IEditInfoUI> uiRef;

		private GetQQInfoCallback(PBActivity activity, EditText editText, ImageView imageView, IEditInfoUI editInfoUI) {
			activityRef = new SoftReference<>(activity);
			textRef = new SoftReference<>(editText);
			viewRef = new SoftReference<>(imageView);
			uiRef = new SoftReference<>(editInfoUI);
		}

		@Override
		public void onSuccess(Bundle bundle) {
			handleInfo(bundle);
		}

		/**
		 * A null bundle is treated as an authorization error; otherwise the nickname and picture
		 * URL go to applyUserInfo with isWx false.
		 */
		public void handleInfo(Bundle bundle) {
			PBActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			if (bundle == null) {
				activity.dismissLoadingBar();
				PToast.toast(activity, R.string.psdk_auth_err);
			} else {
				String nickname = bundle.getString("nickname");
				String url = bundle.getString("figureurl_qq_2");
				applyUserInfo(activity, uiRef.get(), textRef.get(), viewRef.get(), url, nickname, false);
			}
		}

		@Override
		public void onFailed(Object object) {
			PBActivity activity = activityRef.get();
			if (activity != null) {
				activity.dismissLoadingBar();
			}
		}
	}

	/**
	 * Shared by both import flows. setText also fires NicknameWatcher, which may show a length
	 * toast, but the onTextChanged call below passes the name to the UI regardless. The nickname
	 * is still reported when the text view has been collected.
	 */
	private static void applyUserInfo(final PBActivity activity, final IEditInfoUI editInfoUI,
	                                  EditText editText, final ImageView imageView,
	                                  String url, String nickname, boolean isWx) {
		if (editText != null){
			editText.setText(nickname);
			editText.setSelection(editText.getText().length());
		}
		editInfoUI.onTextChanged(nickname);
		PL.basecore().getBitmapRawData(activity, url, true, new PsdkCallbackListener.ImageListener() {
			@Override
			public void onSuccessResponse(Bitmap bitmap, String s) {
				// The downloaded image is written to the shared tempImgNamePath file and uploaded
				// only when a non-empty path was obtained. After an upload, the loading bar is
				// dismissed by UploadQQImgHandler.
				String filePath = EditInfoUtils.obtainImageSavePath(activity, tempImgNamePath);
				EditInfoUtils.saveBitmap(filePath, bitmap);
				if (!PsdkUtils.isEmpty(filePath)) {
					AvatarUploadThread thread = new AvatarUploadThread();//to upload qq/wx-header
					thread.setHandler(new UploadQQImgHandler(activity, imageView, editInfoUI));
					thread.send(filePath, PassportUtil.getAuthcookie());
				} else {
					activity.dismissLoadingBar();
					PToast.toast(activity, R.string.psdk_tips_upload_avator_failure);
				}
			}

			@Override
			public void onErrorResponse(int i) {
				activity.dismissLoadingBar();
				// isWx chooses the message: the onClickImportWX flow shows a network error, the
				// other flow an authorization error.
				PToast.toast(activity, isWx ? R.string.psdk_net_err : R.string.psdk_auth_err);
			}
		});
	}

	/**
	 * Runs on the main looper so that results from AvatarUploadThread touch views and toasts on
	 * the UI thread; what 1 carries the new icon URL in obj, and what 2 may carry an error string.
	 */
	private static class UploadQQImgHandler extends Handler {
		SoftReference<PBActivity> activityRef;
		SoftReference<ImageView> imageViewRef;
		SoftReference<IEditInfoUI> uiRef;
		private UploadQQImgHandler(PBActivity activity, ImageView imageView, IEditInfoUI editInfoUI) {
			super(Looper.getMainLooper());
			activityRef = new SoftReference<>(activity);
			imageViewRef = new SoftReference<>(imageView);
			uiRef = new SoftReference<>(editInfoUI);
		}
		
		@Override
		public void handleMessage(Message msg) {
			PBActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 1:// success
					activity.dismissLoadingBar();
					PToast.toast(activity, R.string.psdk_tips_upload_avator_success);
					PassportSpUtils.setNeedIcon(false);
					String url = (String) msg.obj;
					// The current user is cloned, given the uploaded URL as icon, and stored back;
					// without a login response the clone is stored unchanged.
					UserInfo userInfo = PL.cloneUserInfo();
					if (userInfo.getLoginResponse() != null) {
						userInfo.getLoginResponse().icon = url;
					}
					PL.setCurrentUser(userInfo);
					ImageView imageView = imageViewRef.get();
					if (imageView != null) {
						imageView.setImageURI(Uri.parse(url));
					}
					IEditInfoUI editInfoUI = uiRef.get();
					if (editInfoUI != null) {
						editInfoUI.onUploadSuccess(url);
					}
					// Sets the shared static flag that onBackPress checks.
					setIconSaved(true);
					if (editInfoUI != null) {
						editInfoUI.unfreezeSaveButton();
					}
					break;
				case 2:// fail
					activity.dismissLoadingBar();
					// An error starting with P00181 carries dialog text after its first #; for
					// example P00181#abc shows abc, and with no # indexOf gives -1, so the whole
					// string is shown.
					if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
						String tips = (String) msg.obj;
						int index = tips.indexOf("#");
						ConfirmDialog.showWhenRemoteSwiterOff(activity, tips.substring(index + 1), null);
					} else {
						PToast.toast(activity, R.string.psdk_tips_upload_avator_failure);
					}
					break;
			}
		}
	}

	/**
	 * With no available network the flow stops before a receiver is registered or loading is
	 * shown; otherwise the code arrives later as a local broadcast to GetWxCodeReceiver.
	 */
	public void onClickImportWX() {
		if (PsdkUtils.getAvailableNetWorkInfo(activity) == null) {
			PToast.toast(activity, R.string.psdk_toast_account_vip_net_failure);
			return;
		}

		LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(2));// 记录下当前的WXApi的动作

		if (wxCodeReceiver == null) {
			wxCodeReceiver = new GetWxCodeReceiver();
		}
		// Unregistering first keeps a repeated tap from registering the same receiver twice, which
		// would deliver each code twice.
		LocalBroadcastManager.getInstance(PL.app()).unregisterReceiver(wxCodeReceiver);
		LocalBroadcastManager.getInstance(PL.app()).registerReceiver(wxCodeReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
		activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
		PassportHelper.doWeixinLogin(activity);
	}

	/**
	 * An inner class, so it uses this holder's activity and views; a missing intent or code ends
	 * the flow with an authorization-error toast.
	 */
	private class GetWxCodeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String code = null;
			if (intent != null) {
				code = intent.getStringExtra("code");
			}
			if (code != null) {
				fetchWxInfo(code);
			} else {
				activity.dismissLoadingBar();
				PassportLog.d(TAG, "intent is null or wxCode is null");
				PToast.toast(activity, R.string.psdk_auth_err);
			}
		}
	}

	/**
	 * Created lazily on the first import and unregistered in onDestroyView.
	 */
	GetWxCodeReceiver wxCodeReceiver;

	/**
	 * Exchanges the code for profile data, then passes the map's icon and nickname entries to
	 * applyUserInfo with isWx true; a null map goes to onFailed so it gets the same toast as a
	 * failed request.
	 */
	private void fetchWxInfo(String wxCode) {
		activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
		ThirdpartyApi.getWxInfoBySdkCode(wxCode, new ICallback<HashMap<String, String>>() {
			@Override
			public void onSuccess(HashMap<String, String> wxInfo) {
				activity.dismissLoadingBar();
				if (wxInfo != null) {
					String iconUrl = wxInfo.get("icon");
					String nickname = wxInfo.get("nickname");
					applyUserInfo(activity, editInfoUI, et_nickname, iv_avatar, iconUrl, nickname, true);
				} else {
					onFailed(null);
				}
			}

			@Override
			public void onFailed(Object object) {
				activity.dismissLoadingBar();
				// A non-empty string from the request is shown as it is; anything else falls back
				// to the generic network message.
				if (object instanceof String && !PsdkUtils.isEmpty((String) object)) {
					PToast.toast(activity, (String) object);
				} else {
					PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles taps in the popup menu. A tap on the backdrop only hides the popup and keeps it
		// for reuse, while either choice discards it, so onClickAvatar inflates a new one next
		// time.
		int id = v.getId();
		if (id == R.id.avatar_root_layout) {
			if (popupWindow != null)
				popupWindow.dismiss();
		} else if (id == R.id.avatar_popup_menu_choice_one) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}

			// 打开系统相机前检查权限。
			activity.checkPermission(Manifest.permission.CAMERA, 1,
					new PBActivity.IPermissionCallBack() {
						@Override
						public void onRequestPermissionsResult(String requestPermission, boolean isGranted, boolean hasShowDialog) {
							// 相机权限回调处理
							PL.client().listener().onRequestPermissionsResult_camera(activity, isGranted, hasShowDialog);
							// The camera opens only when permission is granted; a denial is only
							// reported to the listener.
							if (isGranted) {
								launchImageSource(0);
							}
						}

						@Override
						public void onNeverAskAgainChecked(boolean isGranted, boolean hasShowDialog) {
							PL.client().listener().onNeverAskAgainChecked_camera(activity, isGranted, hasShowDialog);
						}
					});

		} else if (id == R.id.avatar_popup_menu_choice_two) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}

			// 打开系统相册前检查权限。
			activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3,
					new PBActivity.IPermissionCallBack() {
						@Override
						public void onRequestPermissionsResult(String requestPermission, boolean isGranted, boolean hasShowDialog) {
							// 存储权限回调处理
							PL.client().listener().onRequestPermissionsResult_storage(activity, isGranted, hasShowDialog);
							if (isGranted) {
								launchImageSource(1);
							}
						}

						@Override
						public void onNeverAskAgainChecked(boolean isGranted, boolean hasShowDialog) {
							PL.client().listener().onNeverAskAgainChecked_storage(activity, isGranted, hasShowDialog);
						}
					});
		}
	}

	/**
	 * launchType 0 opens the camera with request code 0, and 1 opens the gallery with request 1
	 * before KitKat or request 5 from KitKat on. avatarPath is recomputed first so the capture
	 * target and the later results use the same file.
	 */
	private void launchImageSource(int launchType) {
		avatarPath = EditInfoUtils.obtainImageSavePath(activity, tempFileName);
		Uri cameraUri = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
		switch (launchType) {//系统相机、相册入口
			case 0:
				// Deletes an old temp file so that the existence check in onActivityResult
				// succeeds only when the camera wrote a new image.
				if (cameraUri != null && EditInfoUtils.checkFileExist(cameraUri)) {
					new File(avatarPath).delete();
				}
				Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);//写入cameraUri
				intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				try {
					// A failed start is only logged, and the URI permission below is applied
					// anyway.
					fragment.startActivityForResult(intentCamera, 0);
				} catch (Exception exception) {
					PassportLog.d(TAG, "startActivityForResult:%s", exception.getMessage());
				}
				//授权临时url
				EditInfoUtils.applyUriPermission(activity, intentCamera, cameraUri);
				break;

			case 1:
				// Before KitKat the picker itself is asked for a square 300x300 JPEG written to
				// the temp URI, so its result under request 1 skips the separate crop step.
				if (!isKitKat) {
					Intent intentAlbum = new Intent("android.intent.action.GET_CONTENT", null);
					intentAlbum.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					intentAlbum.setType("image/*");
					intentAlbum.putExtra("crop", "true");
					intentAlbum.putExtra("aspectX", 1);
					intentAlbum.putExtra("aspectY", 1);
					intentAlbum.putExtra("outputX", 300);
					intentAlbum.putExtra("outputY", 300);
					intentAlbum.putExtra("scale", false);
					intentAlbum.putExtra("return-data", false); // 不需要返回，tempFile.与output只需要设置一个
					intentAlbum.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intentAlbum.putExtra("noFaceDetection", false);
					intentAlbum.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intentAlbum.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					try {
						fragment.startActivityForResult(intentAlbum, 1);
					} catch (Exception exception) {
						PassportLog.d(TAG, exception.toString());
					}
				} else {// 4.4及以上只选取图片，之后再裁剪
					// The result under request 5 is handled by handlePickedIntent, which copies
					// the picked file before cropping.
					Intent intent = new Intent("android.intent.action.GET_CONTENT");
					intent.setType("image/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					try {
						fragment.startActivityForResult(intent, 5);
					} catch (Exception exception) {
						PassportLog.d(TAG, exception.toString());
					}
				}
				break;
		}
	}

	//处理4.4以下获取的图片
	private void processPickedImage(final Uri pickedUri) {
		// The uri only serves as a null guard, because the image is read from avatarPath. The work
		// runs one job at a time on AsyncTask's serial executor, and any exception becomes message
		// 2, which also clears the loading shown here.
		if (pickedUri != null) {
			editInfoUI.showLoading();
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (activity != null) {
							//输出路径=输入路径
							Bitmap bitmap = EditInfoUtils.getImage(activity, avatarPath);
							if (bitmap != null) {
								// The bitmap is processed, written back over avatarPath and
								// recycled; the upload still proceeds when no bitmap could be
								// read.
								EditInfoUtils.compressImage(bitmap);
								EditInfoUtils.saveBitmap(avatarPath, bitmap);
								bitmap.recycle();
							}
							uploadAvatar();
						}
					} catch (Exception ex) {
						PassportLog.d(TAG, ex.toString());
						handler.sendEmptyMessage(2);
					}
				}
			});
		}
	}

	//调用系统裁剪的结果
	private void processCroppedImage(final Uri croppedUri) {
		// Same steps as processPickedImage, applied to the crop result of request 2, which
		// cropImage directed to avatarPath.
		if (croppedUri != null) {
			editInfoUI.showLoading();
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (activity != null) {
							Bitmap bitmap = EditInfoUtils.getImage(activity, avatarPath);
							if (bitmap != null) {
								EditInfoUtils.compressImage(bitmap);
								EditInfoUtils.saveBitmap(avatarPath, bitmap);
								bitmap.recycle();
							}
							uploadAvatar();
						}
					} catch (Exception ex) {
						PassportLog.d(TAG, ex.toString());
						handler.sendEmptyMessage(2);
					}
				}
			});
		}

	}

	/**
	 * Resolves the picked URI to a file path, first as a document URI and then by the normal
	 * lookup, copies that file into the temp file, and starts a crop on the copy. A null intent,
	 * an unresolved path or a missing file ends the method without a crop.
	 */
	private void handlePickedIntent(Intent data) {
		if (data != null) {
			String picturePath = EditInfoUtils.getPathByDocUri(activity.getContentResolver(), data.getData());
			if (PsdkUtils.isEmpty(picturePath)) {
				picturePath = EditInfoUtils.getPathByNormal(activity.getContentResolver(), data.getData());
			}
			if (!PsdkUtils.isEmpty(picturePath)) {
				File input = new File(picturePath);
				if (input.exists()) {
					FileInputStream inputStream = null;
					try {
						inputStream = new FileInputStream(input);
						String filePath = EditInfoUtils.obtainImageSavePath(activity, tempFileName);
						EditInfoUtils.writeFile(filePath, inputStream);
						Uri uri = EditInfoUtils.getFileProviderUriFormPathName(activity, filePath);
						cropImage(uri);
						return;
					} catch (FileNotFoundException e) {
						PassportLog.d(TAG, "cropImageUri:%s", e.getMessage());
					} finally {
						// Runs on both the success return and the error path, so the source stream
						// is always closed once opened.
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								PassportLog.d(TAG, "inputStream.close:%s", e.getMessage());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The URI comes from avatarPath rather than from data, except for request 5. A camera result
	 * whose file exists goes to crop even when the result code is not RESULT_OK, so case 0 below
	 * runs only when that file is missing. Any other non-OK result goes to onResultNotOK, and
	 * unknown request codes are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
		if (requestCode == 0 &&
				EditInfoUtils.checkFileExist(uri)) {//照相机返回非空路径时
			cropImage(uri);
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:// 从相册选择
					processPickedImage(uri);
					break;
				case 2:// 裁剪返回
					processCroppedImage(uri);
					break;

				case 0:// 调用相机的回调
					EditInfoUtils.checkPicture(avatarPath);
					cropImage(uri);
					break;

				case 5:// 相册图片选取
					handlePickedIntent(data);
					break;
			}
		} else {
			editInfoUI.onResultNotOK();
		}

	}

	/**
	 * Runs on the serial executor thread and reports through the instance handler as message 1 or
	 * 2; an empty path returns without a message. The cookie comes from the module's user info,
	 * whereas the import flows use PassportUtil.getAuthcookie.
	 */
	private void uploadAvatar() {
		if (avatarPath == null || PsdkUtils.isEmpty(avatarPath)) {
			return;
		}
		AvatarUploadThread avatarUploadThread = new AvatarUploadThread();
		avatarUploadThread.setHandler(handler);
		if (!PsdkUtils.isEmpty(avatarPath)) {
			UserInfo info = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
			avatarUploadThread.send(avatarPath, info.getLoginResponse().cookie_qencry);
		}
	}

	/**
	 * Asks the crop action for a square JPEG, sized 200x200 from KitKat on and left to its default
	 * otherwise, with result code 2. avatarPath is reassigned so that processCroppedImage reads
	 * the file the crop was told to write; without an output URI a toast is shown and no crop
	 * starts.
	 */
	private void cropImage(Uri uri) {
		Intent cIntent = new Intent("com.android.camera.action.CROP");
		cIntent.setDataAndType(uri, "image/*");
		cIntent.putExtra("crop", "true");
		cIntent.putExtra("aspectX", 1);
		cIntent.putExtra("aspectY", 1);
		if (isKitKat) {
			cIntent.putExtra("outputX", 200);
			cIntent.putExtra("outputY", 200);
		}
		cIntent.putExtra("scale", true);//去黑边
		avatarPath = EditInfoUtils.obtainImageSavePath(activity, tempFileName);
		Uri output = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
		if (output == null) {
			PToast.toast(activity, "请插入内存卡后重试");
			return;
		}
		cIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		cIntent.putExtra("return-data", false);
		cIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		cIntent.putExtra("noFaceDetection", true); // no face detection
		cIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		cIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		try {
			fragment.startActivityForResult(cIntent, 2);
		} catch (Exception exception) {
			PassportLog.d(TAG, exception.toString());
		}
		//授权临时url
		EditInfoUtils.applyUriPermission(activity, cIntent, output);
	}

	/**
	 * Does the same user update as UploadQQImgHandler, for the camera and gallery path; iv_avatar
	 * is used without a null check.
	 */
	public void setLoginBitmap(String iconUrl) {
		UserInfo userInfo = PL.cloneUserInfo();
		if (userInfo.getLoginResponse() != null) {
			userInfo.getLoginResponse().icon = iconUrl;
		}
		PL.setCurrentUser(userInfo);
		iv_avatar.setImageURI(Uri.parse(iconUrl));
	}

	/**
	 * Kept between taps; onClick sets it to null after a choice, while onBackPress only hides it.
	 */
	PopupWindow popupWindow;

	/**
	 * Inflates the menu once and routes its three views to onClick; because the window fills its
	 * parent, a tap on the backdrop reaches avatar_root_layout and closes it.
	 */
	public void onClickAvatar() {
		if (popupWindow == null) {
			View popupView = LayoutInflater.from(activity).inflate(R.layout.psdk_avatar_modify_popup_menu_layout, null);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupView.findViewById(R.id.avatar_popup_menu_choice_one).setOnClickListener(this);
			popupView.findViewById(R.id.avatar_popup_menu_choice_two).setOnClickListener(this);
			popupView.findViewById(R.id.avatar_root_layout).setOnClickListener(this);
		}
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	private class NicknameWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Length is counted in bytes of the default charset, which is UTF-8 on Android, not in
			// characters. For example, ab is 2 bytes and is rejected, while two CJK characters are
			// 6 bytes and pass. An empty name skips the check and is passed on; a name out of
			// range gets a toast and is not passed on.
			String nickname = et_nickname.getText().toString();
			if (!TextUtils.isEmpty(nickname) && (nickname.getBytes().length > 30 || nickname.getBytes().length < 4)) {
				PToast.toast(activity, R.string.psdk_half_info_nickname_within_number);
			} else {
				editInfoUI.onTextChanged(nickname);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Receives uploadAvatar results on the main looper. Unlike UploadQQImgHandler, it holds this
	 * instance directly, clears the loading shown by processPickedImage or processCroppedImage,
	 * sets iconSaved before checking the URL, and unfreezes save only for a non-empty URL.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 1:// success
					iconSaved = true;
					editInfoUI.dismissLoading();
					PToast.toast(activity, R.string.psdk_tips_upload_avator_success);
					final String url = (String) msg.obj;
					editInfoUI.onUploadSuccess(url);
					if (!PsdkUtils.isEmpty(url)) {
						editInfoUI.unfreezeSaveButton();
					}
					setLoginBitmap(url);
					break;
				case 2:// fail
					editInfoUI.dismissLoading();
					// Same P00181 prefix handling as in UploadQQImgHandler.
					if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
						String tips = (String) msg.obj;
						int index = tips.indexOf("#");
						ConfirmDialog.showWhenRemoteSwiterOff(activity, tips.substring(index + 1), null);
					} else {
						PToast.toast(activity, R.string.psdk_tips_upload_avator_failure);
					}
					break;
			}
		}
	};

	/**
	 * Pairs with the constructor's read of savedInstanceState; clearing the flag keeps
	 * onDestroyView from deleting the file the restored instance will read.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("mAvatarPath", avatarPath);
		shouldClearTempFile = false;//旋屏的情况下不清除
	}

	/**
	 * Deletes the temp image unless state was saved, then unregisters the receiver;
	 * LocalBroadcastManager ignores unregistering a receiver that is not registered.
	 */
	public void onDestroyView() {
		if (shouldClearTempFile) {
			EditInfoUtils.clearTempFile(activity, tempFileName);
		}
		if (wxCodeReceiver != null) {
			LocalBroadcastManager.getInstance(PL.app()).unregisterReceiver(wxCodeReceiver);
		}
	}

	/**
	 * Returns true when the back press is handled here, either by hiding an open popup or by
	 * finishing the activity once both static saved flags are true; otherwise it returns false and
	 * leaves the press to the caller.
	 */
	public boolean onBackPress() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		if (!nameSaved || !iconSaved) {
			return false;
		}
		activity.finish();
		return true;
	}
}
