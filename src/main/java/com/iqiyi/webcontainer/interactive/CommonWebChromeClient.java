/*
 * Connects a WebView to its host activity for file uploads, geolocation prompts, full-screen video
 * and page titles. An upload request from the page (onShowFileChooser, the openFileChooser
 * overloads or openCustomFileChooser) stores its callback and accept type, may first ask for
 * camera or audio permission, and then builds a chooser or capture intent in
 * startActivityForResult. The activity result comes back through onActivityResult, which picks out
 * the camera photo, recorded video or chosen document. It copies or re-encodes that file into a
 * temporary webview directory and then either answers the stored callback with a URI or pushes the
 * file into the page as Base64. Permission answers arrive in onRequestPermissionsResult, which
 * resumes the pending chooser or geolocation prompt, and the fields tempPicturePath,
 * tempVideoPath, acceptType and the pending callbacks carry state between these steps until
 * onDestroy empties the temporary directory.
 */
package com.iqiyi.webcontainer.interactive;

import android.Manifest;
import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera.CameraInfo;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreChromeClient;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.webview.R;

/**
 * One instance serves one QYWebviewCorePanel and its host activity. Results reach it only through
 * its onActivityResult and onRequestPermissionsResult overrides, matched on the request codes
 * declared below.
 */
public class CommonWebChromeClient extends QYWebviewCoreChromeClient {

	public interface IProgressChanged {
		void onProgressChanged(WebView view, int newProgress);
	}

	/**
	 * Hook that receives each title this client settles on. The default does nothing, and
	 * setTitleFromH5 always passes a null view to it.
	 */
	public static class IBaseWebChromeClient {
		public void setCustomTitleBarTitle(final WebView view, String title) {
		}

	}

	/**
	 * Largest recorded video the camera app may produce, passed as EXTRA_SIZE_LIMIT in bytes (20 ×
	 * 1024 × 1024).
	 */
	private final static Long VIDEO_SIZE_LIMIT = 20971520L;

	private static final String TAG = "CommonWebChromeClient";

	/**
	 * Supplies the host activity, the WebView and the configuration flags that steer every chooser
	 * decision below.
	 */
	private QYWebviewCorePanel commonWebView = null;

	/**
	 * REQUEST_PERMISSION is used for the camera request made in onShowFileChooser, and
	 * REQUEST_LOCATION for the geolocation request; onRequestPermissionsResult branches on both.
	 */
	public static final int REQUEST_PERMISSION = 101;
	public static final int REQUEST_LOCATION = 102;
	public static final int REQUEST_CAMERA = 103;
	public static final int REQUEST_READ_EXTERNAL_STORAGE = 104;
	/**
	 * Request code for the audio permission asked before video capture; a grant reruns the chooser
	 * with PICK_FILE_RESULT_5.
	 */
	protected static final int PERMISSION_RECORD_VIDEO = 5;

	/**
	 * Origin and callback from the last geolocation prompt, kept so the prompt can be replayed
	 * once location permission is granted.
	 */
	private String mOrigin;
	private GeolocationPermissions.Callback mCallback;

	/**
	 * Set whenever a camera intent is built. onActivityResult treats a file at this path larger
	 * than 512 bytes as a fresh camera photo, ahead of any returned intent data.
	 */
	private String tempPicturePath;
	private String tempVideoPath;
	/**
	 * The temporary webview directory set by initTempRootFile; it stays null if neither a storage
	 * directory nor a cache directory is available.
	 */
	private File tempFile;

	/**
	 * When false, onShowFileChooser asks for no camera permission and the general chooser branch
	 * offers no camera intent.
	 */
	private boolean isNeedSupportCamera = true; // 是否需要画上调起照相机按钮，默认开启
	/**
	 * When true on Android 4.4, openFileChooser marks upload as unsupported. Setting it through
	 * setIsNeedSupportUploadForKitKat also exposes the container to page JavaScript.
	 */
	private boolean isNeedSupportUploadForKitKat = false; // 是否要添加 检查上传文件 功能， 默认关闭

	/**
	 * When true, a picked file is sent as a timestamp-named copy in tempFile instead of under its
	 * resolved URI.
	 */
	private boolean ignoreFileName = true;

	/**
	 * Set in onShowFileChooser from the live camera check and raised again by granted results.
	 * startActivityForResult reads it to decide whether a camera intent is offered.
	 */
	private boolean haveCameraPermission = true;
	private boolean haveStoragePermission = true;

	/**
	 * Becomes false after location permission is granted through the prompt; later prompts are
	 * then allowed without checking permissions.
	 */
	private boolean isFirstRequestGeolocation = true;

	/**
	 * Single-URI callback from the openFileChooser overloads. onActivityResult answers it for
	 * PICK_FILE_RESULT and then clears it, so it is answered once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	public final static int PICK_FILE_RESULT = 6425;

	// For Android 5.0+ Version
	private ValueCallback<Uri[]> mUploadMessages;
	/**
	 * Request code for the chooser opened on behalf of onShowFileChooser; mUploadMessages, copied
	 * from filePathCallbackTemp, receives the result as an array.
	 */
	public final static int PICK_FILE_RESULT_5 = 6426;

	/**
	 * Request code for openCustomFileChooser. Its result is not passed to a callback; it is pushed
	 * into the page through a JavaScript call.
	 */
	public final static int PICK_FILE_CUSTOM_RESULT = 6427;
	private String acceptType = "*/*"; // acceptTypes 用于统一管理获取服务类型。

	/**
	 * Pending onShowFileChooser request, held while the camera permission dialog is open and
	 * consumed by onShowFileChooserTemp or onShowFileChooserFailed.
	 */
	private ValueCallback<Uri[]> filePathCallbackTemp = null;
	private FileChooserParams fileChooserParamsTemp = null;

