package com.iqiyi.pizza.repository;

import android.arch.lifecycle.LiveData;

import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.Resource;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.data.remote.PizzaBaseCallback;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The data behind job 10: a like posted through the app's repository is counted by the server and read back. */
@RunWith(RobolectricTestRunner.class)
public class FeedRepositoryTest {

    private static Feed load(long feedId) {
        LiveData<Resource<Feed>> live = FeedRepository.INSTANCE.getFeed(feedId);
        AtomicReference<Resource<Feed>> last = new AtomicReference<>();
        live.observeForever(last::set);
        SignedIn.until(() -> last.get() != null && last.get().getStatus() == Status.SUCCESS && last.get().getData() != null);
        return last.get().getData();
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aLikeIsCountedAndReadBack() {
        SignedIn.as(1004, "liker");
        Feed before = load(2001);
        assertFalse(before.isLiked());
        int count = before.getStatistics().getLikeCount();

        AtomicReference<Boolean> done = new AtomicReference<>();
        // Raw: the Kotlin callback's declared variance doesn't line up with its methods for javac.
        FeedRepository.INSTANCE.likeFeed(before, new PizzaBaseCallback() {
            @Override
            public void onSuccess(Object data) {
                done.set(true);
            }

            @Override
            public void onFailure(String message) {
                done.set(false);
            }

            @Override
            public void onError(String code) {
                done.set(false);
            }
        });
        SignedIn.until(() -> done.get() != null);
        assertTrue(done.get());

        Feed after = load(2001);
        assertTrue(after.isLiked());
        assertEquals(count + 1, after.getStatistics().getLikeCount());
    }
}
