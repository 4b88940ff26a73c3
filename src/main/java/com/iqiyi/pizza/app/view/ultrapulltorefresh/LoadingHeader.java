/*
 * Supplies the pull-to-refresh header for the cube ptr library by inflating a layout that holds a
 * card with one text line and a separate rotating icon. During a pull it shows the hint card. Once
 * the header is dragged past the refresh offset with the finger down, the card is swapped for the
 * icon, and refresh begin starts the icon spinning. One of the three setRefreshActualFinish
 * methods, called from outside, then stops the spin and shows the card again with outcome colours.
 * All callbacks share the three view fields set once from the constructor.
 */
package com.iqiyi.pizza.app.view.ultrapulltorefresh;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.pizza.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class LoadingHeader extends FrameLayout implements PtrUIHandler {

    private View headerView = null;
    private CardView headerCard = null;
    private TextView loadingText = null;
    private ImageView loadingIcon = null;

    public LoadingHeader(Context context) {
        this(context, null);
    }

    public LoadingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot false and then calling addView keeps the layout root's
        // parameters, applied with this FrameLayout as the parent.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_header, this, false);
        addView(headerView);

        // The layout must define these three ids, because every later method uses the fields
        // without a null check.
        headerCard = (CardView)headerView.findViewById(R.id.cv_header);
        loadingText = (TextView)headerView.findViewById(R.id.tv_loading);
        loadingIcon = (ImageView)headerView.findViewById(R.id.iv_rotater);
    }

    /**
     * Only text and text colour change here, so callers set the message first and then call a
     * finish method for the background and final text colour.
     */
    public void setHeaderTextAndColor(String headerText, int color) {
        loadingText.setText(headerText);
        loadingText.setTextColor(color);
    }

    /**
     * Kept empty, so after a reset the last outcome stays visible until the next prepare restores
     * the hint.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Undoes whatever a finish method set: the hint text, the hint colour, a transparent
        // background, the card shown and the icon hidden.
        loadingText.setText(getContext().getResources().getString(R.string.recommendation_public_feed_hint_pull_refresh));
        loadingText.setTextColor(getContext().getResources().getColor(R.color.gingerbreadPtrHint));
        loadingText.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        headerCard.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
    }

    /**
     * A new animation is loaded for each refresh, and it keeps running until one of the finish
     * methods calls clearAnimation.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        //keep during reloading
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_ptr_rotate);
        loadingIcon.setAnimation(anim);
        loadingIcon.startAnimation(anim);


    }

    /**
     * Kept empty because the outcome is shown only through the explicit finish methods.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Both values are pixel offsets. With an offset of 120, a position of 80 takes the first
        // branch and 150 takes the second, while exactly 120 changes nothing.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        //复原
        if (currentPos < mOffsetToRefresh) {
            // The hint is restored only while the state is still prepare, so a header sliding back
            // after a refresh keeps its outcome text.
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                loadingText.setText(getContext().getResources().getString(R.string.recommendation_public_feed_hint_pull_refresh));
                loadingText.setTextColor(getContext().getResources().getColor(R.color.gingerbreadPtrHint));
            }
        }
        //下拉
        else if(currentPos > mOffsetToRefresh) {
            // The finger must still be down, so the card is swapped for the icon during the drag
            // and not while the header springs back.
            if(isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                headerCard.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Colours the whole inflated header, which sits behind the card.
     */
    public void setHeadColor(int color) {
        headerView.setBackgroundColor(color);
    }

    /**
     * Failure styling uses the fail background and the minor text colour, which replaces any
     * colour passed to setHeaderTextAndColor.
     */
    public void setRefreshActualFinishFailure() {
        loadingIcon.clearAnimation();
        headerCard.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        loadingText.setBackgroundColor(getContext().getResources().getColor(R.color.gingerbreadPtrBgFail));
        loadingText.setTextColor(getContext().getResources().getColor(R.color.gingerbreadTextMinor));
    }

    public void setRefreshActualFinishSuccess() {
        loadingIcon.clearAnimation();
        headerCard.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        loadingText.setBackgroundColor(getContext().getResources().getColor(R.color.gingerbreadColorAccent));
        loadingText.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Uses the same colours as success, so the two outcomes differ only in the text the caller
     * set.
     */
    public void setRefreshActualFinishEmpty() {
        loadingIcon.clearAnimation();
        headerCard.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        loadingText.setBackgroundColor(getContext().getResources().getColor(R.color.gingerbreadColorAccent));
        loadingText.setTextColor(getContext().getResources().getColor(R.color.white));
    }


}
