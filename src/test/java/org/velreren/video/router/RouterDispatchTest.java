/*
 * Exercises routing through CenterRouterActivity's qycenter links, RouteControlCenter's matching
 * of typed path placeholders, TransitionActivity's loading page when a dynamic route fetch fails,
 * and ActivityRouter.startForResult passing the request code on. A last test checks how
 * RegistryJsonUtil splits extend parameters. Routes are added to the shared RouteControlCenter
 * table, and the fake dynamic router is removed again in a finally block.
 */
package org.velreren.video.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.velreren.video.router.dynamic.AbsDynamicRouter;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryJsonUtil;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.router.RouteControlCenter;
import org.velreren.video.router.view.CenterRouterActivity;
import org.velreren.video.router.view.TransitionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Router-scheme dispatch through CenterRouterActivity, the route tables, and the loading page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterDispatchTest {

    @Test
    public void centerRouterOpensTheActivityThatTheRegisteredTableNames() {
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qycenter://qiyi.video.center/router/passport/lite?from=h5"));
        ActivityController<CenterRouterActivity> controller =
                Robolectric.buildActivity(CenterRouterActivity.class, open).create();
        CenterRouterActivity activity = controller.get();
        // The intent the router activity started during create is read back from its shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.velreren.android.video.ui.account.lite.LiteAccountActivity",
                started.getComponent().getClassName());
        assertEquals("h5", started.getStringExtra("from"));
        // Once it has dispatched, the router activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedPathPlaceholdersBecomeTypedExtrasAndOtherLengthsDoNotMatch() {
        Application app = RuntimeEnvironment.getApplication();
        // The :i{id} segment is a placeholder read as an int extra named id; the request path
        // below gives 42.
        RouteControlCenter.getInstance().getActivityRoutes()
                .put("iqiyi://router/test_video/:i{id}", "com.example.VideoActivity");
        // withParams adds rpage=home, which comes out as a string extra alongside the path value.
        QYIntent request = new QYIntent("iqiyi://router/test_video/42").withParams("rpage", "home");
        Intent intent = RouteControlCenter.getInstance().queryIntent(app, request);
        assertEquals("com.example.VideoActivity", intent.getComponent().getClassName());
        assertEquals(42, intent.getIntExtra("id", 0));
        assertEquals("home", intent.getStringExtra("rpage"));
        // A path with one segment more than the pattern gets null, so segment count must match as
        // well as text.
        assertNull(RouteControlCenter.getInstance().queryIntent(app, new QYIntent("iqiyi://router/test_video/42/edit")));
    }

    @Test
    public void loadingPageShowsRetryWhenTheRouteUpdateFailsAndRetriesOnTap() {
        // Counts fetchScheme calls; the fake fails every fetch, so the page stays in its retry
        // state.
        final int[] fetches = {0};
        ActivityRouter.getInstance().setDynamicRouter(new AbsDynamicRouter() {
            @Override
            public void fetchScheme(DynamicSchemeCallback<Void> callback) {
                fetches[0]++;
                // The failure is reported at once, inside fetchScheme, so the page's state is
                // settled by the time create returns.
                callback.onFailure(new RuntimeException("offline"));
            }
        });
        try {
            // The registry id 100_1 matches the JSON's biz_id 100 and biz_sub_id 1.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransitionActivity.class)
                    .putExtra("PARAM_REGISTRY_ID", "100_1")
                    .putExtra("PARAM_REGISTRY_JSON", "{\"biz_id\":100,\"biz_params\":{\"biz_sub_id\":1}}");
            TransitionActivity activity = Robolectric.buildActivity(TransitionActivity.class, intent).create().get();
            View empty = activity.findViewById(R.id.router_empty_view);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.router_loading_view).getVisibility());
            empty.performClick();
            // One fetch during create and one more after the tap on the empty view make two.
            assertEquals(2, fetches[0]);
        } finally {
            // Removes the fake even when an assertion fails, so later tests do not get the failing
            // fetcher.
            ActivityRouter.getInstance().setDynamicRouter(null);
        }
    }

    @Test
    public void startForResultStartsTheRouteWithTheCallersRequestCode() {
        RouteControlCenter.getInstance().getActivityRoutes()
                .put("iqiyi://router/test_pick", "com.example.PickActivity");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        QYIntent request = new QYIntent("iqiyi://router/test_pick");
        // The code is set on the QYIntent rather than passed to startForResult, and it must arrive
        // as requestCode 7.
        request.setRequestCode(7);
        ActivityRouter.getInstance().startForResult(activity, request, null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.example.PickActivity", started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
    }

    @Test
    public void registryParameterValuesKeepEveryEqualsSign() {
        // The value itself holds an equals sign, so a pair must be split only at its first '=' for
        // the whole value to survive.
        assertEquals("YWI=", RegistryJsonUtil.parseRegistryBean(
                "{\"biz_id\":100,\"biz_params\":{\"biz_sub_id\":1,\"biz_extend_params\":\"token=YWI=&x=1\"}}")
                .bizExtendParamsMap.get("token"));
    }
}