	/**
	 * The value "1" makes createVideoIntent ask for the front camera; any other value asks for the
	 * back camera.
	 */
	private String mVideoDirection = "1";

	/**
	 * Holds the upload-support flag checked before a chooser opens; it can be registered as the
	 * page's CheckSupportUploadContainer object.
	 */
	private CheckSupportUploadContainer checkSupportUploadContainerNew;

	/**
	 * Saved in onShowCustomView and notified in onHideCustomView so the page can leave full-screen
	 * video.
	 */
	private CustomViewCallback mCustomViewCallback;

	private IBaseWebChromeClient mIBaseWebChromeClient;

	/**
	 * The panel's mHostActivity must already be set, because initTempRootFile reads its
	 * application context during construction.
	 */
	public CommonWebChromeClient(QYWebviewCorePanel wv) {
		super(wv.getWebview());

		this.commonWebView = wv;
		checkSupportUploadContainerNew = new CheckSupportUploadContainer(this);

		initTempRootFile();
	}

	/**
	 * Picks a power-free decode divisor against a 480x800 target from the larger rounded ratio.
	 * For example, 1920x1080 gives widthRatio round(4.0)=4 and heightRatio round(1.35)=1, so 4;
	 * any image within 480x800 returns 1.
	 */
	private int calculateInSampleSize(int outWidth, int outHeight) {
		int reqWidth = 480;
		int reqHeight = 800;
		int inSampleSize = 1;
		if (outWidth > reqWidth || outHeight > reqHeight) {

			int widthRatio = Math.round((float) outWidth / (float) reqWidth);
			int heightRatio = Math.round((float) outHeight / (float) reqHeight);

			inSampleSize = (widthRatio > heightRatio) ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	/**
	 * Accepts null and prints, rather than throws, an IOException, so the finally blocks that call
	 * it can close every stream in turn.
	 */
	private void closeObject(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the whole file through channel transfer. Errors are printed and not thrown, so
	 * getRenameFileUri checks the destination's existence and length afterwards.
	 */
	private void copyFile(File source, File dest) {
		FileInputStream inputStream = null;
		FileChannel inChannel = null;
		FileOutputStream outputStream = null;
		FileChannel outChannel = null;
		try {
			inputStream = new FileInputStream(source);
			inChannel = inputStream.getChannel();
			outputStream = new FileOutputStream(dest);
			outChannel = outputStream.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeObject(inputStream);
			closeObject(inChannel);
			closeObject(outputStream);
			closeObject(outChannel);
		}
	}

	/**
	 * Every photo is written to the same TEMP_.jpg inside tempFile. The path is remembered in
	 * tempPicturePath so onActivityResult can find and later delete it.
	 */
	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = new File(tempFile, "TEMP_.jpg");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(commonWebView.mHostActivity.getApplicationContext(), externalDataDir.getPath()));
		tempPicturePath = externalDataDir.getPath();
		return cameraIntent;
	}

	/**
	 * Same as createCameraIntent but adds the camera-facing extra for the front camera; used when
	 * the configuration asks for mPreCamera.
	 */
	private Intent createPreCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = new File(tempFile, "TEMP_.jpg");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(commonWebView.mHostActivity.getApplicationContext(), externalDataDir.getPath()));
		tempPicturePath = externalDataDir.getPath();
		cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT);
		return cameraIntent;
	}

	/**
	 * Records into TEMP_.mp4 in tempFile with the size limit above and EXTRA_VIDEO_QUALITY 1,
	 * which MediaStore defines as high quality. The camera facing follows mVideoDirection.
	 */
	protected Intent createVideoIntent() {
		Intent videoIntent = new Intent();
		videoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		if ("1".equals(mVideoDirection)) {
			videoIntent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT);
		} else {
			videoIntent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_BACK);
		}
		videoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, VIDEO_SIZE_LIMIT);
		videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		File externalDataDir = new File(tempFile, "TEMP_.mp4");
		videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(commonWebView.mHostActivity.getApplicationContext(), externalDataDir.getPath()));
		tempVideoPath = externalDataDir.getPath();
		return videoIntent;
	}

	/**
	 * Flips the requested orientation: portrait becomes landscape and anything else becomes
	 * portrait. Both onShowCustomView and onHideCustomView call it, so the second call restores
	 * the first.
	 */
	private void fullScreen() {
		if (commonWebView.mHostActivity == null) {
			return;
		}
		if (commonWebView.mHostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			commonWebView.mHostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			commonWebView.mHostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@SuppressLint("NewApi")
	private Uri getFileUri(Context context, Uri uri) {
		if (uri == null) return null;
		Uri uri_temp = uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			// ExternalStorageProvider
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				if ("primary".equals(type)) {
					final File path = Environment.getExternalStorageDirectory();
					if (path != null) {
						String oldPath = path.getAbsolutePath() + "/" + split[1];
						uri_temp = Uri.parse("file://" + oldPath);
					}
				}
			}
			// DownloadsProvider
			else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				String id = DocumentsContract.getDocumentId(uri);
				// An empty or non-numeric downloads id is returned as it came, without the image
				// lookup below.
				if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
					return uri;
				}
				uri_temp = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), StringUtils.toLong(id, 0));
				return uri_temp;
			}
			// MediaProvider
			else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				Uri contentUri;
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					// Media documents of any type other than image, video or audio resolve to
					// null.
					return null;
				}
				return ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
			} else {
				uri_temp = uri;
			}
		} else {
			uri_temp = uri;
		}
		//对图片uri的过滤
		String imagepath = Uri.decode(uri_temp.getPath());
		// Only file-scheme paths with an image extension are mapped back to a MediaStore content
		// URI, by matching the _DATA column against the decoded path.
		if (!StringUtils.isEmpty(uri_temp.getScheme()) && uri_temp.getScheme().equals("file") && isImage(imagepath)) {
			ContentResolver cr = context.getContentResolver();
			StringBuffer buff = new StringBuffer();
			buff.append("(")
					.append(Images.ImageColumns.DATA)
					.append("=?")
					.append(")");
			Cursor cur = cr.query(
					Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{Images.ImageColumns._ID},
					buff.toString(), new String[]{imagepath}, null);
			int index = 0;
			if (cur != null) {
				// If several rows match, the loop keeps the _ID of the last one.
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getInt(cur.getColumnIndex(Images.ImageColumns._ID));
					// set _id value
				}
				cur.close();
			}
			// An index of 0 means no matching row, so the file URI is kept.
			if (index > 0) {
				uri_temp = Uri.parse("content://media/external/images/media/" + index);
				DebugLog.e(TAG, "uri_temp is ", uri_temp);
				return uri_temp;
			}
		}
		return uri_temp;
	}

	/**
	 * Maps the EXIF orientation tag to a rotation angle in degrees. A missing tag, an unknown
	 * value or a read error yields 0, which leaves the picture unrotated.
	 */
	private int getPictureDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Inserts a timestamp of the form WEBVIEW_yyyyMMdd_HHmmss before the extension, so TEMP_.jpg
	 * becomes TEMP_WEBVIEW_yyyyMMdd_HHmmss.jpg. For images only the new File is returned and
	 * getRenamePicture writes it. For videos the file is renamed on disk, and the original file is
	 * returned if the rename fails.
	 */
	private File getRenameFile(String path, boolean isImage) {
		SimpleDateFormat sdf = new SimpleDateFormat("'WEBVIEW'_yyyyMMdd_HHmmss", Locale.CHINA);
		String timeStr = sdf.format(new Date());
		if (isImage) {
			File renameFile = new File(path.replace(".jpg", timeStr + ".jpg"));
			return renameFile;
		} else {
			File renameFile = new File(path.replace(".mp4", timeStr + ".mp4"));
			File originalFile = new File(path);
			if (originalFile.renameTo(renameFile)) {
				DebugLog.d(TAG, "rename video file success");
				return renameFile;
			} else {
				return originalFile;
			}
		}
	}

	//将一个Uri文件的副本重命名上传
	private Uri getRenameFileUri(Context context, Uri oldUri, boolean isImage) {
		// Resolves the file path through the MediaStore DATA column and copies the file into
		// tempFile under a timestamped name that keeps the original extension. For example,
		// /x/photo.PNG becomes WEBVIEW_yyyyMMdd_HHmmss.PNG. A null URI, an unresolvable path or a
		// failed copy each return null.
		if (oldUri == null) {
			return null;
		}

		String path = null;
		if (isImage) {
			path = queryAbsolutePath(context, oldUri);
		} else {
			path = queryAbsoluteVideoPath(context, oldUri);
		}

		if (TextUtils.isEmpty(path)) {
			return null;
		}

		int i = path.lastIndexOf('.');
		String fileSufix = "";
		if (i != -1) {
			fileSufix = path.substring(i);
		}

		final Date date = new Date(System.currentTimeMillis());
		final String timeStr = new SimpleDateFormat("'WEBVIEW'_yyyyMMdd_HHmmss", Locale.CHINA).format(date);
		String fullName = timeStr + fileSufix;

		File oldFile = new File(path);
		File dest = new File(tempFile, fullName);
		copyFile(oldFile, dest);
		// Because copyFile swallows errors, a missing or shorter destination is the only sign of a
		// failed or partial copy.
		if (!dest.exists() || dest.length() != oldFile.length()) {
			return null;
		}

		String newPath = dest.getAbsolutePath();
		DebugLog.e(TAG, "path = ", newPath);
		return Uri.parse("file://" + Uri.decode(newPath));
	}

	//重命名图片并返回文件
	private File getRenamePicture() {
		// Decodes the camera photo at half width and height (inSampleSize 2) and rotates it
		// upright from its EXIF angle. It then writes it as JPEG at quality 80 to the timestamped
		// file; TEMP_.jpg is left for the caller to delete.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(tempPicturePath, options);
		int degree = getPictureDegree(tempPicturePath);
		if (degree != 0) {
			Matrix m = new Matrix();
			m.reset();
			m.setRotate(degree);
			// Creates a rotated, filtered copy of the decoded bitmap so that the saved JPEG no
			// longer depends on EXIF orientation.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}
		File renameFile = getRenameFile(tempPicturePath, true);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(renameFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return renameFile;
	}

	// 创建存放上传临时文件的 webview 目录
	private void initTempRootFile() {
		// Prefers the "app/download" storage directory and falls back to the app cache directory.
		// All camera captures and renamed copies go into its "webview" subfolder, which onDestroy
		// empties.
		File sdCardFile = StorageCheckor.getStorageDir(commonWebView.mHostActivity.getApplicationContext(), "app/download");
		if (sdCardFile == null) {
			sdCardFile = commonWebView.mHostActivity.getApplicationContext().getCacheDir();
		}
		if (sdCardFile != null) {
			File fileCache = new File(sdCardFile, "webview");
			if (!fileCache.exists()) {
				fileCache.mkdirs();
				DebugLog.e(TAG, "webview path = ", fileCache.getAbsolutePath());
			}
			tempFile = fileCache;
		} else {
			DebugLog.d(TAG, "webview path = null");
		}
	}

	private boolean isErrorTitle(String title) {
		boolean isError = false;
		if (title != null) {
			title = title.trim();
			isError = title.startsWith("502") || title.startsWith("404") || title.startsWith("找不到网页".trim()) || title.startsWith("http://")
					|| title.startsWith("https://") || title.endsWith(".js") || title.contains(".html");
		}
		return isError;
	}

	/**
	 * Compares the text after the last dot, ignoring case, with five image extensions. With no dot
	 * the whole string is compared, so both "photo.JPEG" and plain "png" count as images.
	 */
	private boolean isImage(String s) {
		if (StringUtils.isEmptyStr(s)) {
			return false;
		}
		String suffix = s.substring(s.lastIndexOf('.') + 1);
		return (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("gif") ||
				suffix.equalsIgnoreCase("bmp"));
	}

	/**
	 * Shows the storage-permission tip, answers the pending page callback with null so its file
	 * input is released, and drops the pending request. It reads filePathCallbackTemp, so it
	 * belongs to a flow started by onShowFileChooser.
	 */
	private void onShowFileChooserFailed() {
		QYWebViewUtils.showTip(commonWebView.mHostActivity.getApplicationContext(), commonWebView.mHostActivity.getApplicationContext().getString(R.string.permission_not_grannted_storage));
		filePathCallbackTemp.onReceiveValue(null);
		fileChooserParamsTemp = null;
		filePathCallbackTemp = null;
	}

	/**
	 * Moves the pending callback into mUploadMessages and takes the first accept type, if the page
	 * gave any, as acceptType; otherwise the previous acceptType is kept. The Throwable catch
	 * covers WebView builds where getAcceptTypes cannot be called.
	 */
	@SuppressLint("NewApi")
	private void onShowFileChooserTemp() {
		mUploadMessages = filePathCallbackTemp;

		String[] mimeTypes = null;
		try {
			if (fileChooserParamsTemp != null) {
				mimeTypes = fileChooserParamsTemp.getAcceptTypes();
			}
		} catch (Throwable t) {
			DebugLog.logMessage("CustomWebChromeClient", "cant find getAcceptTypes method " + t.getMessage());
			ExceptionUtils.logThrowable(t);
		}

		if (mimeTypes != null && mimeTypes.length > 0) {
			acceptType = mimeTypes[0];
		}

		startActivityForResult(PICK_FILE_RESULT_5);
	}

	/**
	 * Reads the DATA column of the first row for the URI. An IllegalArgumentException, raised when
	 * the provider lacks that column, is logged, and the method then falls back to the path of a
	 * file URI; anything else yields null.
	 */
	private String queryAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				return cursor.getString(column_index);
			}
		} catch (IllegalArgumentException iae) {
			DebugLog.logException(TAG, iae);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Video counterpart of queryAbsolutePath, reading MediaStore.Video.Media.DATA with the same
	 * file-URI fallback.
	 */
	private String queryAbsoluteVideoPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String[] projection = {MediaStore.Video.Media.DATA};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				return cursor.getString(column_index);
			}
		} catch (IllegalArgumentException iae) {
			DebugLog.logException(TAG, iae);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private void setTitleFromH5(boolean isOnReceivedTitle, int newProgress, String title) {
		/**
		 * 如果这个页面只有onReceivedTitle，就以onReceivedTitle方法里面获取到的页面标题为准，不以onProgressChanged方法里面获取到的页面标题为准
		 * 如果这个页面有onReceivedTitle和onProgressChanged两个方法，就以onProgressChanged为准
		 */
		if (isOnReceivedTitle) {
			// On the onReceivedTitle path the title is always applied, with error-like titles
			// replaced by an empty string.
			if (isErrorTitle(title)) {
				commonWebView.onTitleChange("");
				if (mIBaseWebChromeClient != null) {
					mIBaseWebChromeClient.setCustomTitleBarTitle(null, "");
				}
			} else {
				commonWebView.onTitleChange(title);
				if (mIBaseWebChromeClient != null) {
					mIBaseWebChromeClient.setCustomTitleBarTitle(null, title);
				}
			}
			DebugLog.e(TAG, "onReceivedTitle = ", title);
		} else {
			// On the progress path a title is applied only once loading reaches 60, and only if
			// the host is a QYWebContainer whose current title differs, so repeated progress
			// events do not reapply the same title.
			if (newProgress >= 60 && title != null) {
				Activity activity = commonWebView.mHostActivity;
				if (activity != null && activity instanceof QYWebContainer) {
					if (!title.equals(((QYWebContainer) activity).getCurrentTitle())) {
						if (isErrorTitle(title)) {
							commonWebView.onTitleChange("");
							if (mIBaseWebChromeClient != null) {
								mIBaseWebChromeClient.setCustomTitleBarTitle(null, "");
							}
						} else {
							commonWebView.onTitleChange(title);
							if (mIBaseWebChromeClient != null) {
								mIBaseWebChromeClient.setCustomTitleBarTitle(null, title);
							}
						}
						DebugLog.e(TAG, "onProgressTitle = ", title);
					}
				}
			}
		}
	}

	/**
	 * Builds an ACTION_CHOOSER around a GET_CONTENT, camera or video intent from the
	 * configuration, acceptType and permission flags, then starts it on the host activity with the
	 * given code. The branches that ask for RECORD_AUDIO or lack every permission return without
	 * starting anything.
	 */
	private void startActivityForResult(int REQUEST_CODE) {
		if (StringUtils.isEmpty(acceptType)) {
			acceptType = "*/*";
		}
		Intent choose = null;
		Intent content = new Intent(Intent.ACTION_GET_CONTENT);
		content.addCategory(Intent.CATEGORY_OPENABLE);
		content.setType(acceptType);
		choose = new Intent(Intent.ACTION_CHOOSER);
		// With mPreCamera, video-only mode opens the recorder directly; otherwise the chooser
		// shows the content picker with the front-camera intent as an extra option.
		if (commonWebView.getWebViewConfiguration() != null && commonWebView.getWebViewConfiguration().mPreCamera) {
			if (commonWebView.getWebViewConfiguration().mIsOnlyInvokeVideo) {
				choose.putExtra(Intent.EXTRA_INTENT, createVideoIntent());
			} else {
				choose.putExtra(Intent.EXTRA_INTENT, content);
				choose.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createPreCameraIntent()});
			}
		} else {
			if (commonWebView.getWebViewConfiguration() != null && commonWebView.getWebViewConfiguration().mIsOnlyInvokeVideo) {
				// Video-only mode needs RECORD_AUDIO first. If it is missing, the request is made
				// and this call stops; a grant re-enters here through onRequestPermissionsResult
				// with PICK_FILE_RESULT_5.
				if (ContextCompat.checkSelfPermission(commonWebView.mHostActivity.getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					// 调用webview时提前申请录音权限
					ActivityCompat.requestPermissions(commonWebView.mHostActivity, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORD_VIDEO);
					return;
				}
				choose.putExtra(Intent.EXTRA_INTENT, createVideoIntent());
			} else if (commonWebView.getWebViewConfiguration() != null && acceptType.contains("video")) {
				if (commonWebView.getWebViewConfiguration().mNeedAudio) {//跟着上层允许的开关走
					if (ContextCompat.checkSelfPermission(commonWebView.mHostActivity.getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						// 调用webview时提前申请录音权限
						ActivityCompat.requestPermissions(commonWebView.mHostActivity, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORD_VIDEO);
						return;
					}
				}
				choose.putExtra(Intent.EXTRA_INTENT, createVideoIntent());
			} else if (commonWebView.getWebViewConfiguration() != null && acceptType.contains("camera") && haveCameraPermission) {
				choose.putExtra(Intent.EXTRA_INTENT, createVideoIntent());
			} else {
				// In the general case, camera-only is offered when storage is denied, both picker
				// and camera when both are granted, the picker alone when only storage is granted,
				// and nothing otherwise.
				if (!haveStoragePermission && haveCameraPermission && isNeedSupportCamera) {
					choose.putExtra(Intent.EXTRA_INTENT, createCameraIntent()); //没有文件权限，只有摄像头权限
				} else if (haveStoragePermission && haveCameraPermission && isNeedSupportCamera) {
					choose.putExtra(Intent.EXTRA_INTENT, content);
					choose.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createCameraIntent()});
				} else if (haveStoragePermission) {
					choose.putExtra(Intent.EXTRA_INTENT, content);
				} else {
					return;
				}
				choose.putExtra(Intent.EXTRA_TITLE, commonWebView.mHostActivity.getApplicationContext().getString(R.string.pick_file));
			}
		}
		commonWebView.mHostActivity.startActivityForResult(choose, REQUEST_CODE);
	}

	//将Base64字符串更新到web页面
	private void updateBase64File(String content, String type) {
		// Builds a javascript: URL that calls the page's onupload with the Base64 content and
		// type, and loads it through loadUrlWithOutFilter. NO_WRAP encoding keeps the content free
		// of line breaks inside the quoted literal.
		final String jsString = "javascript:IqiyiUploader.onupload({\"_content\":'" + content + "',\"_type\":\"" + type + "\"})";
		DebugLog.d(TAG, jsString);
		if (commonWebView != null) {
			commonWebView.loadUrlWithOutFilter(jsString);
		}
	}

	/**
	 * Rejects files over 2097152 bytes (2 MiB) with a tip. Otherwise it reads the whole file into
	 * memory in 1024-byte chunks, Base64-encodes it and passes the extension as the type.
	 */
	private void uploadFile(final String path, final String value) {
		File file = new File(path);
		long size = file.length();

		DebugLog.e(TAG, "file size = ", String.valueOf(size / 1024f / 1024f));

		if (size > 2097152L) {
			QYWebViewUtils.showTip(commonWebView.mHostActivity.getApplicationContext(), commonWebView.mHostActivity.getApplicationContext().getString(R.string.file_too_large));
			return;
		}
		byte[] bytes = new byte[1024];
		ByteArrayOutputStream bai = null;
		FileInputStream inputStream = null;
		try {
			bai = new ByteArrayOutputStream();
			inputStream = new FileInputStream(file);
			int len = 0;
			while ((len = inputStream.read(bytes)) > 0) {
				bai.write(bytes, 0, len);
			}
			bai.flush();
			bai.close();
			String base64Str = Base64.encodeToString(bai.toByteArray(), Base64.NO_WRAP);
			updateBase64File(base64Str, value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeObject(inputStream);
			closeObject(bai);
		}
	}

	/**
	 * Reads only the bounds first, then decodes with the divisor from calculateInSampleSize. The
	 * JPEG is re-encoded from quality 100 in steps of 10 until it is at most 200 KB. The loop
	 * stops after the quality-10 pass even if that is still larger, and the result is always sent
	 * with type "jpg".
	 */
	private void uploadNormalPicture(String absolutePath) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			newOpts.inJustDecodeBounds = true;
			bm = BitmapFactory.decodeFile(absolutePath, newOpts);
			newOpts.inSampleSize = calculateInSampleSize(newOpts.outWidth, newOpts.outHeight);
			newOpts.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(absolutePath, newOpts);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (bm != null) {
				int quality = 100;
				// 逐步降低质量，直到不超过200KB
				do {
					baos.reset();
					bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					quality -= 10;
				} while (baos.toByteArray().length / 1024 > 200 && quality > 0);
				baos.flush();
				baos.close();
				String base64Str = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
				updateBase64File(base64Str, "jpg");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bm != null) {
				bm.recycle();
			}
		}
	}

	/**
	 * May return null when initTempRootFile found no directory.
	 */
	public File getTempFile() {
		return tempFile;
	}

	/**
	 * Supplies an empty full-size FrameLayout as the placeholder while a video loads.
	 */
	@Override
	public View getVideoLoadingProgressView() {
		FrameLayout frameLayout = new FrameLayout(commonWebView.mHostActivity.getApplicationContext());
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return frameLayout;
	}

	/**
	 * Handles three request codes. The two callback-based codes answer and then clear their
	 * callback even on cancel, while PICK_FILE_CUSTOM_RESULT pushes the file into the page
	 * instead.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == PICK_FILE_RESULT) {
			if (mUploadMessage != null && resultCode == Activity.RESULT_OK) {
				// A camera photo is recognised by a file over 512 bytes at tempPicturePath, not by
				// the returned intent, so this check must come before the picker branch.
				if (!StringUtils.isEmpty(tempPicturePath) && new File(tempPicturePath).length() > 512) { //调用的是系统相机
					Uri result = Uri.fromFile(getRenamePicture());
					mUploadMessage.onReceiveValue(result);
					boolean isDelete = new File(tempPicturePath).delete();
					DebugLog.e(TAG, "delete tempPicture: ", isDelete);
				} else if (intent != null) {
					Uri result = intent.getData();
					result = getFileUri(commonWebView.mHostActivity.getApplicationContext(), result);
					if(ignoreFileName)
						result = getRenameFileUri(commonWebView.mHostActivity.getApplicationContext(), result, true);
					if (result != null) {
						DebugLog.e(TAG, "path = ", result.toString());
					}
					mUploadMessage.onReceiveValue(result);
				}
			} else {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
			}
			mUploadMessage = null;
		}
		// Order matters here: a camera photo is checked first, then a recorded video, then a
		// picked document. The video branch also requires a configuration.
		if (requestCode == PICK_FILE_RESULT_5) {    //5.0 version
			if (mUploadMessages != null && resultCode == Activity.RESULT_OK) {
				if (!StringUtils.isEmpty(tempPicturePath) && new File(tempPicturePath).length() > 512) { //调用的是系统相机相机
					Uri result = Uri.fromFile(getRenamePicture());
					if (result != null) {
						mUploadMessages.onReceiveValue(new Uri[]{result});
					} else {
						mUploadMessages.onReceiveValue(null);
					}
					boolean isDelete = new File(tempPicturePath).delete();
					DebugLog.e(TAG, "delete tempPicture: ", isDelete);

				} else if (!StringUtils.isEmpty(tempVideoPath) && new File(tempVideoPath).length() > 512 && commonWebView.getWebViewConfiguration() != null) {
					File videoFile = getRenameFile(tempVideoPath, false);
					Uri result = Uri.fromFile(videoFile);
					if (result != null) {
						mUploadMessages.onReceiveValue(new Uri[]{result});
					} else {
						mUploadMessages.onReceiveValue(null);
					}
					// The original TEMP_.mp4 is deleted only when the rename produced a different
					// file; otherwise the returned file is the original and must be kept.
					if (!videoFile.equals(new File(tempVideoPath))) {
						boolean isDelete = new File(tempVideoPath).delete();
						DebugLog.e(TAG, "delete tempPicture: ", isDelete);
					}
				} else if (intent != null) { //调用的是系统选择器
					Uri uri = intent.getData();
					uri = getFileUri(commonWebView.mHostActivity.getApplicationContext(), uri);
					// Without READ_EXTERNAL_STORAGE the picked file is not passed on, and
					// onShowFileChooserFailed answers the request with null instead.
					if (ContextCompat.checkSelfPermission(commonWebView.mHostActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						onShowFileChooserFailed();
					} else {
						// Video-only mode resolves the pick as a video path; otherwise it is
						// copied as an image only when ignoreFileName is set, and left as resolved
						// when it is not.
						if (commonWebView.getWebViewConfiguration() != null && commonWebView.getWebViewConfiguration().mIsOnlyInvokeVideo) {
							uri = getRenameFileUri(commonWebView.mHostActivity.getApplicationContext(), uri, false);
						} else if (ignoreFileName) {
							uri = getRenameFileUri(commonWebView.mHostActivity.getApplicationContext(), uri, true);
						}
						if (uri != null) {
							mUploadMessages.onReceiveValue(new Uri[]{uri});
							DebugLog.e(TAG, "path = ", uri.toString());
						} else {
							mUploadMessages.onReceiveValue(null);
						}
					}
				}
			} else {
				if (mUploadMessages != null) {
					mUploadMessages.onReceiveValue(null);
				}
			}
			mUploadMessages = null;
		}
		// A cancelled custom pick is dropped silently. A camera photo is re-encoded and uploaded;
		// otherwise the picked path is resolved and checked against acceptType.
		if (requestCode == PICK_FILE_CUSTOM_RESULT) {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (!StringUtils.isEmpty(tempPicturePath) && new File(tempPicturePath).length() > 512) { //调用的是系统相机
				uploadNormalPicture(getRenamePicture().getAbsolutePath());
				boolean isDelete = new File(tempPicturePath).delete();
				DebugLog.e(TAG, "delete tempPicture: ", isDelete);
				return;
			}
			if (intent == null || intent.getData() == null) {
				return;
			}
			Uri uri = intent.getData();
			uri = getFileUri(commonWebView.mHostActivity.getApplicationContext(), uri);
			String path = queryAbsolutePath(commonWebView.mHostActivity.getApplicationContext(), uri);
			if (!StringUtils.isEmpty(path) && !acceptType.contains("image") || isImage(path)) {
				String value = path.substring(path.lastIndexOf('.') + 1);
				// GIFs and non-images go through uploadFile unchanged with their extension as the
				// type; other images are downscaled and re-encoded as JPEG.
				if (!value.equalsIgnoreCase("gif") && isImage(path)) {
					uploadNormalPicture(path);
				} else {
					uploadFile(path, value);
				}
			} else {
				QYWebViewUtils.showTip(commonWebView.mHostActivity.getApplicationContext(), commonWebView.mHostActivity.getApplicationContext().getString(R.string.not_support_type));
				DebugLog.e(TAG, "not_support_type path = ", path);
			}

		}
	}

	/**
	 * Logs every console message and returns true, which marks the message as handled.
	 */
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		super.onConsoleMessage(consoleMessage);
		if (null != consoleMessage) {
			DebugLog.e("qiso", consoleMessage.message(), " -- From line ", consoleMessage.lineNumber(), " of ", consoleMessage.sourceId());
		}
		return true;
	}

	/**
	 * Deletes the top-level files of the temporary directory on a background thread so the caller
	 * is not blocked by disk work.
	 */
	@Override
	public void onDestroy() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!tempFile.exists()) return;
				File[] files = tempFile.listFiles();
				if (files == null) return;
				for (File file : files) {
					DebugLog.e(TAG, "delete file ", file.getName());
					file.delete();
				}
			}
		}, "delteFile").start();
	}

	/**
	 * Grants immediately, without retaining the decision, when both location permissions are held
	 * or when a grant was already made through this prompt. Otherwise it requests both permissions
	 * and keeps origin and callback so onRequestPermissionsResult can call this method again.
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		mOrigin = origin;
		mCallback = callback;

		int coarsePermission = ContextCompat.checkSelfPermission(commonWebView.mHostActivity.getApplicationContext(), permission.ACCESS_COARSE_LOCATION);
		int finePermission = ContextCompat.checkSelfPermission(commonWebView.mHostActivity.getApplicationContext(), permission.ACCESS_FINE_LOCATION);
		if ((coarsePermission == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED) || !isFirstRequestGeolocation) {
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		} else {
			String[] permissions = new String[]{permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION};
			ActivityCompat.requestPermissions(commonWebView.mHostActivity, permissions, REQUEST_LOCATION);
		}
	}

	/**
	 * Undoes onShowCustomView: it flips the orientation back, notifies the saved callback, and
	 * then restores the WebView and empties the full-screen layout only for a QYWebContainer host
	 * that has one.
	 */
	@Override
	public void onHideCustomView() {
		fullScreen();

		if (mCustomViewCallback != null) {
			mCustomViewCallback.onCustomViewHidden();
		}

		if (commonWebView == null || commonWebView.mHostActivity == null) {
			return;
		}

		if (!(commonWebView.mHostActivity instanceof QYWebContainer) || ((QYWebContainer) commonWebView.mHostActivity).mFullScreenVideoLayout == null) {
			return;
		}

		if (commonWebView.getWebview() != null) {
			commonWebView.getWebview().setVisibility(View.VISIBLE);
		}

		((QYWebContainer) commonWebView.mHostActivity).mFullScreenVideoLayout.setKeepScreenOn(false);
		((QYWebContainer) commonWebView.mHostActivity).mFullScreenVideoLayout.removeAllViews();
		((QYWebContainer) commonWebView.mHostActivity).mFullScreenVideoLayout.setVisibility(View.GONE);
		super.onHideCustomView();
	}

	/**
	 * When loading finishes on an empty layout, the page body is cleared through JavaScript. The
	 * WebView's current title is then offered on the progress path of setTitleFromH5.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100 && commonWebView.isEmptyLayout()) {
			DebugLog.log("CustomWebViewClient", "newProgress == 100 && commonWebView is empty");
			commonWebView.loadUrl("javascript:try{document.body.innerHTML=\"\";}catch(e){}");
		}

		setTitleFromH5(false, newProgress, view.getTitle());
	}

	/**
	 * Passes -1 as the progress because the onReceivedTitle path of setTitleFromH5 ignores it.
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		/**
		 * 如果这个页面只有onReceivedTitle，就以onReceivedTitle方法里面获取到的页面标题为准，不以onProgressChanged方法里面获取到的页面标题为准
		 * 如果这个页面有onReceivedTitle和onProgressChanged两个方法，就以onProgressChanged为准
		 */
		setTitleFromH5(true, -1, title);
	}

	/*
	 * Requests Permission Callback
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Branches on the three request codes this client issues; codes it did not issue fall
		// through with no effect.
		if (requestCode != PERMISSION_RECORD_VIDEO) {
			if (requestCode == REQUEST_PERMISSION) {
				// Only granted entries change a flag; a denied camera entry leaves
				// haveCameraPermission false as onShowFileChooser set it.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						if (permission.CAMERA.equals(permissions[i])) {
							haveCameraPermission = true;
						} else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
							haveStoragePermission = true;
						}
					}
				}

				if (haveStoragePermission || haveCameraPermission) { //有文件权限，或有摄像头权限都可以走流程了
					onShowFileChooserTemp();
				} else {
					onShowFileChooserFailed();
				}
			} else if (requestCode == REQUEST_LOCATION) {
				// 上报用户状态
				if (DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getLocationPermissionCallback() != null) {
					DelegateUtil.getInstance().delegate.getLocationPermissionCallback().callback();
				}

				boolean grantedResult = true;
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						grantedResult = false;
						break;
					}
				}

				if (grantedResult && mCallback != null && !TextUtils.isEmpty(mOrigin)) {
					//如果第一次就给了权限。那么就点击后续就直接允许了
					isFirstRequestGeolocation = false;
					onGeolocationPermissionsShowPrompt(mOrigin, mCallback);
				}
			}
			// 调 webview 前提前申请的录音权限
		} else if (grantResults.length > 0) {
			// This is the answer to the RECORD_AUDIO request from startActivityForResult. A grant
			// reopens the chooser with PICK_FILE_RESULT_5; a denial shows a tip and answers both
			// pending callbacks with null so the page is not left waiting.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (commonWebView != null) {
					startActivityForResult(CommonWebChromeClient.PICK_FILE_RESULT_5);
				}
			} else {
				// 权限不通过时，提示用户
				QYWebViewUtils.showTip(commonWebView.mHostActivity.getApplicationContext(), "因录屏权限未开启，该功能尚无法使用，去设置中开启。");
				if (mUploadMessages != null) {
					mUploadMessages.onReceiveValue(null);
					mUploadMessages = null;
				}
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		}
	}

	/**
	 * Needs a host activity and a WebView. It flips the orientation and hides the WebView, then
	 * moves the page's full-screen view into the container's full-screen layout with the screen
	 * kept on. The callback is saved for onHideCustomView.
	 */
	@Override
	public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
		if (commonWebView == null || commonWebView.mHostActivity == null) {
			return;
		}

		if (commonWebView.getWebview() == null) {
			return;
		}
		fullScreen();
		commonWebView.getWebview().setVisibility(View.GONE);
		if (!(commonWebView.mHostActivity instanceof QYWebContainer) || ((QYWebContainer) commonWebView.mHostActivity).mFullScreenVideoLayout == null) {
			return;
		}

		((QYWebContainer) commonWebView.mHostActivity).mFullScreenVideoLayout.setVisibility(View.VISIBLE);
		((QYWebContainer) commonWebView.mHostActivity).mFullScreenVideoLayout.addView(view);
		((QYWebContainer) commonWebView.mHostActivity).mFullScreenVideoLayout.setKeepScreenOn(true);
		mCustomViewCallback = customViewCallback;
		super.onShowCustomView(view, customViewCallback);
	}

	/**
	 * Sets the support flag to 1, then returns false below Lollipop so WebView handles the request
	 * itself. Otherwise it stores the request and either asks for CAMERA, resuming in
	 * onRequestPermissionsResult, or opens the chooser at once. Returning true commits this client
	 * to answering the callback.
	 */
	@SuppressLint("NewApi")
	//添加文件上传功能
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		DebugLog.d(TAG, "onShowFileChooser");
		checkSupportUploadContainerNew.setIsSupportUpload(1);
		if (!checkSupportUploadContainerNew.isSupport()) {
			return true;
		}

		boolean isSupport = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			isSupport = true;
		}
		if (!isSupport) { //5.0以下的机器
			/**如果返回false，不支持上传 */
			return false;
		}

		fileChooserParamsTemp = fileChooserParams;
		filePathCallbackTemp = filePathCallback;

		String[] permissions = null;

		int hasCameraPermission = ContextCompat.checkSelfPermission(commonWebView.mHostActivity.getApplicationContext(), permission.CAMERA);

		if (hasCameraPermission != PackageManager.PERMISSION_GRANTED && isNeedSupportCamera) {
			permissions = new String[]{permission.CAMERA};
			haveCameraPermission = false;
		} else if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
			haveCameraPermission = true;
		}

		if (permissions != null) {
			ActivityCompat.requestPermissions(commonWebView.mHostActivity, permissions, REQUEST_PERMISSION);
		} else {
			onShowFileChooserTemp();
		}
		return true;
	}

	/**
	 * Opens a chooser whose result is pushed into the page as Base64 by onActivityResult rather
	 * than through a callback.
	 */
	public void openCustomFileChooser(String acceptType, String capture) {
		this.acceptType = acceptType;
		if (commonWebView.mHostActivity.getApplicationContext() == null) {
			return;
		}
		startActivityForResult(PICK_FILE_CUSTOM_RESULT);
	}

	/**
	 * Overload taking a capture hint; it records the accept type and shares the private
	 * openFileChooser path with the two-argument overload.
	 */
	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		DebugLog.d(TAG, "openFileChooser 4.1");
		this.acceptType = acceptType;
		openFileChooser(uploadMsg);
	}

	public void setIBaseWebChromeClient(IBaseWebChromeClient iBaseWebChromeClient) {
		mIBaseWebChromeClient = iBaseWebChromeClient;
	}

	/**
	 * False makes picked files go to the callback under their resolved URI instead of as a
	 * timestamped copy in tempFile.
	 */
	public void setIsIgnoreFileName(boolean isIgnoreFileName) {
		this.ignoreFileName = isIgnoreFileName;
	}

	public void setIsNeedSupportCamera(boolean isNeedSupportCamera) {
		this.isNeedSupportCamera = isNeedSupportCamera;
	}

	//添加Web通知调用文件服务 判断是否添加检查上传文件功能
	public void setIsNeedSupportUploadForKitKat(boolean isNeedSupportUploadForKitKat) {
		// Enabling this registers the container as the page's JavaScript object
		// CheckSupportUploadContainer; disabling it later does not remove the registration.
		this.isNeedSupportUploadForKitKat = isNeedSupportUploadForKitKat;
		if (this.isNeedSupportUploadForKitKat) {
			if (commonWebView != null && commonWebView.getWebview() != null) {
				commonWebView.getWebview().addJavascriptInterface(checkSupportUploadContainerNew, "CheckSupportUploadContainer");
			}
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		DebugLog.d(TAG, "openFileChooser 3.0");
		this.acceptType = acceptType;
		openFileChooser(uploadMsg);
	}

	/**
	 * On Android releases beginning "4.4" with KitKat support enabled, the flag is set to 0, and
	 * to 1 otherwise. When the container reports no support, the callback is not stored and no
	 * chooser opens; otherwise the callback is kept for PICK_FILE_RESULT.
	 */
	private void openFileChooser(ValueCallback<Uri> uploadMsg) {
		DebugLog.d(TAG, "openFileChooser");

		if (android.os.Build.VERSION.RELEASE.substring(0, 3).equals("4.4") && isNeedSupportUploadForKitKat) {
			checkSupportUploadContainerNew.setIsSupportUpload(0);
		} else {
			checkSupportUploadContainerNew.setIsSupportUpload(1);
		}
		if (!checkSupportUploadContainerNew.isSupport()) {
			return;
		}

		mUploadMessage = uploadMsg;

		startActivityForResult(PICK_FILE_RESULT);
	}

}
