/*
 * Gives EventBus a prebuilt table of event handlers for 22 subscriber classes, each handler
 * described by its method name, the event class it takes and the thread it runs on, so the bus can
 * find handlers without scanning each class. The static block builds one SimpleSubscriberInfo per
 * class and passes it to putSubscriberInfo, which stores it in one static map keyed by that class.
 * getSubscriberInfo is the only read path. The map is filled once during class initialisation and
 * nothing changes it afterwards.
 */
package com.iqiyi.pizza;

import com.iqiyi.pizza.app.base.BaseDetailViewController;
import com.iqiyi.pizza.app.event.AlbumTaggedItem;
import com.iqiyi.pizza.app.event.AudioTaggedItem;
import com.iqiyi.pizza.app.event.BareTaggedItem;
import com.iqiyi.pizza.app.event.DefaultTaggedItem;
import com.iqiyi.pizza.app.event.FeedItemBase;
import com.iqiyi.pizza.app.event.FeedTaggedItem;
import com.iqiyi.pizza.app.event.RangeItem;
import com.iqiyi.pizza.app.event.SceneTaggedItem;
import com.iqiyi.pizza.app.event.SimpleTaggedItem;
import com.iqiyi.pizza.app.event.SingleTagItem;
import com.iqiyi.pizza.app.event.SourceInfoItem;
import com.iqiyi.pizza.app.event.TagOnlyItem;
import com.iqiyi.pizza.app.event.TagOnlyItemAlt;
import com.iqiyi.pizza.app.event.TagOnlyItemDefault;
import com.iqiyi.pizza.app.event.TaggedCounter;
import com.iqiyi.pizza.app.event.TimedItem;
import com.iqiyi.pizza.app.event.TimedTaggedItem;
import com.iqiyi.pizza.app.event.UserProfileTaggedItem;
import com.iqiyi.pizza.camera.CoShootActivity;
import com.iqiyi.pizza.camera.CoShootTabFragment;
import com.iqiyi.pizza.following.AlbumSubscriptionFragment;
import com.iqiyi.pizza.following.FollowingFeedFragment;
import com.iqiyi.pizza.friend.ContactFriendsViewController;
import com.iqiyi.pizza.friend.RecommendFriendsViewController;
import com.iqiyi.pizza.home.HomeAdvertController;
import com.iqiyi.pizza.home.HomeFragment;
import com.iqiyi.pizza.album.feed.AlbumFeedFragment;
import com.iqiyi.pizza.recommend.video.RecommendPlayerViewController;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.main.PublishViewModel2;
import com.iqiyi.pizza.music.MusicViewController;
import com.iqiyi.pizza.player.common.PlayerFeedViewModel;
import com.iqiyi.pizza.profile.DraftListActivity;
import com.iqiyi.pizza.profile.album.AlbumDetailViewController;
import com.iqiyi.pizza.profile.viewcontroller.AbstractProfileListController;
import com.iqiyi.pizza.profile.viewcontroller.ProfileViewController;
import com.iqiyi.pizza.profile.viewcontroller.ProfilePublishViewController;
import com.iqiyi.pizza.signin.controller.WelfareViewController;
import com.iqiyi.pizza.signin.controller.WithdrawViewController;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.subscriberinfo.SimpleSubscriberInfo;
import org.greenrobot.eventbus.subscriberinfo.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.subscriberinfo.SubscriberMethodInfo;

/**
 * Instances hold no state of their own and all read the same static map, so any instance gives the
 * same answers.
 */
