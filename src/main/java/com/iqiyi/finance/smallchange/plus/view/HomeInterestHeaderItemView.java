/*
 * Inflates a one-row layout with a title text and an optional subtitle text, and fills both from
 * two strings through bindView; the subtitle is hidden when its string is empty.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.R;

public class HomeInterestHeaderItemView extends FrameLayout {

    public HomeInterestHeaderItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeInterestHeaderItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeInterestHeaderItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TextView mTitle;
    public TextView mSubTitle;

    /**
     * Called from every constructor, so both text fields are set before bindView runs; inflating
     * with this as the root attaches the layout as a child of this frame.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_intro_interest_header_item, this);
        mTitle = view.findViewById(R.id.tv_title);
        mSubTitle = view.findViewById(R.id.tv_sub_title);
    }


    public void bindView(String title, String subTitle) {
        // A null or empty subtitle sets the view to GONE so it takes no space, and a non-empty one
        // sets it back to VISIBLE, so binding the same view again still gives the right result.
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitle.setVisibility(GONE);
        } else {
            mSubTitle.setVisibility(VISIBLE);
            mSubTitle.setText(subTitle);
        }
        mTitle.setText(title);
    }
}
