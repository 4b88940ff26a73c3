/*
 * Signs in, shows the recommend feed and opens the comment list dialog from the page of feed 2001
 * or 2002. The editor fragment is found by its "comment_edit" tag. Results are checked in two
 * ways: in the open list's rows, and on the server through comments(), which turns CommentRepo's
 * callback into a blocking call. keyboard() fakes the soft keyboard by changing the display height
 * and firing a global layout. commentBy() scrolls the list one position at a time to find a user's
 * comment.
 */
package com.iqiyi.pizza.player.comment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.CommentRepo;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.data.model.CommentInfo;
import com.iqiyi.pizza.player.comment.emoticon.EmoticonPageAdapter;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.publish.AtActivity;
import com.iqiyi.pizza.publish.entities.Following;
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText;
import com.iqiyi.pizza.recommend.video.RecommendFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From a feed's comment list a signed-in viewer replies to a comment, mentioning a user
 * picked in AtActivity; the server keeps the reply under the comment with the mention. In the start's
 * graphics mode, where an emoticon's picture is decoded from its file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentEditDialogFragmentTest {

    @Test
    public void aReplyWithAMentionReachesTheServer() {
        SignedIn.as(1002L, "Leo");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        RecommendFeed feed = RecommendFeed.show();
        feed.pageOf(2001).findViewById(R.id.tv_comment).performClick();

        // The latest dialog is the comment list that the click on the page's comment count opened.
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView comments = list.findViewById(R.id.rv_comment_list);
        // The list fills asynchronously, so the test waits for more than one adapter item before
        // looking for a row.
        Waits.until("the comments", () -> comments.getAdapter().getItemCount() > 1);
        assertEquals("Where is this?", ((TextView) commentBy(comments, "Ada").findViewById(R.id.tv_desc)).getText().toString());
        commentBy(comments, "Ada").performClick();
        // Clicking the comment opens a menu dialog. Its first item leads to a reply, and the hint
        // checked below confirms that the editor is in reply mode for Ada.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // Idling lets the editor fragment's transaction commit before findFragmentByTag looks it
        // up.
        shadowOf(feed.activity.getMainLooper()).idle();

        CommentEditDialogFragment editor = (CommentEditDialogFragment) feed.activity.getSupportFragmentManager().findFragmentByTag("comment_edit");
        MentionEditText text = editor.getView().findViewById(R.id.et_comment);
        assertEquals(feed.activity.getString(R.string.comment_reply_hint, "Ada"), text.getHint().toString());
        text.append("Central Park ");
        editor.getView().findViewById(R.id.iv_mention).performClick();
        // The mention button starts AtActivity for a result. The shadow only records the intent,
        // so the test builds the activity from it.
        ShadowActivity.IntentForResult pick = shadowOf(feed.activity).getNextStartedActivityForResult();
        AtActivity at = Robolectric.buildActivity(AtActivity.class, pick.intent).setup().get();
        RecyclerView followings = at.findViewById(R.id.rv_at_list);
        // Followings load asynchronously, so the first row is clicked on each poll until the click
        // finishes the activity.
        Waits.until("a picked following", () -> {
            if (followings.getChildCount() > 0) followings.getChildAt(0).performClick();
            return at.isFinishing();
        });
        Following picked = shadowOf(at).getResultIntent().getParcelableExtra(AtActivity.Companion.getResultKey());
        // Hands AtActivity's result back to the feed activity, which puts "@nickname" into the
        // editor text checked next.
        shadowOf(feed.activity).receiveResult(pick.intent, shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
        assertTrue(text.getText().toString(), text.getText().toString().contains("@" + picked.getNickname()));

        editor.getView().findViewById(R.id.tv_send).performClick();
        // Polls the server until its first comment for feed 2001 carries a replied-to comment.
        Waits.until("the reply", () -> comments(2001).get(0).getReplyComment() != null);
        CommentInfo reply = comments(2001).get(0);
        assertEquals(Long.valueOf(6002), reply.getReplyComment().getCommentId());
        // On the server, the mention is carried in the reply's text as the picked user's uid, not
        // as the nickname.
        assertTrue(reply.getText().toString(), reply.getText().toString().contains(String.valueOf(picked.getUid())));
        // The open list must also show the new reply in its first row, quoting the text of Ada's
        // comment.
        Waits.until("the reply atop the open list, quoting Ada", () -> comments.getChildCount() > 0
                && ((TextView) comments.getChildAt(0).findViewById(R.id.tv_replied_comment)).getText().toString().contains("Where is this?"));
    }

    /** A comment posted from a video's open list shows atop it, and the list's and the video page's counts grow. */
    @Test
    public void aPostedCommentShowsInTheOpenListAndTheCounts() {
        SignedIn.as(1002L, "Leo");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        RecommendFeed feed = RecommendFeed.show();
        TextView count = feed.pageOf(2002).findViewById(R.id.tv_comment);
        // The count is read before posting so the two counts can be compared afterwards. Text that
        // is not a plain integer would throw NumberFormatException here.
        int before = Integer.parseInt(count.getText().toString());
        count.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // The hint bar opens the editor for a new comment, not for a reply.
        list.findViewById(R.id.tv_comment_hint).performClick();
        shadowOf(feed.activity.getMainLooper()).idle();

        CommentEditDialogFragment editor = (CommentEditDialogFragment) feed.activity.getSupportFragmentManager().findFragmentByTag("comment_edit");
        ((MentionEditText) editor.getView().findViewById(R.id.et_comment)).append("First!");
        editor.getView().findViewById(R.id.tv_send).performClick();
        RecyclerView comments = list.findViewById(R.id.rv_comment_list);
        Waits.until("the comment in the open list", () -> comments.getChildCount() > 0
                && "First!".equals(((TextView) comments.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString()));
        // Both the count on the video page and the list's title must have grown by one, for
        // example from 5 to 6.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(feed.activity.getString(R.string.comment_list_title, before + 1), ((TextView) list.findViewById(R.id.tv_comment_count)).getText().toString());
    }

    /**
     * The emoticon panel: the emoticon button hides the keyboard and the panel opens once the
     * dialog's layout listener sees the keyboard gone; the picked emoticon goes out in the comment.
     */
    @Test
    public void anEmoticonFromThePanelReachesTheServer() {
        SignedIn.as(1002L, "Leo");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        RecommendFeed feed = RecommendFeed.show();
        feed.pageOf(2001).findViewById(R.id.tv_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_hint).performClick();
        shadowOf(feed.activity.getMainLooper()).idle();

        CommentEditDialogFragment editor = (CommentEditDialogFragment) feed.activity.getSupportFragmentManager().findFragmentByTag("comment_edit");
        View decor = feed.activity.getWindow().getDecorView();
        // The keyboard has to be shown before the emoticon button is clicked, and gone afterwards.
        // The panel opens only when the layout listener sees the keyboard disappear, so changing
        // this order would leave the panel hidden.
        keyboard(decor, true);
        editor.getView().findViewById(R.id.iv_emot).performClick();
        keyboard(decor, false);
        ViewPager panel = editor.getView().findViewById(R.id.vp_emoticon);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Waits.until("the emoticon pages", () -> panel.getAdapter() != null && panel.getChildCount() > 0);
        // The grid lives in the view of the first page fragment, which exists only after the
        // adapter has built its pages.
        RecyclerView grid = ((EmoticonPageAdapter) panel.getAdapter()).getItem(0).getView().findViewById(R.id.rv_emoticon);
        Waits.until("the emoticons", () -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();

        // The expected text is the part of the map's first entry before the first colon, inside
        // square brackets. For example, an entry "k:v" gives "[k]".
        String smile = "[" + feed.activity.getResources().getStringArray(R.array.emoticon_map)[0].split(":")[0] + "]";
        MentionEditText text = editor.getView().findViewById(R.id.et_comment);
        assertEquals(smile, text.getText().toString());
        editor.getView().findViewById(R.id.tv_send).performClick();
        // Other comments may already exist, so any comment containing the emoticon is accepted.
        // String.valueOf turns a null text into "null" instead of throwing.
        Waits.until("the comment", () -> comments(2001).stream().anyMatch(c -> String.valueOf(c.getText()).contains(smile)));
    }

    /** A shown soft keyboard leaves half of the display visible: the frame the dialog's layout listener reads. */
    private static void keyboard(View decor, boolean shown) {
        // With the keyboard shown, the display height is half the decor's height: a decor 1920
        // high gives 960. With the keyboard hidden, the two heights are equal.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(shown ? decor.getHeight() / 2 : decor.getHeight());
        // Fires the dialog's global layout listener directly, so it reads the new display height
        // at once.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** The row of the list's first comment by this user, scrolled into view. */
    private static View commentBy(RecyclerView list, String nickname) {
        // The loop has no upper bound. It ends at a matching row, or throws once a position has no
        // view holder.
        for (int i = 0; ; i++) {
            list.scrollToPosition(i);
            // Idling lets the scroll lay out the row before its view holder is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (nickname.equals(((TextView) row.findViewById(R.id.tv_nickname)).getText().toString())) return row;
        }
    }

    private static List<CommentInfo> comments(long feedId) {
        AtomicReference<List<CommentInfo>> list = new AtomicReference<>();
        // The success callback stores the returned page's list, so only comments in that one
        // request are seen. The poll below blocks until the page arrives.
        CommentRepo.INSTANCE.getComments(feedId, 0, 20, null, page -> {
            list.set(page.getList());
            return kotlin.Unit.INSTANCE;
        }, null);
        Waits.until("the server's comments", () -> list.get() != null);
        return list.get();
    }
}
