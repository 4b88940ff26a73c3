/*
 * Background task that turns a captured card bitmap into a recognized card number plus a cropped
 * card image. In doInBackground it compresses the bitmap to JPEG, building a smaller copy first
 * when the bitmap is wider than 640, and uploads the bytes. It then posts the returned image URL,
 * with a signed form, to a recognition endpoint and crops the bitmap around the reported card
 * rectangle. Both HTTP calls share one OkHttpClient, and that client is built before either call
 * runs. onPostExecute either returns the bundle to CaptureActivity as its result, or shows a
 * network-failure toast and restarts alignment. The activity is reachable only through a weak
 * reference.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;
import com.iqiyi.commom.utils.SecretKeyUtils;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.user.UserInfoTools;
import app.ui.ids.DimenResources;
import app.ui.ids.StringIds;
import org.velreren.basecore.io.FileUtils;

class CardRecognizeTask extends AsyncTask<Void, Integer, Bundle> {
    private final static String TAG = "a";

    /**
     * Held weakly so the running task does not keep a finished activity alive. Each use checks for
     * null, and onPostExecute clears the reference.
     */
    private WeakReference<CaptureActivity> activityRef;
    /**
     * The task owns this bitmap. loadBitmapBytes may replace it with a scaled copy, and
     * buildResultBundle recycles it once the crop has been made.
     */
    private Bitmap bitmap;
    /**
     * Read once at construction. It is sent in the upload URL and the recognition form, and it is
     * also the key passed to SecretKeyUtils.sign.
     */
    private String authToken;
    /**
     * Left null until doInBackground builds it. executeRequest dereferences it, so no request can
     * be made before that step.
     */
    private OkHttpClient client;

    CardRecognizeTask(CaptureActivity activity, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.activityRef = new WeakReference<>(activity);
        this.authToken = UserInfoTools.getUserAuthCookie();
    }

    private String buildUploadUrl(String token, int length) {
        return "https://upload.payservice.example/common_upload?"
                + "qichuan_bizid=pay_scan_card&"
                + "bizid=jy_pay_prod&"
                + "type=prod&"
                + "role=card&"
                + "business_type=image&"
                + "file_type=jpg&"
                + "file_size=" + length + "&"
                + "access_token=" + token + "&"
                + "auth_token=" + authToken;
    }

    /**
     * Returns JPEG bytes at quality 90, or null if the bitmap is missing, recycled or fails to
     * encode. When the width is over 640, the height is scaled in proportion: 1280x800 becomes
     * 640x400. The crop coordinates used later therefore apply to this scaled image.
     */
    private byte[] loadBitmapBytes() {
        if (bitmap == null || bitmap.isRecycled()) return null;
        byte[] bytes = null;
        ByteArrayOutputStream baos = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > 640) {
                // too large
                int ideaHeight = 640 * height / width;
                Bitmap target = Bitmap.createScaledBitmap(bitmap, 640, ideaHeight, false);
                // createScaledBitmap can return the same instance. Recycling only a distinct
                // original avoids recycling the bitmap that is still in use.
                if (target != bitmap) {
                    bitmap.recycle();
                    bitmap = target;
                }
            }
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            bytes = baos.toByteArray();
            Logger2.debug(TAG, "JPEG bytes: " + bytes.length);
        } catch (Throwable e) {
            Logger2.error(e);
        } finally {
            FileUtils.closeQuietly(baos);
        }
        return bytes;
    }

    /**
     * Returns the uploaded image's httpInnerUrl, or "" in several cases: the activity is gone, the
     * body is empty, the code differs from A00000, or the JSON cannot be read. A missing data
     * object makes getJSONObject throw, and that exception is caught below.
     */
    private String uploadImage(byte[] bytes) {
        CaptureActivity activity = activityRef.get();
        if (activity == null) return "";
        String url = buildUploadUrl(activity.getAccessToken(), bytes.length);
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("image/jpeg"), bytes))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        String str = executeRequest(request);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject j = new JSONObject(str);
                if (!"A00000".equals(j.optString("code"))) return "";
                j = j.getJSONObject("data");
                if (j == null) return "";
                String imageUrl = j.optString("httpInnerUrl", "");
                Logger2.debug(TAG, "File url is: " + imageUrl);
                return imageUrl;
            } catch (JSONException e) {
                Logger2.error(e);
            }
        }
        return "";
    }

    /**
     * The sign field is computed over the three other parameters, then added, so it does not sign
     * itself. The form holds all four entries in HashMap iteration order. An empty or unparseable
     * reply gives null.
     */
    private RecognizeResult recognizeCard(String imageUrl) {
        Map<String, String> params = new HashMap<>(4);
        params.put("authCookie", authToken);
        params.put("version", "1.0.0");
        params.put("url", imageUrl);
        String sign = SecretKeyUtils.sign(params, authToken);
        params.put("sign", sign);
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> r : params.entrySet()) {
            builder.add(r.getKey(), r.getValue());
        }
        Request request = new Request.Builder()
                .url("https://api.payservice.example/bank/image/identify")
                .post(builder.build())
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        String result = executeRequest(request);
        return RecognizeResult.parse(result);
    }

    /**
     * Expands the recognized card rectangle to the aspect ratio of the on-screen box: screen width
     * minus two p_dimen_35 margins, by p_dimen_55 in height. The expansion is centred on the
     * original rectangle. Example: box 1000x200 and card 400x100 at (100,50); 1000*100 > 200*400,
     * so width = 1000*100/200 = 500, height stays 100, left = 100-(500-400)/2 = 50, top 50.
     * Returns null if the activity is gone.
     */
    private Bundle buildResultBundle(RecognizeResult result) {
        CaptureActivity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        Resources res = activity.getResources();
        int viewLeft = res.getDimensionPixelSize(DimenResources.p_dimen_35);
        DisplayMetrics dm = res.getDisplayMetrics();

        int left;
        int top;
        int width;
        int height;
        int viewWidth = dm.widthPixels - viewLeft * 2;
        int viewHeight = res.getDimensionPixelSize(DimenResources.p_dimen_55);
        if (viewWidth * result.height > viewHeight * result.width) {
            // 长边，调整 left 和 right;
            width = viewWidth * result.height / viewHeight;
            height = result.height;
            left = result.left - (width - result.width) / 2;
            top = result.top;
        } else {
            // 短边，调整 top , bottom;
            width = result.width;
            height = viewHeight * result.width / viewWidth;
            left = result.left;
            top = result.top - (height - result.height) / 2;
        }
        // If the expanded rectangle would leave the bitmap, the raw recognized rectangle is used
        // instead. An out-of-range raw rectangle makes createBitmap throw, which doInBackground
        // turns into a null result.
        if (top < 0 || top + height >= bitmap.getHeight()
                || left < 0 || left + width >= bitmap.getWidth()) {
            width = result.width;
            height = result.height;
            left = result.left;
            top = result.top;
        }

        // This local bitmap shadows the field. The source is recycled only when createBitmap
        // returned a new instance, because recycling a shared instance would break the bitmap
        // placed in the bundle.
        Bitmap bitmap = Bitmap.createBitmap(this.bitmap, left, top, width, height);
        if (bitmap != this.bitmap) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra.number", result.bankcardNo);
        bundle.putParcelable("extra.bitmap", bitmap);
        return bundle;
    }

    /**
     * Checked before each costly step. The thrown exception is caught in doInBackground, so a
     * cancelled task ends with a null result.
     */
    private void checkCancelled() throws InterruptedException {
        if (isCancelled()) {
            publishProgress(2);
            throw new InterruptedException("Cancelled.");
        }
    }

    /**
     * Steps run in a fixed order: load bytes, build the client, upload, recognize, crop. Any
     * failed step returns null. Any exception, including the one for cancellation, is logged and
     * also yields null.
     */
    @Override
    protected Bundle doInBackground(Void... params) {
        try {
            checkCancelled();

            byte[] bytes = loadBitmapBytes();
            if (bytes == null) {
                Logger2.debug(TAG, "Failed to load bytes from bitmap.");
                publishProgress(1);
                return null;
            }

            checkCancelled();

            // init okHttpClient
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The client built just above must exist here, because uploadImage reaches
            // executeRequest, which uses the field.
            publishProgress(10);
            String imageUrl = uploadImage(bytes);
            if (TextUtils.isEmpty(imageUrl)) {
                publishProgress(12);
                return null;
            }

            publishProgress(11);

            checkCancelled();

            publishProgress(20);
            RecognizeResult result = recognizeCard(imageUrl);
            if (result == null) {
                publishProgress(22);
                Logger2.debug(TAG, "Failed to parse result");
                return null;
            }

            // parse defaults a missing result to -2, so only an explicit 0 counts as success.
            if (result.result != 0) {
                // failure
                publishProgress(22);
                Logger2.debug(TAG, "Failed " + result.msg);
                return null;
            }
            publishProgress(21);
            return buildResultBundle(result);
        } catch (Exception e) {
            Logger2.error(e);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /**
     * Does nothing if the task was cancelled, or if the activity is gone or not resumed. On
     * success the bundle's extra.number and extra.bitmap become the RESULT_OK extras. A null
     * bundle, from any failure, shows the toast and restarts box alignment.
     */
    @Override
    protected void onPostExecute(Bundle result) {
        if (isCancelled()) return;
        CaptureActivity activity = activityRef.get();
        if (activity != null && activity.isCaptureResumed()) {
            activity.progressView.setVisibility(View.GONE);
            if (result != null) {
                Intent intent = new Intent();
                intent.putExtras(result);
                activity.setResult(Activity.RESULT_OK, intent);
                // success
                activity.finish();
            } else {
                ToastUtils2.showResToast(
                        activity, StringIds.qy_w_bankcardscan_network_failed);
                activity.restartBoxAlign();
            }
        }
        activityRef.clear();
    }

    /**
     * Returns the body text whatever the HTTP status is, so callers judge the reply only by its
     * JSON code. On IOException it returns "", which callers treat as failure.
     */
    private String executeRequest(Request request) {
        Response response;
        String str = "";
        try {
            response = client.newCall(request).execute();
            Logger2.debug(TAG, "Http status: " + response.code());
            str = response.body().string();
            // the body may hold the card number, so only its size is logged
            Logger2.debug(TAG, "Http response length: " + str.length());
        } catch (IOException e) {
            Logger2.error(e);
        }
        return str;
    }

    /**
     * Parsed recognition reply. buildResultBundle treats left, top, width and height as pixel
     * coordinates in the task's bitmap.
     */
    private static class RecognizeResult {
        int result;
        String msg;
        String bankcardNo;

        int left;
        int top;
        int width;
        int height;

        /**
         * Returns null for empty text, invalid JSON, a code other than 10000, or a missing data
         * object. Otherwise every field is read with a default, so a result object is always
         * produced.
         */
        static RecognizeResult parse(String str) {
            if (TextUtils.isEmpty(str)) return null;
            JSONObject json;
            RecognizeResult result;
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                Logger2.error(e);
                return null;
            }

            // code 10000 means the data is valid.
            if (!"10000".equals(json.optString("code", "")))
                return null;

            json = json.optJSONObject("data");
            if (json == null) return null;

            result = new RecognizeResult();
            result.result = json.optInt("result", -2);
            result.msg = json.optString("msg", "");
            result.bankcardNo = json.optString("bankcard_no");

            // Missing coordinates default to 0, so the rectangle may be empty and the crop would
            // then fail.
            result.left = json.optInt("left");
            result.top = json.optInt("top");
            result.width = json.optInt("width");
            result.height = json.optInt("height");

            return result;
        }
    }
}
