package com.iqiyi.pizza.data.remote.utils;

import android.arch.lifecycle.LiveData;

import com.iqiyi.pizza.data.model.Album;
import com.iqiyi.pizza.data.model.Resource;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.repository.FeedRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The error path of the LiveData requests (an album played in the list player): a server code other than success
 * reaches the observers as an error that carries that code, after the loading state; the album
 * player shows its album-offline message on L00012.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkBoundResourceTest {

    @Test
    public void aServerCodeReachesTheObserversAsAnError() {
        SignedIn.as(1004, "liker");
        LiveData<Resource<Album>> live = FeedRepository.INSTANCE.getAlbumLive(999999L);
        List<Resource<Album>> seen = new ArrayList<>();
        live.observeForever(seen::add);
        SignedIn.until(() -> seen.size() > 1);

        assertEquals(Status.LOADING, seen.get(0).getStatus());
        Resource<Album> last = seen.get(seen.size() - 1);
        assertEquals(Status.ERROR, last.getStatus());
        assertEquals("L00012", last.getCode());
    }
}
