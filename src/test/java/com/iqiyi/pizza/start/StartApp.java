package com.iqiyi.pizza.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: plays the device's part under Robolectric and no more. Robolectric
 * creates the Application the manifest names; this then launches the launcher activity (or the
 * activity given as -Dstart.activity, with -Dstart.extras=key=value,...) as Android does, runs the
 * main looper until the app settles, starting each activity the app starts in turn, and prints the
 * activity that shows with its view tree, and saves a screenshot to target/start.png.
 * Not part of the test suite: build/start.sh runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        device();
        Intent intent = firstIntent(app);
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Activity shown = null;
        for (int hop = 0; hop < 10 && (intent != null || (shown != null && shown.isFinishing() && stack.size() > 1)); hop++) {
            if (intent == null) {
                // The shown activity finished without starting another: the one below it shows again.
                stack.pop().pause().stop().destroy();
                shown = stack.peek().restart().resume().get();
                System.out.println("Back to " + shown.getClass().getName());
            } else {
                System.out.println("Launching " + intent.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                if (shown != null && shown.isFinishing()) {
                    stack.pop().pause().stop().destroy();
                } else if (!stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(cls, intent).setup());
                shown = stack.peek().get();
            }
            intent = settle(shown, Long.getLong("start.settleMillis", 5000L));
            if (intent != null && intent.getComponent() == null) {
                intent = resolve(app, intent);
            }
        }
        if (shown != null) {
            System.out.println("Shown: " + shown.getClass().getName());
            View root = shown.getWindow().getDecorView();
            dump(root, 0);
            screenshot(root, new File(System.getProperty("start.png", "target/start.png")));
        }
    }

    private static Intent firstIntent(Application app) {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            intent = resolve(app, intent);
        } else {
            intent = new Intent().setComponent(new ComponentName(app, name));
        }
        String extras = System.getProperty("start.extras", "");
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) intent.setData(android.net.Uri.parse(data)).setAction(Intent.ACTION_VIEW);
        return intent;
    }

    private static Intent resolve(Application app, Intent intent) {
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(intent, 0);
        if (infos.isEmpty()) return null;
        ResolveInfo info = infos.get(0);
        return new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Runs the main looper in steps until millis pass or the activity starts another one. */
    private static Intent settle(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            composeTextures(activity.getWindow().getDecorView());
            answerPermissionRequest(activity);
            answerPolicyDialog(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /**
     * The system's permission prompt, answered as a user who taps Allow: the permissions are granted
     * and the activity gets its result, as Android delivers it.
     */
    private static void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        System.out.println("Permission prompt answered Allow: " + String.join(", ", request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static ShadowActivity.PermissionsRequest answered;

    /** A first start's privacy policy dialog, answered as a user who taps Agree, as a permission prompt is. */
    private static void answerPolicyDialog(Activity activity) {
        if (!(activity instanceof com.iqiyi.pizza.permission.PrivacyDialogActivity) || activity.isFinishing()) return;
        android.app.Dialog dialog = ((com.iqiyi.pizza.permission.PrivacyDialogActivity) activity).getDialog();
        if (dialog == null || !dialog.isShowing()) return;
        View agree = withText(dialog.getWindow().getDecorView(), activity.getString(com.iqiyi.pizza.R.string.privacy_agree));
        if (agree == null) return;
        System.out.println("Privacy policy dialog answered Agree");
        agree.performClick();
    }

    private static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The media store as an app targeting SDK 28 finds it: it takes a file's path (Robolectric's own refuses _data). */
    public static class MediaStoreOfSdk28 extends ContentProvider {
        public final List<ContentValues> inserted = new CopyOnWriteArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return ContentUris.withAppendedId(uri, inserted.size());
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The device the start plays, where Robolectric's differs from a phone the app targets: it is on
     * Wi-Fi (Robolectric's is on mobile data, where the feed asks before it plays), and its media store
     * is the one the app's target SDK 28 finds. Returns that media store.
     */
    public static MediaStoreOfSdk28 device() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MediaStoreOfSdk28 mediaStore = new MediaStoreOfSdk28();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        return mediaStore;
    }

    /**
     * The device's compositor (Robolectric draws no TextureView): each laid-out TextureView that
     * shows gets its surface texture, and its listener hears of it, as on its first draw.
     */
    public static void composeTextures(View v) {
        if (v instanceof TextureView) {
            TextureView view = (TextureView) v;
            if (view.isShown() && view.getWidth() > 0 && view.getSurfaceTexture() == null && view.getSurfaceTextureListener() != null) {
                SurfaceTexture texture = new SurfaceTexture(0);
                view.setSurfaceTexture(texture);
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) composeTextures(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void dump(View v, int depth) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Drawn in software, a TextureView clears its area; a device shows black there (the
        // window's own background), so the screenshot is laid over black.
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLACK);
        new Canvas(shot).drawBitmap(bitmap, 0, 0, null);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
