/*
 * Covers two ways notices reach a signed-in viewer. In the first, MessageActivity's fans badge
 * must count two unread follow notices. Its fans button then opens InteractMessageActivity with
 * the FOLLOW type, listing the most recent follower first. A centre opened afterwards must show
 * zero. In the second, a custom notification handed straight to IMService.onMessageReceive must be
 * parsed into a KeplerMessage and delivered to a listener registered on NotificationRepository.
 * Loading is asynchronous, so every check polls with SignedIn.until instead of reading once.
 */
package com.iqiyi.pizza.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.service.IMService;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.data.model.KeplerMessage;
import com.iqiyi.pizza.data.model.NotificationMessage;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.repository.NotificationRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre: its fans entry shows how many follow notices are unread and lists them,
 * after which they count as seen; a notice that the IM service receives reaches the app's message listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void fansEntryListsTheUsersWhoFollowedTheViewer() {
        // Leo, then Ada, followed Mia (the stand-in's seed).
        SignedIn.as(1001L, "Mia");
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TextView unread = centre.findViewById(ViewIds.tv_fans_unread_point);
        // The badge text is compared as a string, and the wait ends only when it reads exactly 2.
        SignedIn.until(() -> "2".contentEquals(unread.getText()));

        centre.findViewById(ViewIds.iv_fans).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        // The started intent names the list's kind by the enum's name under message_type. The fans
        // screen is built from that same intent.
        assertEquals(MessageType.FOLLOW.name(), open.getStringExtra("message_type"));
        InteractMessageActivity fans = Robolectric.buildActivity(InteractMessageActivity.class, open).setup().get();
        RecyclerView rows = fans.findViewById(ViewIds.rv_interaction);
        SignedIn.until(() -> rows.getAdapter().getItemCount() >= 2);
        // Creating and binding a holder by hand reads row 0's content without laying the
        // RecyclerView out.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        // Row 0 holds the user who followed last, so the list runs newest first.
        assertEquals("Ada", ((TextView) row.itemView.findViewById(ViewIds.tv_interaction_title)).getText().toString());

        // The session was opened, so its notices count as seen when the centre opens again.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TextView unreadAgain = again.findViewById(ViewIds.tv_fans_unread_point);
        SignedIn.until(() -> "0".contentEquals(unreadAgain.getText()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noticeReceivedByTheImServiceReachesTheListeners() {
        SignedIn.as(1001L, "Mia");
        List<KeplerMessage<?>> received = new ArrayList<>();
        Function1<KeplerMessage<?>, Unit> listener = m -> {
            received.add(m);
            return Unit.INSTANCE;
        };
        ((List<Object>) (List<?>) NotificationRepository.INSTANCE.getListeners()).add(listener);

        IMService service = Robolectric.buildService(IMService.class).create().get();
        // The body is the JSON the notification parser reads. itype and the custom type both say
        // notification, and sub_type FOLLOW gives the type checked below. The from object supplies
        // the nickname.
        service.onMessageReceive(new BaseMessage().setMessageId("m1").setFrom("990128983").setTo("1001")
                .setStoreId(7).setDate(1000L).setType(BaseMessage.Type.CUSTOM.setCustomType("notification"))
                .setBody("{\"itype\":\"notification\",\"version\":\"1\",\"msg\":\"Kai\",\"notification\":"
                        + "{\"sub_type\":\"FOLLOW\",\"from\":{\"uid\":1004,\"nickname\":\"Kai\"},\"body\":{\"content\":\"\"}}}"));
        SignedIn.until(() -> !received.isEmpty());

        KeplerMessage<?> notice = received.get(0);
        // The sender is the message's from field read as a long, not the uid inside the body.
        assertEquals(990128983L, notice.getSender());
        assertEquals(NotificationMessage.Type.FOLLOW, notice.getContent().getNotification().getType());
        assertEquals("Kai", notice.getContent().getNotification().getFrom().getNickname());
    }
}
