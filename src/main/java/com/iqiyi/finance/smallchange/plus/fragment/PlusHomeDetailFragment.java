/*
 * Hosts three detail lists (trade, profit and interest) in a ViewPager, with a tappable title row
 * above it. Tabs are numbered 1 to 3, while pager positions run 0 to 2, so tab n sits at position
 * n - 1 in detailFragments. The starting tab comes from the "plus_detail_subject" argument. Title
 * taps move the pager, and onPageSelected then updates the tab fields, redraws the title row
 * through hideSoftInput and refreshes that list's data. The right title text opens the trade
 * history in a webview.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.presenter.BaseDetailPresenter;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细，收益明细，已返点明细
 */

public class PlusHomeDetailFragment extends TitleBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Tab ids start at 1. A currentTab of 0 means no tab is chosen, and hideSoftInput then
     * highlights none.
     */
    private static final int TAB_TRADE = 1;
    private static final int TAB_PROFIT = 2;
    private static final int TAB_INTEREST = 3;

    private LinearLayout tradeTitleLayout;
    private LinearLayout profitTitleLayout;
    private LinearLayout interestTitleLayout;
    private TextView tradeTitleText;
    private TextView profitTitleText;
    private TextView interestTitleText;
    private ImageView tradeTitleImage;
    private ImageView profitTitleImage;
    private ImageView interestTitleImage;
    private ViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;
    private BaseDetailFragment tradeFragment;
    private BaseDetailFragment profitFragment;
    private BaseDetailFragment interestFragment;
    private List<BaseDetailFragment> detailFragments;
    /**
     * currentTab drives the highlight. onClick compares against lastTab to skip a pager move onto
     * the tab already shown.
     */
    private int currentTab = 0;
    private int lastTab = 0;

    @Override
    protected String setDefaultTitle() {
        return getString(R.string.f_p_detail_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle inputBundle = getArguments();
        if (inputBundle != null) {
            // Bundle.getInt returns 0 when the key is missing.
            currentTab = inputBundle.getInt("plus_detail_subject");
            lastTab = currentTab;
        }
    }

    @Override
    protected View createContentLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle data) {
        return inflater.inflate(R.layout.f_plus_fragment_detail, parent, false);
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        // After the base handling, opens the fixed history-detail page in the shared webview.
        QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder()
                .setUrl("https://www.finance.example/common/history_detail.html")
                .build();
        PayBaseInfoUtils.toWebview(getContext(), webviewBean);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tradeTitleLayout = (LinearLayout) findViewById(R.id.trade_title);
        profitTitleLayout = (LinearLayout) findViewById(R.id.profit_title);
        interestTitleLayout = (LinearLayout) findViewById(R.id.interest_title);

        tradeTitleText = (TextView) findViewById(R.id.trade_title_tv);
        profitTitleText = (TextView) findViewById(R.id.profit_title_tv);
        interestTitleText = (TextView) findViewById(R.id.interest_title_tv);
        tradeTitleImage = (ImageView) findViewById(R.id.trade_title_img);
        profitTitleImage = (ImageView) findViewById(R.id.profit_title_img);
        interestTitleImage = (ImageView) findViewById(R.id.interest_title_img);

        tradeTitleLayout.setOnClickListener(this);
        profitTitleLayout.setOnClickListener(this);
        interestTitleLayout.setOnClickListener(this);
        // This right title text is the target that onRightTextClick reacts to.
        setTitleRightText(R.string.f_p_history_trade_title);

        // The list order must match the pager positions used by onPageSelected and onClick: 0 is
        // trade, 1 is profit and 2 is interest. Each list gets its own BaseDetailPresenter and
        // this fragment as its parent before it is added.
        detailFragments = new ArrayList<>(3);
        tradeFragment = new TradeDetailFragment();
        BaseDetailPresenter tradePresenter = new BaseDetailPresenter(tradeFragment);
        tradeFragment.setPresenter(tradePresenter);
        tradeFragment.setParentFragment(this);
        detailFragments.add(tradeFragment);

        profitFragment = new ProfitDetailFragment();
        BaseDetailPresenter profitPresenter = new BaseDetailPresenter(profitFragment);
        profitFragment.setPresenter(profitPresenter);
        profitFragment.setParentFragment(this);
        detailFragments.add(profitFragment);

        interestFragment = new InterestDetailFragment();
        BaseDetailPresenter interestPresenter = new BaseDetailPresenter(interestFragment);
        interestFragment.setPresenter(interestPresenter);
        interestFragment.setParentFragment(this);
        detailFragments.add(interestFragment);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set only after detailFragments is filled, because getItem and getCount
        // read that list.
        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The listener is added before setCurrentItem, so an initial move to tab 2 or 3 reaches
        // onPageSelected and refreshes that list.
        viewPager.addOnPageChangeListener(this);
        // Highlights the starting tab right away, before any page event arrives.
        hideSoftInput();
        // Tab n maps to position n - 1; for example, tab 3 maps to position 2.
        viewPager.setCurrentItem(currentTab - 1, false);
        // The pager already sits on position 0, so selecting it again fires no page event.
        // onPageSelected is therefore called by hand so that the trade list still gets its
        // refresh.
        if (currentTab == 1){
            onPageSelected(0);
        }
    }

    // Highlights the title text and indicator of the current tab
    private void hideSoftInput() {
        // The current tab's title is white and all others use the grey resource colour. Only the
        // current tab's indicator image is visible.
        tradeTitleText.setTextColor(currentTab == TAB_TRADE ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat
                .getColor(getContext(), R.color.f_plus_a3a5ab));
        tradeTitleImage.setVisibility(currentTab == TAB_TRADE ? View.VISIBLE : View.GONE);
        profitTitleText.setTextColor(currentTab == TAB_PROFIT ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat
                .getColor(getContext(), R.color.f_plus_a3a5ab));
        profitTitleImage.setVisibility(currentTab == TAB_PROFIT ? View.VISIBLE : View.GONE);
        interestTitleText.setTextColor(currentTab == TAB_INTEREST ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat
                .getColor(getContext(), R.color.f_plus_a3a5ab));
        interestTitleImage.setVisibility(currentTab == TAB_INTEREST ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 change nothing.
        if (position == 0){
            currentTab = TAB_TRADE;
            lastTab = TAB_TRADE;
            hideSoftInput();
            tradeFragment.refreshData();
        }
        else if(position==1){
            currentTab = TAB_PROFIT;
            lastTab = TAB_PROFIT;
            hideSoftInput();
            profitFragment.refreshData();
        }
        else if (position == 2){
            currentTab = TAB_INTEREST;
            lastTab = TAB_INTEREST;
            hideSoftInput();
            interestFragment.refreshData();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // A tap sets currentTab. Only for a different tab does it move the pager, without
        // animation, and that move reaches onPageSelected to redraw the titles and refresh the
        // list. Tapping the tab already shown changes nothing visible.
        if (v.getId() == R.id.trade_title) {
            currentTab = TAB_TRADE;
            if (lastTab != TAB_TRADE) {
                lastTab = TAB_TRADE;
                viewPager.setCurrentItem(0, false);
            }

        } else if (v.getId() == R.id.profit_title) {
            currentTab = TAB_PROFIT;
            if (lastTab != TAB_PROFIT) {
                lastTab = TAB_PROFIT;
                viewPager.setCurrentItem(1, false);
            }

        } else if (v.getId() == R.id.interest_title) {
            currentTab = TAB_INTEREST;
            if (lastTab != TAB_INTEREST) {
                lastTab = TAB_INTEREST;
                viewPager.setCurrentItem(2, false);
            }
        }

    }

    /**
     * Serves the prebuilt list fragments rather than creating new ones in getItem. The count is
     * the list size, which is three.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return detailFragments.get(position);
        }

        @Override
        public int getCount() {
            return detailFragments.size();
        }
    }

}
