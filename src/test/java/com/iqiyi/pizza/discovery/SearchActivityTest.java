package com.iqiyi.pizza.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A query typed into the search box and sent with the keyboard's search key lists the
 * users whose names hold it on the first (user) result page, with no load-more row once all
 * matches are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void searchKeyListsTheMatchingUsers() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("Mi");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView list = activity.findViewById(R.id.rv_search_user_result);
        Waits.until("the matching user's row", () -> firstNickname(list).equals("Mia"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_search_result).getVisibility());
        // The one match is the whole result, so no load-more row follows it.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void searchAfterTheScreenIsRecreatedListsTheMatchingUsers() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("Mi");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView list = activity.findViewById(R.id.rv_search_user_result);
        Waits.until("the matching user's row", () -> firstNickname(list).equals("Mia"));
    }

    private static String firstNickname(RecyclerView list) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_nickname);
        return name == null ? "" : name.getText().toString();
    }
}
