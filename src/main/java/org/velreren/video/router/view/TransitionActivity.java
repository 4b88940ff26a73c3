/*
 * Shows a loading screen while the dynamic router refreshes its route registry, then opens the
 * requested route. onCreate needs both a registry id and registry JSON in the intent, otherwise it
 * closes at once. The fetch callbacks drive the screen: success closes it, and failure swaps the
 * loading view for the empty view. Tapping the empty view retries with the stored values.
 */
package org.velreren.video.router.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import org.velreren.video.router.R;
import org.velreren.video.router.dynamic.AbsDynamicRouter;
import org.velreren.video.router.exception.RouteNotFoundException;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.utils.APMUtils;
import org.velreren.video.router.utils.IntentUtils;
import org.velreren.video.router.utils.LogUtils;

/**
 * 用于展示Loading页，并对路由动态注册表进行更新
 */
public class TransitionActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "TransitionActivity";
    private static final String PARAM_REGISTRY_ID = "PARAM_REGISTRY_ID";//动态注册表KEY
    private static final String PARAM_REGISTRY_JSON = "PARAM_REGISTRY_JSON";//动态注册表数据

    /**
     * Kept from the launching intent so that a retry from the empty view reuses the same values.
     */
    private String registryId;
    private String registryJson;
    private View emptyView;
    private View loadingView;

    private void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setLoadingViewVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.router_loading_view);
        emptyView = findViewById(R.id.router_empty_view);
        // Only the empty view gets a listener, and onClick acts only on its id to start a retry.
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.router_empty_view) {
            setLoadingViewVisible(true);
            setEmptyViewVisible(false);
            updateDynamicRoutes(this, registryId, registryJson);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_transition);

        initViews();

        registryId = IntentUtils.getStringExtraSafe(getIntent(), PARAM_REGISTRY_ID);
        registryJson = IntentUtils.getStringExtraSafe(getIntent(), PARAM_REGISTRY_JSON);
        // TextUtils.isEmpty treats null and empty alike, so a missing extra also ends the
        // activity.
        if (!TextUtils.isEmpty(registryId) && !TextUtils.isEmpty(registryJson)) {
            setLoadingViewVisible(true);
            setEmptyViewVisible(false);
            updateDynamicRoutes(TransitionActivity.this, registryId, registryJson);
        } else {
            LogUtils.log(TAG, "Invalid Intent parameters, key=" + registryId + ", json=" + registryJson);
            finish();
        }
    }

    private void updateDynamicRoutes(Context context, final String key, String name) {
        // Reports the route key as not found before every fetch, so each retry from the empty view
        // reports again.
        APMUtils.reportException(new RouteNotFoundException("Route " + key + " not found"), "update dynamic schemes");
        final AbsDynamicRouter dynamicRouter = ActivityRouter.getInstance().getDynamicRouter();
        // With no dynamic router set, no fetch runs and the loading view stays shown.
        if (dynamicRouter != null) {
            dynamicRouter.fetchScheme(new AbsDynamicRouter.DynamicSchemeCallback<Void>() {
                @Override
                public void onSuccess(final Void v) {
                    // Forwards the result to the router itself before closing this screen.
                    dynamicRouter.onSuccess(v);
                    finish();
                }

                @Override
                public void onFailure(final Throwable t) {
                    dynamicRouter.onFailure(t);
                    // Showing the empty view makes it tappable, which lets the user retry through
                    // onClick.
                    setEmptyViewVisible(true);
                    setLoadingViewVisible(false);
                    APMUtils.reportException(t, "update dynamic schemes");
                }

                @Override
                public boolean onBindComplete() {
                    // Only once the router confirms binding is the registry key started as a route
                    // URL; returning false leaves this screen open.
                    if (dynamicRouter.onBindComplete()) {
                        ActivityRouter.getInstance().start(TransitionActivity.this, key);
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
