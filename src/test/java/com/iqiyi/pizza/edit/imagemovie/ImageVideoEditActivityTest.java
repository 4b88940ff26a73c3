package com.iqiyi.pizza.edit.imagemovie;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.nle_editengine.editengine.NLEEditor;
import com.iqiyi.pizza.R;
import com.iqiyi.pizza.cache2.MvDataObservable;
import com.iqiyi.pizza.cache2.VideoEditDraftManager;
import com.iqiyi.pizza.data.model.VideoEditDataModel;
import com.iqiyi.pizza.data.model.VideoEditModel;
import com.iqiyi.pizza.publish.FeedPublishActivity;
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper;

import org.junit.Rule;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Making a video from photos: the photo-movie screen as the media picker opens it with two
 * photos; the cover panel lists the photos and the one picked there is the cover; Next saves
 * the project as a draft and opens the publish form with that photo as the cover and the photos as
 * the edited clips; a photo-movie draft reopens with its filter on the player.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
// The filters the player is given are the one thing read back from it.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine", shadows = ImageVideoEditActivityTest.FilterEditor.class)
public class ImageVideoEditActivityTest {

    @Implements(NLEEditor.class)
    public static class FilterEditor {
        static final List<String> filters = new ArrayList<>();

        @Implementation
        protected int AddFilter(String config, int track, int start_time, int target_duration, int x, int param) {
            filters.add(config);
            return 0;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void nextOpensThePublishFormWithThePhotos() throws Exception {
        ArrayList<VideoEditModel> photos = twoPhotos();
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

    @Test
    public void aDraftReopensWithItsFilter() throws Exception {
        // A new process: the player is not yet set up, and no filter has been given to it.
        EditorPlayerWrapper.Companion.getPreviewEditor().finish2();
        FilterEditor.filters.clear();
        VideoEditDataModel draft = new VideoEditDataModel();
        draft.setVideoType(3);
        draft.setEditModelVideoList(twoPhotos());
        draft.setSelectedFilterIndex(3);
        // As the draft list opens a photo-movie draft.
        VideoEditDraftManager.Companion.getInstance().setEditData(RuntimeEnvironment.getApplication(), draft);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageVideoEditActivity.class)
                .putExtra("restore_draft", true)
                .putExtra("from_image_draft", true);

        Robolectric.buildActivity(ImageVideoEditActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, FilterEditor.filters.size());
        assertTrue(FilterEditor.filters.get(0).endsWith("sweet.zip"));
    }

    private ArrayList<VideoEditModel> twoPhotos() throws Exception {
        ArrayList<VideoEditModel> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            VideoEditModel photo = new VideoEditModel();
            photo.setPath(folder.newFile(name).getPath());
            photo.setType(VideoEditModel.TYPE_PIC);
            photo.setWidth(720);
            photo.setHeight(960);
            photos.add(photo);
        }
        return photos;
    }
}
