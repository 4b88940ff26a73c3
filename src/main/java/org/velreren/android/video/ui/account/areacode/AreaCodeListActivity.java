/*
 * Shows a selectable list of phone area codes with a side letter index. onCreate picks one of two
 * layouts from the launching intent, sets up the views, fills a fallback list from resources, and
 * asks AccountCheckApi for the codes. The request callback sends success and failure alike into
 * onAreaCodesLoaded, which takes either the server lists or the fallback and hands them to
 * refreshList. refreshList joins the local, hot and letter-sorted regions into allRegions, and the
 * adapter, the divider decoration and the index bar all use that one list. With no network, a
 * notice replaces the list and no request is made.
 */
package org.velreren.android.video.ui.account.areacode;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.register.AreaCodeCallback;
import com.iqiyi.psdk.base.iface.AccountCheckApi;

import app.account.region.RegionAdapter;
import app.account.region.RegionDividerDecoration;
import app.util.CommonUtils2;
import passport.core.PassportApi2;
import passport.ui.dialog2.ActivityTracker;
import psdk.resource.StringIds;
import psdk.resource.DrawableIds;
import psdk.resource.IdRes;
import psdk.resource.LayoutRes;
import psdk.resource.PsdkStringIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.velreren.android.video.ui.account.base.PBActivity;

import org.velreren.android.video.ui.account.areacode.IndexBar;
import psdk.view.PTB;

/**
 * 区号列表页面
 *
 */
public class AreaCodeListActivity extends PBActivity implements View.OnClickListener {

    /**
     * Matched to regionCodes by index: loadDefaultRegions pairs the i-th name from the string
     * resource with the i-th code and the upper-cased i-th slug.
     */
    public static final String[] regionSlugs = {"zhongguodalu", "taiwan", "xianggang", "aomen"};
    public static final String[] regionCodes = {"86", "886", "852", "853"};
	/** recycler view */
	private RecyclerView recyclerView;
    /** linear layout manager */
    private LinearLayoutManager layoutManager;
    /** 右边index bar */
	private IndexBar indexBar;
	/** 所有区号,热门区号,本地区号 */
    private List<Region> allRegions, hotRegions, localRegions;
    /** 默认显示的区号实体类(网络异常) */
    private List<Region> defaultRegions;
    /** 获取到的区号相关信息 */
    private List<Region> areaRegions;
	/** 标识区号类型 */
	private int areaType;
	/** hint textview */
	private TextView sideBarHint;
	/** 区号数据 */
    private RegionAdapter adapter;
    /** 装饰器 */
    private RegionDividerDecoration itemDecoration;
    /** 错误信息 */
	private RelativeLayout errorLayout;
	/** 网络异常 */
	private RelativeLayout notNetworkLayout;
	/** 区号首字母集合 */
	private TreeSet<String> regionFirstLetters, letterSet;
	
