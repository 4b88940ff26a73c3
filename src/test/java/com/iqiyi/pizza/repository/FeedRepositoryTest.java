package com.iqiyi.pizza.repository;

import android.arch.lifecycle.LiveData;

import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.Resource;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.data.remote.PizzaBaseCallback;
import com.iqiyi.pizza.data.remote.PizzaResponse;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The data behind the feed, its likes and the album home: the recommended page the start preloads is kept in the repository and
 * served once from there; the album home's focus images cached in the database are loaded at the next start; a like posted through the app's repository is counted by the server and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRepositoryTest {

    private static Feed load(long feedId) {
        LiveData<Resource<Feed>> live = FeedRepository.INSTANCE.getFeed(feedId);
        AtomicReference<Resource<Feed>> last = new AtomicReference<>();
        live.observeForever(last::set);
        SignedIn.until(() -> last.get() != null && last.get().getStatus() == Status.SUCCESS && last.get().getData() != null);
        return last.get().getData();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<Feed> fetchPage() {
        AtomicReference<List<Feed>> page = new AtomicReference<>();
        // As the recommend feed asks for its page (RecommendFeedsCoroutine).
        FeedRepository.INSTANCE.fetchFeeds(-1L, 10, 0, new PizzaBaseCallback() {
            @Override
            public void onSuccess(Object data) {
                page.set((List<Feed>) data);
            }

            @Override
            public void onFailure(String message) {
                page.set(new ArrayList<>());
            }

            @Override
            public void onError(String code) {
                page.set(new ArrayList<>());
            }
        });
        SignedIn.until(() -> page.get() != null);
        return page.get();
    }

    private static List<Long> ids(List<Feed> feeds) {
        List<Long> ids = new ArrayList<>();
        for (Feed feed : feeds) ids.add(feed.getId());
        return ids;
    }

    @Test
    public void thePreloadedPageIsKeptAndServedOnce() {
        SignedIn.as(1004, "liker");
        // The splash starts the home preload; the recommended page lands in the repository's cache.
        PizzaManager.INSTANCE.startSyncJob();
        SignedIn.until(() -> !FeedRepository.INSTANCE.getRecommendedFeeds().isEmpty());
        List<Long> cached = ids(new ArrayList<>(FeedRepository.INSTANCE.getRecommendedFeeds()));

        assertEquals(cached, ids(fetchPage()));
        // Served once: the next page is the server's.
        assertTrue(FeedRepository.INSTANCE.getRecommendedFeeds().isEmpty());
    }

    private static List<String> titles(List<AlbumFocusImage> images) {
        List<String> titles = new ArrayList<>();
        for (AlbumFocusImage image : images) titles.add(image.getTitle() + " " + image.getLinkText());
        return titles;
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void theAlbumHomesCachedFocusImagesAreLoadedAtTheNextStart() throws Exception {
        SignedIn.as(1004, "liker");
        // One run caches the focus images it fetched, as the album home does after a network load.
        // Raw: the Kotlin response's declared variance doesn't line up with the continuation for javac.
        PizzaResponse fetched = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FeedRepository.INSTANCE.fetchAlbumFocusImages(false, (Continuation) c));
        List<AlbumFocusImage> images = (List<AlbumFocusImage>) fetched.getData();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FeedRepository.INSTANCE.cacheFocusImages(images, c));

        // The splash's prefetchAll loads the caches; the album home takes its cached images from pendingFocusImages.
        FeedRepository.INSTANCE.prefetchAll();
        SignedIn.until(() -> !FeedRepository.INSTANCE.getPendingFocusImages().isEmpty());
        assertEquals(titles(images), titles(FeedRepository.INSTANCE.getPendingFocusImages()));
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
