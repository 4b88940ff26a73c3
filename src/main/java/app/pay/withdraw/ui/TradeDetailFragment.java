/*
 * Three-tab history screen: a ViewPager shows the trade, profit and interest list pages, with
 * three header views acting as tabs above it. Header clicks move the pager. The pager's
 * onPageSelected callback then updates selectedTab and currentTab, restyles the headers and loads
 * the first page of the chosen list. Each page gets its own TradeRecordPresenterImpl and this
 * fragment as parent callback. The starting tab comes from the "plus_detail_subject" argument.
 */
package app.pay.withdraw.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import java.util.ArrayList;
import java.util.List;

import app.colors.ColorRes;
import app.colors.ResourceIds;
import app.colors.WalletStringIds;

public class TradeDetailFragment extends TitleBarFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private BaseListFragment interestPage;
    private BaseListFragment profitPage;
    private BaseListFragment tradePage;
    private ViewPager viewPager;
    /**
     * Pages in pager order. TabAdapter reads this list, so it must be filled before the adapter is
     * set.
     */
    private List<BaseListFragment> pages;
    private LinearLayout tradeTitle;
    private LinearLayout profitTitle;
    private LinearLayout interestTitle;
    private TextView tradeTitleTv;
    private TextView profitTitleTv;
    private TextView interestTitleTv;
    private ImageView tradeTitleImg;
    private ImageView profitTitleImg;
    private ImageView interestTitleImg;
    private TabAdapter tabAdapter;
    /**
     * Tabs are numbered 1 to 3 (trade, profit, interest), while pager positions run from 0 to 2.
     * selectedTab drives the header styling. currentTab lets onClick skip moving the pager when it
     * is already on the clicked tab.
     */
    private int currentTab = 0;
    private int selectedTab = 0;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The selected tab gets white text and a visible indicator image. The other two get the
     * f_plus_a3a5ab color, and their images are set to GONE so they take no space.
     */
    private void updateTabStyles() {
        tradeTitleTv.setTextColor(ContextCompat.getColor(getContext(), selectedTab == 1 ? ColorRes.white : ColorRes.f_plus_a3a5ab));
        tradeTitleImg.setVisibility(selectedTab == 1 ? View.VISIBLE : View.GONE);
        profitTitleTv.setTextColor(ContextCompat.getColor(getContext(), selectedTab == 2 ? ColorRes.white : ColorRes.f_plus_a3a5ab));
        profitTitleImg.setVisibility(selectedTab == 2 ? View.VISIBLE : View.GONE);
        interestTitleTv.setTextColor(ContextCompat.getColor(getContext(), selectedTab == 3 ? ColorRes.white : ColorRes.f_plus_a3a5ab));
        interestTitleImg.setVisibility(selectedTab == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        app.sdk.launch.LaunchOptions.Builder builder = new app.sdk.launch.LaunchOptions.Builder();
        builder.setLabel("https://wallet.example/common/history_detail.html");
        app.sdk.launch.LaunchOptions options = builder.build();
        app.payinfo.PayBaseInfoUtils.openPage(getContext(), options);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.trade_title) {
            selectedTab = 1;
            if (currentTab != 1) {
                currentTab = 1;
                viewPager.setCurrentItem(0, false);
            }
        } else if (view.getId() == ResourceIds.profit_title) {
            selectedTab = 2;
            if (currentTab != 2) {
                currentTab = 2;
                viewPager.setCurrentItem(1, false);
            }
        } else if (view.getId() == ResourceIds.interest_title) {
            selectedTab = 3;
            if (currentTab != 3) {
                currentTab = 3;
                viewPager.setCurrentItem(2, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is missing; valid values are 1 to 3.
        if (bundle != null) {
            selectedTab = bundle.getInt("plus_detail_subject");
            currentTab = selectedTab;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each position maps to tab number position + 1. For example, position 1 sets both tab
        // fields to 2, restyles the headers and asks profitPage for its first page. This runs for
        // both swipes and setCurrentItem.
        if (position == 0) {
            selectedTab = 1;
            this.currentTab = 1;
            updateTabStyles();
            tradePage.loadFirstPage();
        } else if (position == 1) {
            selectedTab = 2;
            this.currentTab = 2;
            updateTabStyles();
            profitPage.loadFirstPage();
        } else if (position == 2) {
            selectedTab = 3;
            this.currentTab = 3;
            updateTabStyles();
            interestPage.loadFirstPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tradeTitle = (LinearLayout) findView(ResourceIds.trade_title);
        profitTitle = (LinearLayout) findView(ResourceIds.profit_title);
        interestTitle = (LinearLayout) findView(ResourceIds.interest_title);
        tradeTitleTv = (TextView) findView(ResourceIds.trade_title_tv);
        profitTitleTv = (TextView) findView(ResourceIds.profit_title_tv);
        interestTitleTv = (TextView) findView(ResourceIds.interest_title_tv);
        tradeTitleImg = (ImageView) findView(ResourceIds.trade_title_img);
        profitTitleImg = (ImageView) findView(ResourceIds.profit_title_img);
        interestTitleImg = (ImageView) findView(ResourceIds.interest_title_img);
        tradeTitle.setOnClickListener(this);
        profitTitle.setOnClickListener(this);
        interestTitle.setOnClickListener(this);
        showRightTextRes(WalletStringIds.f_p_history_trade_title);
        // Each page is either a restored child fragment or a fresh one. It is given a presenter
        // and a parent callback, then added in position order.
        pages = new ArrayList(3);
        tradePage = findPage(0, new WPlusHomeFragment());
        app.auth.name.TradeRecordPresenterImpl presenter = new app.auth.name.TradeRecordPresenterImpl(tradePage);
        tradePage.setPresenter(presenter);
        tradePage.setParentCallback(this);
        pages.add(tradePage);
        profitPage = findPage(1, new ProfitPage());
        app.auth.name.TradeRecordPresenterImpl profitPagePresenter = new app.auth.name.TradeRecordPresenterImpl(profitPage);
        profitPage.setPresenter(profitPagePresenter);
        profitPage.setParentCallback(this);
        pages.add(profitPage);
        interestPage = findPage(2, new ThreeStepRechargeFragment());
        app.auth.name.TradeRecordPresenterImpl interestPagePresenter = new app.auth.name.TradeRecordPresenterImpl(interestPage);
        interestPage.setPresenter(interestPagePresenter);
        interestPage.setParentCallback(this);
        pages.add(interestPage);
        this.viewPager = (ViewPager) findView(app.colors.ResourceIds.viewpager);
        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);
        updateTabStyles();
        // Jumps to the starting tab without animation, so selectedTab 3 selects position 2. The
        // pager already sits on position 0, so selecting it reports no page change, and the
        // explicit onPageSelected(0) does the styling and first load for tab 1.
        viewPager.setCurrentItem(selectedTab - 1, false);
        if (selectedTab == 1) {
            onPageSelected(0);
        }
    }

    private BaseListFragment findPage(int position, BaseListFragment fallback) {
        // After recreation the pager adapter reuses the restored child page under its own tag.
        Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + app.colors.ResourceIds.viewpager + ":" + position);
        // If nothing is found under the tag, or the fragment found is not a BaseListFragment, the
        // fallback is used.
        return restored instanceof BaseListFragment ? (BaseListFragment) restored : fallback;
    }

    @Override
    protected String getTitleText() {
        return getString(WalletStringIds.f_p_detail_title);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(app.colors.ResourceIds2.f_plus_fragment_detail, container, false);
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions that have no fragment under the
     * pager's tag yet, so positions must match the order of pages.
     */
    class TabAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
