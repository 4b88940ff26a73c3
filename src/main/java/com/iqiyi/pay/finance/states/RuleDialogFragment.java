/*
 * Abstract fragment that shows a list of WLoanDialogModel entries as a banner popup that is swiped
 * by hand. The popup has a close icon, an outer backdrop and one action button whose label follows
 * the selected page. update must supply the list before the view is created, because onCreateView
 * binds whatever list is held at that moment. The first entry's popup type decides whether the
 * banner fills the popup or leaves room for the button. Tapping a page or the button runs the
 * selected model's jump, reports it and closes with isClick false; the close icon, backdrop and
 * back key close with isClick true.
 */
package com.iqiyi.pay.finance.states;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.view.banner.Banner;
import com.iqiyi.basefinance.view.banner.listener.PageListener;
import com.iqiyi.pay.biz.BizModel;
import app.finance.route.FinanceRouter;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.models.WLoanDialogModel;
import com.iqiyi.pay.finance.view.banner.WLoanDialogBannerImageLoader;

import java.util.ArrayList;
import java.util.List;

public  abstract class RuleDialogFragment extends PayBaseFragment implements View.OnClickListener {
    /**
     * A Bundle without this key gives null from getString, which replaces the empty default. With
     * no arguments at all, mEntryPointId stays empty.
     */
    public static final String ENTRY_POINT_ID = "entry_point_id";

