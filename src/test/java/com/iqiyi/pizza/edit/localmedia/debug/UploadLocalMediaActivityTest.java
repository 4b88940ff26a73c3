package com.iqiyi.pizza.edit.localmedia.debug;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.discovery.SearchActivity;
import com.iqiyi.pizza.edit.localmedia.LocalMediaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 66: the search box's debug keyword opens the local media upload page, which lists the local videos. */
@RunWith(RobolectricTestRunner.class)
public class UploadLocalMediaActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void debugKeywordOpensTheUploadPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("pizza.debug.uploadlocalvideo");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UploadLocalMediaActivity.class.getName(), upload.getComponent().getClassName());

        UploadLocalMediaActivity page = Robolectric.buildActivity(UploadLocalMediaActivity.class, upload).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof LocalMediaFragment);
    }
}
