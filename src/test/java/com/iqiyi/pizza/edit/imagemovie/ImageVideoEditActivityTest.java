package com.iqiyi.pizza.edit.imagemovie;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.cache2.MvDataObservable;
import com.iqiyi.pizza.data.model.VideoEditModel;
import com.iqiyi.pizza.publish.FeedPublishActivity;

import org.junit.Rule;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Making a video from photos: the photo-movie screen as the media picker opens it with two
 * photos; the cover panel lists the photos and the one picked there is the cover; Next saves
 * the project as a draft and opens the publish form with that photo as the cover and the photos as
 * the edited clips.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class ImageVideoEditActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void nextOpensThePublishFormWithThePhotos() throws Exception {
        ArrayList<VideoEditModel> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            VideoEditModel photo = new VideoEditModel();
            photo.setPath(folder.newFile(name).getPath());
            photo.setType(VideoEditModel.TYPE_PIC);
            photo.setWidth(720);
            photo.setHeight(960);
            photos.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageVideoEditActivity.class)
                .putParcelableArrayListExtra("extra_images", photos)
                .putExtra("from_coshoot", false);

        ImageVideoEditActivity activity = Robolectric.buildActivity(ImageVideoEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_cover_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cover choose")).getView();
        RecyclerView covers = panel.findViewById(R.id.edit_covers);
        assertEquals(2, covers.getAdapter().getItemCount());
        covers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        covers.layout(0, 0, 1080, 400);
        covers.getChildAt(1).performClick();
        panel.findViewById(R.id.edit_cover_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos.get(1).getPath(), next.getStringExtra("file_path"));
        assertTrue(next.getStringExtra("draft_path").endsWith("draft"));
        assertEquals(2, MvDataObservable.Companion.getInstance().getEdits().size());
    }
}
