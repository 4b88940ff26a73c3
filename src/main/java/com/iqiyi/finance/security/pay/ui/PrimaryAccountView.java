/*
 * A horizontal row with two mutually exclusive states: a prompt to set up a primary account, or
 * the primary account details with a lock switch. showSetPrimary and showPrimary each make the row
 * visible, show their own sub-layout and hide the other. setLockChecked only changes the switch
 * state and leaves the listeners that showPrimary attached unchanged.
 */
package com.iqiyi.finance.security.pay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.ui.ids.LayoutIds;
import app.ui.ids.ViewIds;

//金融主账号钱包与锁的展示界面
public class PrimaryAccountView extends LinearLayout {
    public PrimaryAccountView(Context context) {
        super(context);
    }

    private LinearLayout setPrimaryLayout;
    private TextView contentText;
    private LinearLayout primaryLayout;
    private TextView titleText;
    private TextView contentText2;
    private Switch lockSwitch;

    /**
     * Sets horizontal orientation, inflates the row layout into this view and caches the children
     * that the show methods switch between.
     */
    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(LayoutIds.f_s_primary_account_layout, this);
        setPrimaryLayout = findViewById(ViewIds.set_primary_lin);
        contentText = findViewById(ViewIds.content_tv);
        primaryLayout = findViewById(ViewIds.primary_lin);
        titleText = findViewById(ViewIds.title_tv);
        contentText2 = findViewById(ViewIds.content_tv2);
        lockSwitch = findViewById(ViewIds.lock_sw);

    }

    /**
     * Only this constructor runs initViews, and the public methods rely on the child references it
     * sets.
     */
    public PrimaryAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PrimaryAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showSetPrimary(String content,OnClickListener onClickListener){
        setVisibility(VISIBLE);
        contentText.setText(content);
        setPrimaryLayout.setVisibility(VISIBLE);
        primaryLayout.setVisibility(GONE);
        setPrimaryLayout.setOnClickListener(onClickListener);
    }

    public void showPrimary(String title,String content,OnTouchListener onTouchListener,
    OnClickListener onClickListener){
        setVisibility(VISIBLE);
        setPrimaryLayout.setVisibility(GONE);
        primaryLayout.setVisibility(VISIBLE);
        // A touch listener runs before the switch handles the gesture and can stop the toggle by
        // returning true; the caller can then set the state explicitly through setLockChecked.
        lockSwitch.setOnTouchListener(onTouchListener);
        contentText2.setOnClickListener(onClickListener);
        contentText2.setText(content);
        titleText.setText(title);
    }

    public void setLockChecked(boolean checked){
        lockSwitch.setChecked(checked);
    }

}
