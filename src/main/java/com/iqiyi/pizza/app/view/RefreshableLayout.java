/*
 * A vertical LinearLayout that adds a pull-to-refresh header above its content child and hides it
 * with a negative top margin equal to the header's height. Touches on the content view drive a
 * small state machine. Dragging down while the content is at its top moves the header by half the
 * drag distance, switching between the pull and release states. Lifting the finger either slides
 * the header fully into view and calls the listener, or slides it back out. AsyncTasks do the
 * sliding, lowering the margin 30 pixels every 10 ms. The caller must call finishRefreshing, which
 * stores the time under a key built from refreshKey and hides the header.
 */
package com.iqiyi.pizza.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.utils.LoggerKt;

public class RefreshableLayout extends LinearLayout implements View.OnTouchListener {

    public static final int STATUS_PULL_TO_REFRESH = 0;
    public static final int STATUS_RELEASE_TO_REFRESH = 1;
    public static final int STATUS_REFRESHING = 2;
    public static final int STATUS_REFRESH_FINISHED = 3;
    /**
     * Margin change per animation step in pixels; it is negative because both tasks move the
     * header upward.
     */
    public static final int SCROLL_SPEED = -30;

    /**
     * Duration buckets for the last-updated text; a month is 30 days and a year is 12 such months,
     * that is 360 days.
     */
    public static final long ONE_MINUTE = 60 * 1000;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24  * ONE_HOUR;
    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final long ONE_YEAR = 12 * ONE_MONTH;

    /**
     * Last refresh time read from preferences, -1 if none was stored.
     */
    private long updatedAt;

    /**
     * Suffix of the preferences key, so layouts with different keys keep separate timestamps; -1
     * until setOnRefreshListener is called.
     */
    private int refreshKey;

    private View headerView;

    /**
     * Negative header height: the top margin at which the header is fully hidden. It is set once
     * in onLayout.
     */
    private int hideHeaderHeight;

    /**
     * The child after the header, found at index 1 in onLayout. Touch handling is attached to it,
     * not to this layout.
     */
    private ViewGroup contentView;

    private ProgressBar progressBar;

    private ImageView arrowView;

    private TextView descriptionView;

    private TextView updatedAtView;

    private int status;

    /**
     * Status after the previous handled touch. updateHeaderView compares it so that texts and the
     * arrow change only on a transition.
     */
    private int lastStatus;

    /**
     * Raw Y where the pull started: either ACTION_DOWN or the moment the content reached its top.
     */
    private float downY;

    /**
     * Minimum downward drag in pixels before the header moves.
     */
    private int touchSlop;

    private ViewGroup.MarginLayoutParams headerLayoutParams;

    private ViewGroup.MarginLayoutParams contentLayoutParams;

    /**
     * Recomputed on every touch by setIsAbleToPull.
     */
    private boolean ableToPull;

    private PullToRefreshListener refreshListener;

    /**
     * Guards the one-time setup in onLayout.
     */
    private boolean initialized;

    private SharedPreferences preferences;

