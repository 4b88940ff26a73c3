/*
 * Shows EventBus finding a handler through a hand-built subscriber index rather than through
 * annotations. The first test registers a listener whose index entry names onPing. It posts once
 * while registered and once after unregistering, and expects only the first post to arrive. The
 * second test checks that an entry naming handleImpossibleUseEmptyMessage with EmptyMessageEvent
 * yields no methods, while an entry naming a real handler yields one.
 */
package org.greenrobot.eventbus.subscriberinfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The app hands EventBus an index of SimpleSubscriberInfo entries, so handlers are found by the
 * names the index gives, with no annotation scan.
 */
public class SimpleSubscriberInfoTest {

    public static class Ping {
        final String text;

        Ping(String text) {
            this.text = text;
        }
    }

    public static class EmptyMessageEvent {
    }

    /** Its handler carries no @Subscribe: only the index can make EventBus call it. */
    public static class Listener {
        /**
         * Collects the text of each delivered Ping, in arrival order.
         */
        final List<String> received = new ArrayList<>();

        public void onPing(Ping ping) {
            received.add(ping.text);
        }

        public void handleImpossibleUseEmptyMessage(EmptyMessageEvent event) {
        }
    }

    @Test
    public void eventBusDeliversToTheHandlerTheIndexNames() {
        // The single method entry maps onPing to Ping events, delivered on the posting thread.
        final SimpleSubscriberInfo info = new SimpleSubscriberInfo(Listener.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPing", Ping.class, ThreadMode.POSTING)});
        EventBus bus = EventBus.builder().addIndex(new SubscriberInfoIndex() {
            @Override
            public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
                // The index answers only for Listener and returns null for any other class.
                return subscriberClass == Listener.class ? info : null;
            }
        }).build();
        Listener listener = new Listener();

        bus.register(listener);
        bus.post(new Ping("hello"));
        bus.unregister(listener);
        // This post comes after unregister, so it must not reach the listener; the size check of 1
        // below confirms that.
        bus.post(new Ping("after"));

        assertEquals(1, listener.received.size());
        assertEquals("hello", listener.received.get(0));
    }

    @Test
    public void theEmptyMessagePlaceholderYieldsNoMethods() {
        SimpleSubscriberInfo placeholder = new SimpleSubscriberInfo(Listener.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("handleImpossibleUseEmptyMessage", EmptyMessageEvent.class)});
        SimpleSubscriberInfo real = new SimpleSubscriberInfo(Listener.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPing", Ping.class)});

        // The placeholder entry gives null rather than an empty array.
        assertNull(placeholder.getSubscriberMethods());
        assertEquals(1, real.getSubscriberMethods().length);
    }
}
