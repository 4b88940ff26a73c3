package com.iqiyi.pizza;

import org.greenrobot.eventbus.subscriberinfo.SubscriberInfo;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * EventBus registers each subscriber class through EventSubscriberIndex: each handler the index
 * names must be a method that class declares, with that event type, or the registration fails and
 * (swallowed by EventBusHelper.register) the screen gets no events.
 */
public class EventSubscriberIndexTest {

    @Test
    public void everyIndexedHandlerIsDeclaredByItsClass() throws Exception {
        Field field = EventSubscriberIndex.class.getDeclaredField("subscriberInfoMap");
        field.setAccessible(true);
        List<String> missing = new ArrayList<>();
        for (Object info : ((Map<?, ?>) field.get(null)).values()) {
            try {
                ((SubscriberInfo) info).getSubscriberMethods();
            } catch (RuntimeException e) {
                missing.add(((SubscriberInfo) info).getSubscriberClass().getName() + ": " + e.getCause());
            }
        }
        assertEquals(new ArrayList<String>(), missing);
    }
}