    private Banner banner = null;
    protected TextView mBtnTextView = null;
    private RelativeLayout buttonContainer = null ;
    /**
     * Index of the banner page selected last; the action button acts on it. It stays 0 until the
     * banner reports a page change.
     */
    protected int mCurrentPosition = 0;
    protected List<WLoanDialogModel> mWLoanDialogModelList = new ArrayList<>();
    protected  String mEntryPointId = "";
    /**
     * Wall-clock milliseconds of the last update call that supplied a list; 0 until then.
     */
    protected long mDialogShowTime = 0 ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mEntryPointId = getArguments().getString(ENTRY_POINT_ID);
        }
        View view = inflater.inflate(R.layout.p_w_loan_dialog_fragment, container, false);
        // The list is bound only here, so an update call after the view exists does not refresh
        // what is shown.
        bindViews(view, mWLoanDialogModelList);
        return view;
    }

    private void bindViews(View view, List<WLoanDialogModel> list) {
        banner = view.findViewById(R.id.p_w_loan_dialog_banner);
        mBtnTextView = view.findViewById(R.id.p_w_loan_dialog_button);
        buttonContainer = view.findViewById(R.id.p_w_loan_dialog_button_container);
        ImageView close = view.findViewById(R.id.p_w_loan_dialog_close);
        RelativeLayout outer = view.findViewById(R.id.p_w_loan_dialog_banner_outer_container);
        RelativeLayout inner = view.findViewById(R.id.p_w_loan_dialog_banner_inner_container);

        setupBanner(banner, list);
        // updateBannerLayout reads element 0, so the list must hold at least one model, or get(0)
        // throws IndexOutOfBoundsException. updateShowFreqSp runs each time the view is created.
        updateBannerLayout(list);
        updateShowFreqSp(list);

        close.setOnClickListener(this);
        outer.setOnClickListener(this);
        inner.setOnClickListener(this);
        mBtnTextView.setOnClickListener(this);
    }

    /**
     * With a null banner or list, no listeners, images or loader are set.
     */
    private void setupBanner(Banner banner, final List<WLoanDialogModel> models) {
        if (banner == null || models == null) return;
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored before the bounds check. With 3 models, position 2 passes
                // because 3 - 1 >= 2, so the label and the show pingback come from models.get(2).
                // Each selection fires the show pingback again, even when returning to a page
                // already seen.
                mCurrentPosition = position;
                if (mBtnTextView != null && models.size() - 1 >= mCurrentPosition) {
                    WLoanDialogModel model = models.get(position);
                    if (model != null) {
                        mBtnTextView.setText(model.getButtonDesc());
                        sendDialogShowPingback(model);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置点击事件监听
        banner.setPageListener(new PageListener() {
            @Override
            public void onPageSelected(int position) {
                // A tap on a page acts on that page's own model, independent of mCurrentPosition.
                if (isValidPosition(models, position)) {
                    handleModelJump(models.get(position));
                }
            }
        });

        //设置图片集合
        banner.setImages(models);
        //设置图片加载器
        banner.setImageLoader(new WLoanDialogBannerImageLoader());
        //设置小圆点的位置
        banner.setStyle(6);
        //设置是否自动轮播（不设置则默认自动）
        banner.setAutoPlay(false);
        banner.start();
    }

    /**
     * Checks only the upper bound: with 3 items, positions up to 2 pass and 3 fails.
     */
    private boolean isValidPosition(List<WLoanDialogModel> list, int position) {
        return list.size() - 1 >= position;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();


        // Giving the inner container a listener makes it clickable, so taps inside the banner area
        // stop there. Without that, they would reach the outer container, which closes the popup.
        if (id == R.id.p_w_loan_dialog_banner_inner_container) {
            return;
        }

        // Closes only while the fragment is resumed, so a tap that arrives after pause does
        // nothing.
        if (id == R.id.p_w_loan_dialog_close
                || id == R.id.p_w_loan_dialog_banner_outer_container) {
            //关闭dialog
            if (isShowing()) {
                closeDialogFragment(true);
            }
            return;
        }

        if (id == R.id.p_w_loan_dialog_button) {
            // Uses the index that the banner's page-change listener keeps up to date.
            if (isValidPosition(mWLoanDialogModelList, mCurrentPosition)) {
                handleModelJump(mWLoanDialogModelList.get(mCurrentPosition));
            }
        }
    }

    /**
     * Acts on the model's type string. "h5" opens jumpUrl in the pay webview, and "biz" passes the
     * model's BizModel as JSON to FinanceRouter. "close" and any other type take no action in the
     * switch. A null type would throw, because a switch on a String calls hashCode on it.
     */
    private void handleModelJump(WLoanDialogModel model) {
        if (model == null) return;

        switch (model.getType()) {
            case "h5":
                String url = model.getJumpUrl();
                QYPayWebviewBean bean = new QYPayWebviewBean.Builder().setUrl(url).build();
                PayBaseInfoUtils.toWebview(getActivity(), bean);
                break;

            case "close":

                break;

            case "biz":
                BizModel bizData = model.getBizData();
                FinanceRouter.getInstance().route(getContext(), bizData.toJson());
                break;
            default:
                break;
        }

        // Every model that reaches this point, whatever its type, sends both jump pingbacks and
        // closes with isClick false. The false value marks this close apart from closes the user
        // asks for.
        sendDialogJumpDetailPingback(model);
        sendDialogJumpDetailShowTimePingback(model);
        closeDialogFragment(false);
    }

    /**
     * The popup counts as showing exactly when the fragment is resumed.
     */
    public boolean isShowing() {
        return isResumed();
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();

        // The back key is reported as a user close, like the close icon, but it skips the
        // isShowing check.
        closeDialogFragment(true);
    }

    /**
     * A null list is ignored, keeping the previous list and timestamp. A non-null list is stored
     * by reference and stamps the current time.
     */
    public void update(List<WLoanDialogModel> wLoanDialogModelList) {
        if (wLoanDialogModelList != null) {
            mWLoanDialogModelList = wLoanDialogModelList;
            mDialogShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Subclasses supply closing and all reporting. Here closeDialogFragment receives true for the
     * close icon, backdrop and back key, and false after a jump.
     */
    protected abstract  void closeDialogFragment(boolean isClick);
    protected abstract  void sendDialogJumpDetailPingback(WLoanDialogModel model);
    protected abstract void  sendDialogJumpDetailShowTimePingback(WLoanDialogModel model);
    protected abstract void  sendDialogShowPingback(WLoanDialogModel model);
    protected abstract void sendDialogCloseShowTimePingback(WLoanDialogModel model);
    protected  abstract void  updateShowFreqSp(List<WLoanDialogModel> list);
    protected  abstract void sendDialogClosePingback(WLoanDialogModel model);

    private void updateBannerLayout(List<WLoanDialogModel> list) {
        // Only the first model's popup type counts. "one_button" keeps the fixed banner height
        // with the button shown; any other value lets the banner fill the popup and removes the
        // button.
        if ("one_button".equals(list.get(0).getPopupType())) {
            restoreBannerHeight(banner, buttonContainer);
        } else {
            fillBannerHeight(banner, buttonContainer);
        }

    }

    private void fillBannerHeight(Banner banner, View view) {
        // Both resize helpers cast to RelativeLayout.LayoutParams, so the banner must sit directly
        // inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        banner.setLayoutParams(layoutParams);
        // GONE rather than INVISIBLE, so the hidden button takes up no space.
        view.setVisibility(View.GONE);
    }

    private void restoreBannerHeight(Banner banner, View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // getDimension returns the resource size in pixels as a float; the int cast truncates it.
        int px = (int) getContext().getResources().getDimension(R.dimen.p_w_loan_dialog_banner_height);
        layoutParams.height = px;
        banner.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
    }
}