	/**
	 * init view
	 */
	private void initViews() {
        // Must run before loadDefaultRegions and requestAreaCodes, because it creates the lists
        // and the adapter those steps fill and finds the layouts they show or hide.
        recyclerView = (RecyclerView) findViewById(IdRes.rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
		sideBarHint = (TextView) findViewById(IdRes.tvSideBarHint);
		indexBar = (IndexBar) findViewById(IdRes.indexBar);
        // The index bar gets the recycler view's own layout manager and the hint view, so it works
        // on the same list shown here.
        indexBar.setIsLite(true)
                .setmPressedShowTextView(sideBarHint)
                .setmLayoutManager(layoutManager);
		errorLayout = (RelativeLayout) findViewById(IdRes.phone_overseas_register_error_layout);
		((PTB)findViewById(IdRes.phoneTitleLayout)).getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		notNetworkLayout = (RelativeLayout) findViewById(IdRes.phone_overseas_register_not_network_layout);
		// Tapping the error layout runs requestAreaCodes again through onClick.
		errorLayout.setOnClickListener(this);

        defaultRegions = new ArrayList<>();
        allRegions = new ArrayList<>();
        hotRegions = new ArrayList<>();
        // A TreeSet keeps first letters sorted and unique: letters A, C, A become [A, C], which is
        // the order later given to the index bar.
        regionFirstLetters = new TreeSet<>();
        letterSet = new TreeSet<>();
        adapter = new RegionAdapter(this);
	}

	/**
	 * 显示区号列表
	 */
    private void refreshList() {
        // Shows the list and hides both error panels, whether the data came from the server or
        // from the fallback.
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        notNetworkLayout.setVisibility(View.GONE);
        // Only the server's "areas" entries add index letters; local and hot regions add none.
        if (areaRegions != null) {
            for (Region region : areaRegions) {
                String firstLetter = region.regionFirstLetters;
                regionFirstLetters.add(firstLetter);
            }
        }
        // refreshList runs from the request callback, so the loading bar shown in requestAreaCodes
        // is closed here.
        dismissLoadingBar();
        // This order sets the display order: local first, then hot, then the sorted areas. The
        // decoration and the index bar also receive hotRegions separately, next to this combined
        // list.
        allRegions.addAll(localRegions);
        allRegions.addAll(hotRegions);
        if (areaRegions != null) {
            // Sorts in place with String.compareTo, which is case-sensitive, so "B" sorts before
            // "a". Entries with equal letters keep their server order because Collections.sort is
            // stable.
            Collections.sort(areaRegions, new Comparator<Region>() {
                @Override
                public int compare(Region region1, Region region2) {
                    return region1.regionFirstLetters.compareTo(region2.regionFirstLetters);
                }
            });
            allRegions.addAll(areaRegions);
        }
        // Recycler View
        itemDecoration = new RegionDividerDecoration(this, allRegions, hotRegions, DrawableIds.psdk_divide);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setRegions(allRegions);
        // Index Bar
        indexBar.setmSourceDatas(allRegions, hotRegions, new ArrayList<>(regionFirstLetters));
        indexBar.invalidate();
    }

    /**
     * 默认区号(网络异常时,仅提供4个地区,即大陆,台湾,香港,澳门)
     */
    private void loadDefaultRegions() {
        // Names come from a string array resource, and each index i also reads regionCodes[i] and
        // regionSlugs[i], so the resource order must match these arrays. Slugs are upper-cased
        // with the device locale.
        String[] codes = getResources().getStringArray(StringIds.psdk_phone_register_region_name);
        for (int i = 0; i < codes.length; i++) {
            Region r = new Region(codes[i], regionCodes[i], regionSlugs[i].toUpperCase(Locale.getDefault()));
            defaultRegions.add(r);
        }
    }

    /**
     * request region data
     */
    private void requestAreaCodes() {
        // No network: show the notice, hide the list and the error layout, and skip both the
        // loading bar and the request.
        if (CommonUtils2.getAvailableNetWorkInfo(this) == null) {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            notNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            // refreshList dismisses this bar once either callback fires.
            showLoginLoadingBar(getString(PsdkStringIds.psdk_loading_wait));
            AreaCodeCallback callback = new AreaCodeCallback() {
                @Override
                public void onSuccess(Map<String, List<Region>> map) {
                    onAreaCodesLoaded(map);
                }

                @Override
                public void onFailed() {
                    // Failure passes null, so onAreaCodesLoaded takes the same fallback branch as
                    // an empty response.
                    onAreaCodesLoaded(null);
                }
            };
            // areaType comes from the KEY_AREA_TYPE extra and defaults to 1.
            AccountCheckApi.getAreaCode2(areaType, callback);
        }
    }

    private void onAreaCodesLoaded(Map<String, List<Region>> map) {
        // A null or empty map means fallback. The local section gets only the first default
        // region, and the hot section becomes the whole default list (the same list object).
        // areaRegions keeps its previous value, which is null on the first load.
        if (map == null || map.size() < 1) {
            localRegions = new ArrayList<>();
            if (defaultRegions == null) {
                defaultRegions = new ArrayList<>();
            }
            if (defaultRegions.size() > 0) {
                localRegions.add(defaultRegions.get(0));
            }
            hotRegions = defaultRegions;
        } else {
            // 本地区号、首选和其他区号
            localRegions = map.get("local");
            areaRegions = map.get("areas");
            hotRegions = map.get("hotareas");
        }
        refreshList();
    }

    private void registerListener() {
        PassportApi2.client().listener().onActivityCreate(this);
    }

    private void unregisterListener() {
        PassportApi2.client().listener().onActivityDestroy(this);
    }

	@Override
	public void finish() {
		// Calls PBActivity.finish(int, int) with 0, 0, which finishes with no transition animation
		// instead of PBActivity.finish()'s slide animation.
		super.finish(0, 0);
	}
	
	@Override
	public void onClick(View v) {
		// In initViews, only the error layout is registered with this listener.
		if (v.getId() == IdRes.phone_overseas_register_error_layout) {
			requestAreaCodes();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        CommonUtils2.setOrientation(this);
        // KEY_STYLE 1 selects the lite layout and listener registration. onDestroy reads the same
        // extra, so unregisterListener runs only when registerListener did.
        int style = CommonUtils2.getIntExtra(getIntent(), "KEY_STYLE", 0);
        if (style == 1) {
            registerListener();
            setContentView(LayoutRes.psdk_lite_areacode);
            // 高度为屏幕高度减去按屏幕宽度16:9计算的高度
            RelativeLayout rl = (RelativeLayout) findViewById(IdRes.rl_lite_areacode);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            int width = getResources().getDisplayMetrics().widthPixels;
            // Panel height is the screen height minus a 16:9 area at full width. For example,
            // width 1080 and height 2340 give 2340 - 1080*9/16 = 2340 - 607 = 1733 pixels, using
            // integer division.
            params.height = getResources().getDisplayMetrics().heightPixels - width * 9 / 16;
            rl.setLayoutParams(params);
        } else {
            setContentView(LayoutRes.psdk_overseas_register);
        }
		areaType = CommonUtils2.getIntExtra(getIntent(), "KEY_AREA_TYPE", 1);
		// Order matters: initViews creates the lists that loadDefaultRegions fills, and the
		// fallback list must be filled before the request's callback may need it.
		initViews();
		loadDefaultRegions();
		requestAreaCodes();
		ActivityTracker.track(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        int style = CommonUtils2.getIntExtra(getIntent(), "KEY_STYLE", 0);
        if (style == 1) {
            unregisterListener();
        }
	}

}