public class EventSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class, and put replaces any earlier entry for the same key, so
     * each class is registered in a single call that lists all of its handlers. A plain HashMap is
     * enough because writes happen only inside the static initialiser.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    // Subscriber methods are looked up by name, so the strings must match the handler methods.
    static {
        // The true flag, passed for every class here, asks EventBus to go on to the subscriber's
        // superclass as well. CoShootTabFragment below uses the same method name with
        // SceneTaggedItem instead of SimpleTaggedItem, so the name and the event class together
        // identify a handler.
        putSubscriberInfo(
            new SimpleSubscriberInfo(CoShootActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleSceneDownloadStateUpdateEvent", SimpleTaggedItem.class, ThreadMode.MAIN),
        }));

        // A FeedTaggedItem post reaches handleFeedPublishEvent both here and in
        // ProfileViewController, each time on the main thread.
        putSubscriberInfo(
            new SimpleSubscriberInfo(ProfilePublishViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleFeedPublishEvent", FeedTaggedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleDraftChangeEvent", TagOnlyItemDefault.class, ThreadMode.MAIN),
        }));

        // The hand prefix in these names is taken as written. FollowingFeedFragment and
        // MainActivity use handleAuthorUpdatedEvent for the same UserProfileTaggedItem, so one
        // event class can map to differently spelled names on different classes.
        putSubscriberInfo(
            new SimpleSubscriberInfo(ProfileViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handProfileUpdatedEvent", TimedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleFeedPublishEvent", FeedTaggedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.MAIN),
        }));

        // RecommendPlayerViewController registers the same handler name for DefaultTaggedItem,
        // also on the main thread.
        putSubscriberInfo(
            new SimpleSubscriberInfo(HomeAdvertController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleAdvertsLoadedEvent", DefaultTaggedItem.class, ThreadMode.MAIN),
        }));

        // handleFeedUpdatedEvent with FeedItemBase appears on six classes; all of them run it on
        // the main thread except RecommendPlayerViewController, which uses BACKGROUND.
        putSubscriberInfo(
            new SimpleSubscriberInfo(AlbumDetailViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedItemBase.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumTaggedItem.class, ThreadMode.MAIN),
        }));

        // In BACKGROUND mode EventBus runs the handler on the posting thread when that is not the
        // main thread, and otherwise on its own background thread. ContactFriendsViewController
        // uses the same mode for the same event.
        putSubscriberInfo(
            new SimpleSubscriberInfo(RecommendFriendsViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.BACKGROUND),
        }));

        // Worked case: an AudioTaggedItem post runs handleAudioUpdatedEvent on the main thread
        // here and in PlayerFeedViewModel, but in the background in RecommendPlayerViewController,
        // because each registration sets its own thread mode.
        putSubscriberInfo(
            new SimpleSubscriberInfo(MusicViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleAudioUpdatedEvent", AudioTaggedItem.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(
            new SimpleSubscriberInfo(FollowingFeedFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedItemBase.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumTaggedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(
            new SimpleSubscriberInfo(WelfareViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handlePushClickedEvent", BareTaggedItem.class, ThreadMode.MAIN),
        }));

        // handleProfileUpdatedEvent takes TimedItem here, while ProfileViewController and
        // AbstractProfileListController register handProfileUpdatedEvent for that same event
        // class.
        putSubscriberInfo(
            new SimpleSubscriberInfo(AlbumSubscriptionFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleProfileUpdatedEvent", TimedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumTaggedItem.class, ThreadMode.MAIN),
        }));

        // The map matches only this exact class, so a class that extends it gets no entry from
        // this index.
        putSubscriberInfo(
            new SimpleSubscriberInfo(BaseDetailViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedItemBase.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(
            new SimpleSubscriberInfo(CoShootTabFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleSceneDownloadStateUpdateEvent", SceneTaggedItem.class, ThreadMode.MAIN),
        }));

        // The feed, author and audio handlers run on the main thread, which changes the feeds;
        // the album handler runs in BACKGROUND mode.
        putSubscriberInfo(
            new SimpleSubscriberInfo(PlayerFeedViewModel.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedItemBase.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleAudioUpdatedEvent", AudioTaggedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumTaggedItem.class, ThreadMode.BACKGROUND),
        }));

        // HomeFragment also takes TagOnlyItem in handleDiscoveryBackEvent. TagOnlyItemAlt and
        // SingleTagItem are registered only in this entry.
        putSubscriberInfo(
            new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleDiscoveryBackEvent", TagOnlyItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleDiscoveryInfoEvent", TagOnlyItemAlt.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleProfileInfoEvent", SingleTagItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.MAIN),
        }));

        // RecommendPlayerViewController registers handleShowFeedRecommendTab for SourceInfoItem
        // too; TaggedCounter appears only here.
        putSubscriberInfo(
            new SimpleSubscriberInfo(PublishViewModel2.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleShowFeedRecommendTab", SourceInfoItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handlePublishUserAction", TaggedCounter.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(
            new SimpleSubscriberInfo(DraftListActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("delDraft", RangeItem.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(
            new SimpleSubscriberInfo(WithdrawViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handWelfareUpdatedEvent", TimedTaggedItem.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(
            new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleDiscoveryBackEvent", TagOnlyItem.class, ThreadMode.MAIN),
        }));

        // Thread modes are mixed within one class: the feed and author handlers run on the main
        // thread, and handProfileUpdatedEvent runs in BACKGROUND.
        putSubscriberInfo(
            new SimpleSubscriberInfo(AbstractProfileListController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedItemBase.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handProfileUpdatedEvent", TimedItem.class, ThreadMode.BACKGROUND),
        }));

        putSubscriberInfo(
            new SimpleSubscriberInfo(ContactFriendsViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.BACKGROUND),
        }));

        putSubscriberInfo(
            new SimpleSubscriberInfo(AlbumFeedFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleAlbumUpdatedEvent", AlbumTaggedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleProfileUpdatedEvent", TimedItem.class, ThreadMode.MAIN),
        }));

        // Largest entry, with six handlers. The feed, author and audio handlers run in BACKGROUND,
        // and the advert and profile handlers stay on the main thread.
        putSubscriberInfo(
            new SimpleSubscriberInfo(RecommendPlayerViewController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleShowFeedRecommendTab", SourceInfoItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleFeedUpdatedEvent", FeedItemBase.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("handAuthorUpdatedEvent", UserProfileTaggedItem.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("handleAudioUpdatedEvent", AudioTaggedItem.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("handleAdvertsLoadedEvent", DefaultTaggedItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleProfileUpdatedEvent", TimedItem.class, ThreadMode.MAIN),
        }));
    }

    /**
     * The key comes from the info object itself, so it always matches the subscriber class that
     * the SimpleSubscriberInfo was built with.
     */
    private static void putSubscriberInfo(SubscriberInfo info) {
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: a class with no entry, including a subclass of a registered class,
        // yields null.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        return info != null ? info : null;
    }
}
