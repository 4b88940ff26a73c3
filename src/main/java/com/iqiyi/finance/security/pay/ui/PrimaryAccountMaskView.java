/*
 * A view that starts hidden and, once shown, displays one of two panels: a lock panel with an
 * image, text and a background chosen by the caller, or an error/empty panel that reacts to
 * clicks. showLock and showErrorEmpty each make the view visible, show their own panel and hide
 * the other one and the white layout, so whichever is called last decides what is shown.
 * setTitleBar styles the inflated title bar separately and does not depend on which panel is
 * showing.
 */
package com.iqiyi.finance.security.pay.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.ui.ids.DrawableResources;
import app.ui.ids.LayoutIds;
import app.ui.ids.ViewIds;

//金融主账号钱包与锁的展示界面
public class PrimaryAccountMaskView extends RelativeLayout {
    public PrimaryAccountMaskView(Context context) {
        super(context);
    }

    private View lockLayout;
    private ImageView maskImage;
    private TextView maskText;
    private RelativeLayout whiteLayout;
    private View financeTitle;
    private TextView phoneTitle;
    private View phoneTopBack;
    private View errorEmptyView;

    /**
     * Inflates the layout into this view and caches its children, starting the view as GONE so
     * nothing appears until a show method runs. The phone title and back button are looked up
     * inside the title bar, not in the whole tree.
     */
    private void initViews() {
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(LayoutIds.f_s_primary_account_mask_view,this);
        lockLayout = findViewById(ViewIds.lock_lin);
        maskImage = findViewById(ViewIds.mask_img);
        maskText = findViewById(ViewIds.mask_tv);
        financeTitle = findViewById(ViewIds.finance_title);
        phoneTitle = financeTitle.findViewById(ViewIds.phoneTitle);
        phoneTopBack = financeTitle.findViewById(ViewIds.phoneTopBack);
        maskImage.setBackgroundResource(DrawableResources.f_w_home_mask_lock);
        errorEmptyView = findViewById(ViewIds.primary_error_empty_view);
        whiteLayout = findViewById(ViewIds.wihte_rel);

    }

    /**
     * Only this constructor runs initViews, and every public method uses the child references it
     * sets, so the view must be built through this constructor, as happens when it is declared in
     * a layout file.
     */
    public PrimaryAccountMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PrimaryAccountMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLock(String content,int backgroundId){
        setVisibility(VISIBLE);
        lockLayout.setVisibility(VISIBLE);
        // A clickable panel consumes taps, so touches on the lock panel do not reach views
        // underneath it.
        lockLayout.setClickable(true);
        maskText.setText(content);
        lockLayout.setBackgroundResource(backgroundId);
        errorEmptyView.setVisibility(GONE);
        whiteLayout.setVisibility(GONE);

    }

    public void showErrorEmpty(OnClickListener onClickListener){
        setVisibility(VISIBLE);
        lockLayout.setVisibility(GONE);
        errorEmptyView.setVisibility(VISIBLE);
        errorEmptyView.setOnClickListener(onClickListener);
        whiteLayout.setVisibility(GONE);
    }

    public void setTitleBar(int drawableId, String title, int backgroundColor, boolean titleBold,
                            OnClickListener onClickListener){
        phoneTopBack.setBackgroundResource(drawableId);
        // A title that BaseCoreUtil.isEmpty rejects is set to an empty string, so an earlier title
        // is cleared rather than left showing.
        if(BaseCoreUtil.isEmpty(title)){
            phoneTitle.setText("");
        }else{
            phoneTitle.setText(title);
        }
        if(titleBold){
            phoneTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            phoneTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        phoneTopBack.setOnClickListener(onClickListener);
        financeTitle.setBackgroundColor(backgroundColor);
        // Making the title bar clickable stops taps on it from falling through to the content
        // below.
        financeTitle.setClickable(true);

    }

}
