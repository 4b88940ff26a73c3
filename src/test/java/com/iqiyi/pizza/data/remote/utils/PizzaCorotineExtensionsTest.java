package com.iqiyi.pizza.data.remote.utils;

import com.iqiyi.pizza.data.model.Audio;
import com.iqiyi.pizza.data.remote.PizzaFailure;
import com.iqiyi.pizza.data.remote.PizzaResponse;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.repository.AudioRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The error path of the coroutine requests (awaitOrError): an answer whose code isn't success comes
 * back as a PizzaFailure carrying the server's code and message, the branch the music screens show
 * their error on (the music detail page).
 */
@RunWith(RobolectricTestRunner.class)
public class PizzaCorotineExtensionsTest {

    @Test
    public void aServerCodeComesBackAsAFailure() throws Exception {
        SignedIn.as(1004, "liker");
        PizzaResponse<Audio> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> AudioRepo.INSTANCE.getAudioDetail(999999L, c));

        assertTrue(response instanceof PizzaFailure);
        assertEquals("E00004", ((PizzaFailure<Audio>) response).getFailureCode());
        assertEquals("audio 999999 not found", ((PizzaFailure<Audio>) response).getFailureMessage());
    }
}
