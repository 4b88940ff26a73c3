/*
 * Gives EventBus a prebuilt table, keyed by subscriber class, of each class's handler methods, the
 * event type each takes and the thread it runs on. The static block fills one map through putIndex
 * when the class loads, and getSubscriberInfo only reads it after that. Handlers are named by
 * string. EventBus resolves each name against its class together with the listed event type when
 * it builds the subscriber methods. A handler that is renamed, or whose parameter type changes,
 * must be changed here as well, or that lookup fails.
 */
package com.iqiyi.pizza;

import com.iqiyi.pizza.app.base.BaseDetailViewController;
import com.iqiyi.pizza.app.event.AdvertsLoadedEvent;
import com.iqiyi.pizza.app.event.AlbumUpdatedEvent;
import com.iqiyi.pizza.app.event.AudioUpdatedEvent;
import com.iqiyi.pizza.app.event.AuthorUpdatedEvent;
import com.iqiyi.pizza.app.event.CoShootCloseEvent;
import com.iqiyi.pizza.app.event.DiscoveryBackEvent;
import com.iqiyi.pizza.app.event.DiscoveryInfoEvent;
import com.iqiyi.pizza.app.event.DraftDeleteEvent;
import com.iqiyi.pizza.app.event.FeedUpdatedEvent;
import com.iqiyi.pizza.app.event.ProfileUpdatedEvent;
import com.iqiyi.pizza.app.event.PushClickedEvent;
import com.iqiyi.pizza.app.event.SceneUpdatedEvent;
import com.iqiyi.pizza.app.event.ShowFeedRecommendTabEvent;
import com.iqiyi.pizza.app.event.WelfareUpdatedEvent;
import com.iqiyi.pizza.camera.CoShootActivity;
import com.iqiyi.pizza.camera.CoShootTabFragment;
import com.iqiyi.pizza.following.AlbumSubscriptionFragment;
import com.iqiyi.pizza.following.FollowingDynamicFragment;
import com.iqiyi.pizza.friend.ContactFriendsViewController;
import com.iqiyi.pizza.friend.RecommendFriendsViewController;
import com.iqiyi.pizza.home.HomeFragment;
import com.iqiyi.pizza.home.HomeViewController;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.main.MainViewController;
import com.iqiyi.pizza.music.MusicViewController;
import com.iqiyi.pizza.player.common.CommonPlayerViewController;
import com.iqiyi.pizza.profile.DraftListActivity;
import com.iqiyi.pizza.profile.album.AlbumDetailViewController;
import com.iqiyi.pizza.profile.viewcontroller.BaseFeedsViewController;
import com.iqiyi.pizza.profile.viewcontroller.ProfileAlbumsViewController;
import com.iqiyi.pizza.profile.viewcontroller.ProfilePublishViewController;
import com.iqiyi.pizza.profile.viewcontroller.ProfileViewController;
import com.iqiyi.pizza.recommend.album.AlbumFeedFragment;
import com.iqiyi.pizza.recommend.video.RecommendPlayerViewController;
import com.iqiyi.pizza.signin.controller.WelfareViewController;
import com.iqiyi.pizza.signin.controller.WithdrawViewController;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class PizzaEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object. It is written only during static initialisation, so any
     * thread that uses the class afterwards sees the complete map.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // MAIN handlers run on the Android main thread. They are called directly when the event is
        // posted from that thread, and queued to it otherwise.
        putIndex(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleDiscoveryBackEvent", DiscoveryBackEvent.class, ThreadMode.MAIN),
        }));

        // BACKGROUND handlers run off the main thread. They run on the posting thread if it is
        // already a background thread, otherwise on EventBus's background thread. These four must
        // not touch views directly.
        putIndex(new SimpleSubscriberInfo(CommonPlayerViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handAuthorUpdatedEvent", AuthorUpdatedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handleAudioUpdatedEvent", AudioUpdatedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumUpdatedEvent.class, ThreadMode.BACKGROUND),
        }));

        // The handler named here receives CoShootCloseEvent. The Class given beside the name
        // decides which event reaches it, and it has to match the method's single parameter.
        putIndex(new SimpleSubscriberInfo(CoShootActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSceneDownloadStateUpdateEvent", CoShootCloseEvent.class, ThreadMode.MAIN),
        }));

        // AuthorUpdatedEvent reaches MainActivity on the main thread, while several view
        // controllers below take it in BACKGROUND. The mode is set per handler, so one post can
        // reach subscribers on different threads.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleDiscoveryBackEvent", DiscoveryBackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleDiscoveryInfoEvent", DiscoveryInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleAuthorUpdatedEvent", AuthorUpdatedEvent.class, ThreadMode.MAIN),
        }));

        // Same handler name as in the CoShootActivity entry but a different event type. Each
        // entry's name is resolved only against its own class.
        putIndex(new SimpleSubscriberInfo(CoShootTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleSceneDownloadStateUpdateEvent", SceneUpdatedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DraftListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("delDraft", DraftDeleteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FollowingDynamicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleAuthorUpdatedEvent", AuthorUpdatedEvent.class, ThreadMode.MAIN),
        }));

        // Modes can differ inside one subscriber: profile updates reach this controller off the
        // main thread, and feed updates reach it on the main thread.
        putIndex(new SimpleSubscriberInfo(ProfileAlbumsViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handProfileUpdatedEvent", ProfileUpdatedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.MAIN),
        }));

        // Unlike ProfileAlbumsViewController, this controller takes ProfileUpdatedEvent on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(ProfileViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handProfileUpdatedEvent", ProfileUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ContactFriendsViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handAuthorUpdatedEvent", AuthorUpdatedEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(HomeViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAdvertsLoadedEvent", AdvertsLoadedEvent.class, ThreadMode.MAIN),
        }));

        // The lookup is by exact key and does not search supertypes itself. A subclass of this
        // controller is first looked up under its own Class, and this entry is reached only when
        // its superclasses are checked.
        putIndex(new SimpleSubscriberInfo(BaseFeedsViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handAuthorUpdatedEvent", AuthorUpdatedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handProfileUpdatedEvent", ProfileUpdatedEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(AlbumFeedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleProfileUpdatedEvent", ProfileUpdatedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AlbumSubscriptionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleProfileUpdatedEvent", ProfileUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumUpdatedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BaseDetailViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handAuthorUpdatedEvent", AuthorUpdatedEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(MainViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleShowFeedRecommendTab", ShowFeedRecommendTabEvent.class, ThreadMode.MAIN),
        }));

        // AlbumDetailViewController has its own entry, separate from the BaseDetailViewController
        // entry above.
        putIndex(new SimpleSubscriberInfo(AlbumDetailViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumUpdatedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WithdrawViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handWelfareUpdatedEvent", WelfareUpdatedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RecommendFriendsViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handAuthorUpdatedEvent", AuthorUpdatedEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(ProfilePublishViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MusicViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAudioUpdatedEvent", AudioUpdatedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WelfareViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePushClickedEvent", PushClickedEvent.class, ThreadMode.MAIN),
        }));

        // This entry lists the most handlers, mixing MAIN and BACKGROUND. Array order does not set
        // delivery order: EventBus orders handlers by priority.
        putIndex(new SimpleSubscriberInfo(RecommendPlayerViewController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleShowFeedRecommendTab", ShowFeedRecommendTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedUpdatedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handAuthorUpdatedEvent", AuthorUpdatedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handleAudioUpdatedEvent", AudioUpdatedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("handleAdvertsLoadedEvent", AdvertsLoadedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleProfileUpdatedEvent", ProfileUpdatedEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key comes from the info's own subscriber class. HashMap.put replaces an earlier entry
     * for the same class, so if a class were listed twice only the later block would be kept.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
