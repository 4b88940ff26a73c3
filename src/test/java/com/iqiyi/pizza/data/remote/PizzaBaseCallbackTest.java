package com.iqiyi.pizza.data.remote;

import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.repository.FeedRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * The error path of the callback requests (the player opening a feed by id): an answer whose code
 * isn't success goes to onError with the server's code, not to onSuccess or onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class PizzaBaseCallbackTest {

    @Test
    @SuppressWarnings("rawtypes")
    public void aServerCodeGoesToOnError() {
        SignedIn.as(1004, "liker");
        AtomicReference<String> outcome = new AtomicReference<>();
        // Raw: the Kotlin callback's declared variance doesn't line up with its methods for javac.
        FeedRepository.INSTANCE.getFeedInfo(999999L, new PizzaBaseCallback() {
            @Override
            public void onSuccess(Object data) {
                outcome.set("success");
            }

            @Override
            public void onFailure(String message) {
                outcome.set("failure");
            }

            @Override
            public void onError(String code) {
                outcome.set("error " + code);
            }
        });
        SignedIn.until(() -> outcome.get() != null);

        assertEquals("error E00001", outcome.get());
    }
}
