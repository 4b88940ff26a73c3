/*
 * Extends PtrFrameLayout and installs a LoadingHeader as both its header view and its UI handler,
 * and it keeps the header in place during a refresh. The library's refresh-begin call is forwarded
 * to a single OnScrollEventListener. After loading, callers report the result through a
 * statusRefresh method, which sets the header's text and colours, and then close the header with
 * hideHeader or hideHeaderDelayed, both of which call refreshComplete on a new thread. It also
 * records whether a child has disallowed interception and, while that holds, sends touch events
 * down a separate dispatch path until the finger lifts.
 */
package com.iqiyi.pizza.app.view.ultrapulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.pizza.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class UltraPullToRefreshLayout extends PtrFrameLayout {

    private Context context = null;
    private OnScrollEventListener scrollListener = null;

    private LoadingHeader loadingHeader = null;

    public static final int HEADER_NORMAL = 0;
    public static final int HEADER_RECOMM = 1;

    /**
     * Called from the library's onRefreshBegin, so whoever implements it starts the actual load.
     */
    public interface OnScrollEventListener {
        void onRefreshBegin();
    }

    public UltraPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    public UltraPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public UltraPullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout(Context context) {
        // Kept so the status methods can look up string resources.
        this.context = context;

        // Keeps the header visible while refreshing, so the spinning icon and then the outcome
        // text stay on screen.
        setKeepHeaderWhenRefresh(true);

        //init header
        loadingHeader = new LoadingHeader(context);
        // The same instance is header and UI handler, so the view that is shown also receives the
        // position and state callbacks.
        setHeaderView(loadingHeader);
        addPtrUIHandler(loadingHeader);

        //disable pulling while moving horizontally
        disableWhenHorizontalMove(true);

        //set ptr handler
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the library's default check says the content can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no listener the refresh starts but nothing loads, and the header stays
                // until a hide method runs.
                if(scrollListener != null) {
                    scrollListener.onRefreshBegin();
                }
            }
        });

    }

    public void setOnScrollEventListener(OnScrollEventListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Waits 1000 ms on a new thread before completing, so the outcome text stays readable for
     * about a second; an interrupt prints the trace and completes early.
     */
    public void hideHeaderDelayed() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshComplete();
            }
        };

        thread.start();
    }

    public void hideHeader() {
        new Thread() {
            @Override
            public void run() {
                refreshComplete();
            }
        }.start();
    }

    /**
     * Failure text is set first, and setRefreshActualFinishFailure then overrides its colour with
     * the minor text colour.
     */
    public void statusRefreshFailure() {
        //set refresh failed status
        loadingHeader.setHeaderTextAndColor(context.getResources().getString(R.string.recommendation_public_feed_hint_pull_refresh_fail),
                getResources().getColor(R.color.colorPizzaAccent));
        loadingHeader.setRefreshActualFinishFailure();
    }

    public void statusRefreshNoNetwork() {
        //set no net status
        loadingHeader.setHeaderTextAndColor(context.getResources().getString(R.string.album_recommend_no_network),
                getResources().getColor(R.color.colorPizzaAccent));
        loadingHeader.setRefreshActualFinishFailure();
    }

    /**
     * A count above zero is formatted into the success string, for example 5 gives that message
     * with 5 in it. A count of zero or less shows "nothing new" when method is 1 and "nothing
     * more" for any other method value.
     */
    public void statusRefreshSuccess(int count, int method) {
        if(count > 0) {
            loadingHeader.setHeaderTextAndColor(String.format(context.getResources().
                    getString(R.string.recommendation_public_feed_hint_pull_refresh_succeed), count),
                    getResources().getColor(R.color.colorPizzaAccent));
            loadingHeader.setRefreshActualFinishSuccess();
        } else {
            if(method == 1) {
                loadingHeader.setHeaderTextAndColor(context.getResources().getString(R.string.recommendation_hint_nothing_new),
                        getResources().getColor(R.color.colorPizzaAccent));
            } else {
                loadingHeader.setHeaderTextAndColor(context.getResources().getString(R.string.recommendation_nothing_more),
                        getResources().getColor(R.color.colorPizzaAccent));
            }
            loadingHeader.setRefreshActualFinishEmpty();
        }
    }

    /**
     * Mirrors the last value a child requested and is read by dispatchTouchEvent.
     */
    private boolean disallowIntercept = false;

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded before the call is passed to super, so the next dispatch picks its
        // path from the current request.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            // Only ACTION_UP is handled: it clears the flag and turns horizontal-move disabling
            // back on, so the next gesture starts with normal pull handling.
            case MotionEvent.ACTION_UP:{
                //reset requestDisallowIntercept
                requestDisallowInterceptTouchEvent(false);
                disableWhenHorizontalMove(true);
            }
            break;
        }
        // While interception is disallowed the event goes through dispatchTouchEventSupper instead
        // of the pull-aware dispatch; the up event itself was just reset above, so it takes super.
        return disallowIntercept ? dispatchTouchEventSupper(e) : super.dispatchTouchEvent(e);
    }

}
