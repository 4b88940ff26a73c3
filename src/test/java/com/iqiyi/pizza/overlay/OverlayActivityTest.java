package com.iqiyi.pizza.overlay;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.nle_editengine.editengine.NLEPreviewer;
import com.iqiyi.pizza.R;
import com.iqiyi.pizza.data.model.OverlayEditModel;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text overlays: on the overlay screen as the edit preview opens it, picking a style adds a
 * sticker, the text typed in the edit dialog goes on it, and OK hands the rendered overlay back.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
// The player's length is the one answer the overlays need from it: the 5 s video's.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine", shadows = OverlayActivityTest.FiveSecondPreviewer.class)
public class OverlayActivityTest {

    @Implements(NLEPreviewer.class)
    public static class FiveSecondPreviewer {
        @Implementation
        protected int GetDuration() {
            return 5000;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void aTypedTextComesBackAsAnOverlay() throws Exception {
        File merged = folder.newFile("merge.mp4");
        DataSource source = DataSource.toDataSource(merged.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Activity editPreview = Robolectric.setupActivity(Activity.class);
        OverlayActivity.Companion.launch(editPreview, 4099, new ArrayList<>(), merged.getPath(), 0, 5000);
        Intent intent = shadowOf(editPreview).getNextStartedActivity();
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView styles = activity.findViewById(R.id.rv_overlay);
        styles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        styles.layout(0, 0, 1080, 300);
        styles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the new sticker opens the text dialog; Send puts the text on the sticker.
        StickerView stickers = activity.findViewById(R.id.effect_sticker);
        ((View) stickers.getCurrentTextView().getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("Hello");
        dialog.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", stickers.getCurrentTextView().getText().toString());

        activity.findViewById(R.id.ib_overlay_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("overlay_edit", false));
        @SuppressWarnings("unchecked")
        List<OverlayEditModel> overlays = (List<OverlayEditModel>) result.getBundleExtra("overlay_content")
                .getSerializable("overlay_list");
        assertEquals(1, overlays.size());
        assertTrue(new File(overlays.get(0).getPath()).isFile());
    }
}