    /**
     * 下拉刷新控件的构造函数，会在运行时动态添加一个下拉头的布局。
     */
    public RefreshableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        refreshKey = -1;
        status = STATUS_REFRESH_FINISHED;
        lastStatus = status;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        headerView = LayoutInflater.from(context).
                inflate(R.layout.layout_pull_to_refresh_header, null, true);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
        arrowView = (ImageView) headerView.findViewById(R.id.arrow);
        descriptionView = (TextView) headerView.findViewById(R.id.description);
        updatedAtView = (TextView) headerView.findViewById(R.id.updated_at);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // This reads the timestamp for refreshKey -1, because setOnRefreshListener can only run
        // after construction.
        updateUpdatedAtText();
        setOrientation(VERTICAL);
        // Adding at index 0 puts the header above the content and gives it LinearLayout params,
        // which are MarginLayoutParams as the cast in onLayout requires.
        addView(headerView, 0);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The header's height is known only after a layout pass, so the hide margin and the touch
        // listener are set up here once; later layouts skip this.
        if (changed && !initialized) {
            hideHeaderHeight = -headerView.getHeight();

            LoggerKt.debug(getClass(), "onLayout, hideHeaderHeight: " + hideHeaderHeight);

            headerLayoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            headerLayoutParams.topMargin = hideHeaderHeight;
            // Index 1 relies on the header being the only view added before the content; the cast
            // needs the content to be a ViewGroup.
            contentView = (ViewGroup) getChildAt(1);
            contentView.setOnTouchListener(this);

            contentLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();

            initialized = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // Pullability is refreshed first, so a list that scrolls back to its top mid-gesture can
        // start pulling from that point.
        setIsAbleToPull(event);
        if (ableToPull) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw screen Y is used, so moving the header, which shifts this layout's
                    // children, doesn't change the measured distance.
                    int distance = (int) (event.getRawY() - downY);
                    // 向上滑动且下拉头已完全隐藏，或移动距离不足，不处理
                    if ((distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) || distance < touchSlop) {
                        return handled;
                    }
                    // While refreshing, further drags leave the header where it is.
                    if (status != STATUS_REFRESHING) {
                        // The status comes from the margin before this move. With a 150 px header,
                        // a 400 px drag sets the margin to 400/2 - 150 = 50, so the next move sees
                        // it above 0 and switches to release.
                        if (headerLayoutParams.topMargin > 0) {
                            status = STATUS_RELEASE_TO_REFRESH;
                        } else {
                            status = STATUS_PULL_TO_REFRESH;
                        }
                        headerLayoutParams.topMargin = (distance / 2) + hideHeaderHeight;
                        applyHeaderParams(headerLayoutParams);
                    }
                    break;
                // Any action other than DOWN and MOVE, such as UP or CANCEL, ends the pull. The
                // release state starts the refresh slide, and the pull state slides the header
                // back.
                case MotionEvent.ACTION_UP:
                default:
                    if (status == STATUS_RELEASE_TO_REFRESH) {
                        new RefreshingTask().execute();
                    } else if (status == STATUS_PULL_TO_REFRESH){
                        new ResetHeaderTask().execute();
                    }
                    break;
            }
            // The event is consumed only in the pull states, which keeps the content from
            // scrolling or showing a pressed state while the header is dragged.
            if (status == STATUS_PULL_TO_REFRESH || status == STATUS_RELEASE_TO_REFRESH) {
                updateHeaderView();
                contentView.setPressed(false);
                contentView.setFocusable(false);
                contentView.setFocusableInTouchMode(false);
                lastStatus = status;
                handled = true;
            }
        }

        return handled;
    }

    /**
     * 给下拉刷新控件注册一个监听器。
     */
    public void setOnRefreshListener(int refreshKey, PullToRefreshListener refreshListener) {
        // refreshKey selects which stored timestamp the header shows and which one
        // finishRefreshing writes.
        this.refreshKey = refreshKey;
        this.refreshListener = refreshListener;
    }

    /**
     * 此方法必须由外部来调用以告知刷新已经结束。
     */
    public void finishRefreshing() {
        status = STATUS_REFRESH_FINISHED;
        // The current time is stored so the next header text reports the update as just now.
        preferences.edit().putLong("updated_at" + refreshKey, System.currentTimeMillis()).apply();
        new ResetHeaderTask().execute();
    }

    /**
     * 根据内容视图当前的位置判断是否可以下拉。
     */
    private void setIsAbleToPull(MotionEvent event) {
        // An empty content view is always pullable.
        if (contentView.getChildAt(0) != null) {
            View firstChild = getFirstChildView(contentView);
            // Content types other than ListView and VerticalViewPager return -1 here, so they can
            // never start a pull once they have children.
            int firstPosition = getFirstVisiblePosition2(contentView);
            int fc = firstChild != null ? firstChild.hashCode() : -1;
            int ft = firstChild != null ? firstChild.getTop() : -1;

            LoggerKt.debug(getClass(), String.format("setIsAbleToPull, " +
                            "event: %s, groupSize: %s, firstChild: %s, firstPos: %s, firstTop: %s", event.getAction(),
                    contentView.getChildCount(), fc, firstPosition, ft));

            // Pulling is allowed only when the first item is at position 0 and its top edge sits
            // exactly at 0.
            if (firstPosition == 0 && firstChild != null && firstChild.getTop() == 0) {
                if (!ableToPull) {
                    // downY is reset only on the transition into pullable, so the drag is measured
                    // from where the top was reached, not from the original ACTION_DOWN.
                    downY = event.getRawY();
                }
                ableToPull = true;
            } else {
                // Leaving the top snaps a partly shown header back to hidden at once.
                if (headerLayoutParams.topMargin != hideHeaderHeight) {
                    headerLayoutParams.topMargin = hideHeaderHeight;
                    applyHeaderParams(headerLayoutParams);
                }
                ableToPull = false;
            }
        } else {
            ableToPull = true;
        }
    }

    /**
     * 更新下拉头中的信息。
     */
    private void updateHeaderView() {
        // Texts and the arrow change only on a status change, so the arrow animation doesn't
        // restart on every move event.
        if (lastStatus != status) {
            if (status == STATUS_PULL_TO_REFRESH) {
                descriptionView.setText(getResources().getString(R.string.pull_to_refresh));
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rotateArrow();
            } else if (status == STATUS_RELEASE_TO_REFRESH) {
                descriptionView.setText(getResources().getString(R.string.release_to_refresh));
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rotateArrow();
            } else if (status == STATUS_REFRESHING) {
                descriptionView.setText(getResources().getString(R.string.refreshing));
                progressBar.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.GONE);
            }

            updateUpdatedAtText();
        }
    }

    /**
     * 根据当前的状态来旋转箭头。
     */
    private void rotateArrow() {
        // The arrow turns 0 to 180 degrees on entering release and 180 to 360 on going back to
        // pull; fillAfter keeps the final angle between animations.
        float pivotX = arrowView.getWidth() / 2f;
        float pivotY = arrowView.getHeight() / 2f;
        float fromDegrees = 0f;
        float toDegrees = 0f;
        if (status == STATUS_PULL_TO_REFRESH) {
            fromDegrees = 180f;
            toDegrees = 360f;
        } else if (status == STATUS_RELEASE_TO_REFRESH) {
            fromDegrees = 0f;
            toDegrees = 180f;
        }
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setDuration(100);
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);
    }

    /**
     * 更新上次更新时间的文字描述。
     */
    private void updateUpdatedAtText() {
        // For example, an update 90 minutes ago gives 5,400,000 ms. That is at least ONE_HOUR and
        // below ONE_DAY, so 5,400,000 / 3,600,000 = 1 hour is formatted into the updated_at
        // string.
        updatedAt = preferences.getLong("updated_at" + refreshKey, -1);
        long currentTime = System.currentTimeMillis();
        long timePassed = currentTime - updatedAt;

        long timeIntoFormat;
        String updateAtValue;

        if (updatedAt == -1) {
            updateAtValue = getResources().getString(R.string.not_updated_yet);
        } else if (timePassed < 0) {
            updateAtValue = getResources().getString(R.string.time_error);
        } else if (timePassed < ONE_MINUTE) {
            updateAtValue = getResources().getString(R.string.updated_just_now);
        } else if (timePassed < ONE_HOUR) {
            timeIntoFormat = timePassed / ONE_MINUTE;
            String value = timeIntoFormat + "分钟";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_DAY) {
            timeIntoFormat = timePassed / ONE_HOUR;
            String value = timeIntoFormat + "小时";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_MONTH) {
            timeIntoFormat = timePassed / ONE_DAY;
            String value = timeIntoFormat + "天";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_YEAR) {
            timeIntoFormat = timePassed / ONE_MONTH;
            String value = timeIntoFormat + "个月";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else {
            timeIntoFormat = timePassed / ONE_YEAR;
            String value = timeIntoFormat + "年";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        }

        updatedAtView.setText(updateAtValue);
    }

    /**
     * 当前线程睡眠指定的毫秒数。
     */
    private void sleep(int time) {
        try {
            // This runs on the AsyncTask worker thread; an interrupt only cuts one 10 ms step
            // short.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private View getFirstChildView(ViewGroup group) {
        if (group instanceof VerticalViewPager) {
            ((VerticalViewPager) group).getAdapter();
        }

        // Returns the group's child at index 0 for every group type.
        return group.getChildAt(0);
    }

    private int getFirstVisiblePosition2(ViewGroup group) {
        if (group instanceof ListView) {
            return ((ListView) group).getFirstVisiblePosition();
        }

        if (group instanceof VerticalViewPager) {
            return ((VerticalViewPager) group).getCurrentItem();
        }

        return -1;
    }

    private void applyHeaderParams(ViewGroup.MarginLayoutParams params) {
        headerView.setLayoutParams(params);

        // For a VerticalViewPager, the content's bottom margin is set to minus the header's
        // visible height, so the pager keeps its height while the header moves. With a 150 px
        // header, margin -150 gives 0 and margin 50 gives -200.
        if (contentView instanceof VerticalViewPager) {
            contentLayoutParams.bottomMargin = -(headerView.getHeight() + params.topMargin);
            contentView.setLayoutParams(contentLayoutParams);
        }
    }

    /**
     * 下拉刷新的监听器，使用下拉刷新的地方应该注册此监听器来获取刷新回调。
     */
    public interface PullToRefreshListener {
        void onRefresh();
    }

    /**
     * Slides the header from its current margin to 0 (fully shown), then switches to refreshing
     * and calls the listener.
     */
    class RefreshingTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // From 95 it publishes 65, 35 and 5, then -25 clamps to 0; a margin of 30 or less goes
            // straight to 0.
            int topMargin = headerLayoutParams.topMargin;
            while (true) {
                topMargin = topMargin + SCROLL_SPEED;
                if (topMargin <= 0) {
                    topMargin = 0;
                    break;
                }
                publishProgress(topMargin);
                sleep(10);
            }
            // The status changes before publishProgress(0), so updateHeaderView on the UI thread
            // then shows the refreshing text and the spinner.
            status = STATUS_REFRESHING;
            publishProgress(0);
            if (refreshListener != null) {
                // onRefresh is invoked on the AsyncTask worker thread, not on the UI thread.
                refreshListener.onRefresh();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... topMargin) {
            updateHeaderView();
            headerLayoutParams.topMargin = topMargin[0];
            applyHeaderParams(headerLayoutParams);
        }
    }

    /**
     * Slides the header up to hideHeaderHeight; onPostExecute applies the clamped final value and
     * marks the refresh finished.
     */
    class ResetHeaderTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // For example, from 0 with a 150 px header it publishes -30 through -120, then reaches
            // -150 and returns it without publishing it.
            int topMargin = headerLayoutParams.topMargin;
            while (true) {
                topMargin = topMargin + SCROLL_SPEED;
                if (topMargin <= hideHeaderHeight) {
                    topMargin = hideHeaderHeight;
                    break;
                }
                publishProgress(topMargin);
                sleep(10);
            }
            return topMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... topMargin) {
            headerLayoutParams.topMargin = topMargin[0];
            applyHeaderParams(headerLayoutParams);
        }

        @Override
        protected void onPostExecute(Integer topMargin) {
            headerLayoutParams.topMargin = topMargin;
            applyHeaderParams(headerLayoutParams);
            status = STATUS_REFRESH_FINISHED;
        }
    }
}
