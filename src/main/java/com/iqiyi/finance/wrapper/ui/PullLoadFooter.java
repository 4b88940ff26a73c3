/*
 * Inflates its layout into itself and keeps the content and progress views. The list drives
 * pulling through setBottomMargin and getBottomMargin, switches the progress bar with setState,
 * and collapses or restores the content with hide and show.
 */
package com.iqiyi.finance.wrapper.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;

/**
 * The pull-to-load footer of QYFCommentRecycleView: its bottom margin is how far it is pulled up;
 * state 0 is idle, 1 pulled past the load threshold, 2 loading (the progress bar shows).
 */
public class PullLoadFooter extends LinearLayout {

    private final View contentView;
    private final View progressBar;

    public PullLoadFooter(Context context) {
        super(context);
        // Passing true attaches the inflated layout to this footer, so the lookups below search
        // inside it.
        LayoutInflater.from(context).inflate(ResourceIds2.f_c_pullrefrefh_recyclerview_footer, this, true);
        contentView = findViewById(ResourceIds.pullrefrefh_footer_content);
        progressBar = findViewById(ResourceIds.pullrefrefh_footer_ProgressBar);
    }

    public void setState(int state) {
        // Only state 2 shows the progress bar; states 0, 1 and any other value hide it.
        progressBar.setVisibility(state == 2 ? VISIBLE : GONE);
    }

    public void setBottomMargin(int height) {
        // A negative value is ignored, so the margin keeps its last value instead of dropping
        // below 0.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // A height of 0 collapses the content without changing its visibility or its margin.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Restores the content's natural height after hide.
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
