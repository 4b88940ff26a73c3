/*
 * Routes a registration JSON string to a page. initRegisteredData parses the string with
 * FinanceRegisteredUtils, sends anything whose biz_plugin is not the wallet plugin to
 * PayBaseInfoUtils.toRegisterPage, and hands wallet requests to routeToWallet. routeToWallet acts
 * only when biz_id is the wallet id, then branches on biz_sub_id to loan, credit card, bank card,
 * gesture verify or gesture status query. Sub-ids outside those cases go to the registered
 * interceptors in the order they were added. One shared instance is reached through getInstance,
 * and creating it registers the ModuleLauncher that forwards launch calls back into
 * initRegisteredData.
 */
package com.iqiyi.pay.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.gesturelock.presenters.WGestureLockDetectorPresenterImpl;
import com.iqiyi.pay.QYFinanceManager;
import com.iqiyi.pay.wallet.utils.QYWalletJumpController;

import app.module.registry.ModuleLauncher;
import app.module.registry.ModuleRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包注册机制实现处理逻辑
 */
public class FinanceRegisteredTask implements IFinanceBizRegisterInterceptor {


    /**
     * Holder class: INSTANCE is created when this class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static class FinanceRegisteredTaskInner {
        public static final FinanceRegisteredTask INSTANCE = new FinanceRegisteredTask();

        private FinanceRegisteredTaskInner() {
        }
    }

    /**
     * Null until the first initRegisterInterceptor call; routeToWallet checks for null before
     * iterating.
     */
    private List<IFinanceBizRegisterInterceptor> interceptors;

    public static FinanceRegisteredTask getInstance() {

        return FinanceRegisteredTaskInner.INSTANCE;
    }

    /**
     * Replaced by a new presenter on each gesture status query and referenced only through this
     * field.
     */
    private WGestureLockDetectorPresenterImpl gestureLockPresenter;

    /**
     * The launcher is registered here, so routing through ModuleRegistry works only after getInstance
     * has been called once.
     */
    private FinanceRegisteredTask() {
        ModuleRegistry.register(ModuleLauncher.class,
                new ModuleLauncher() {
                    @Override
                    public void launch(Context context, String url) {
                        WeakReference<Context> weakContext = new WeakReference<>(context);
                        if (weakContext.get() != null) {
                            FinanceRegisteredTask.getInstance().initRegisteredData(context, url);
                        }
                    }
                });

    }

    @Override
    public void initRegisteredData(Context context, final String url) {

        if (TextUtils.isEmpty(url)) {
            DbLog.e("FinanceRegisteredTask", "registered url error");
            return;
        }
        try {
            FinanceRegisteredUtils.RegBean registeredBean = FinanceRegisteredUtils.parse(url);
            String pluginName = FinanceRegisteredUtils.getPluginName(registeredBean);
            // When parse returns null, getPluginName yields "error", which falls to the default
            // branch. A null biz_plugin makes the String switch throw NullPointerException, which
            // the catch below logs.
            switch (pluginName) {
                case FinanceRegisteredConstants.QIYI_WALLET_PLUGIN:
                    //如果是钱包的plugin，则按照钱包的业务bizid，路由到相应的页面
                    routeToWallet(context, registeredBean, url);
                    break;
                default:
                    //路由到biz_plugin指定的plugin
                    PayBaseInfoUtils.toRegisterPage(context, url, pluginName);
                    break;
            }
        } catch (Exception e) {
            DbLog.e("FinanceRegisteredTask", "plugin_name error");
            return;
        }

    }

    /**
     * Interceptors are only appended, never removed, so one added twice is called twice per
     * request.
     */
    public void initRegisterInterceptor(IFinanceBizRegisterInterceptor interceptor) {
        if (this.interceptors == null) {
            this.interceptors = new ArrayList<>();
        }
        this.interceptors.add(interceptor);
    }

    private void routeToWallet(Context context, FinanceRegisteredUtils.RegBean registeredBean, String url) {
        DbLog.d("FinanceRegisteredTask", "toWallet");

        String bizId = FinanceRegisteredUtils.getBizId(registeredBean);
        DbLog.d("FinanceRegisteredTask", "bizId: " + bizId);
        // Any other biz_id, including the "error" returned for a null bean, makes this method do
        // nothing.
        if (FinanceRegisteredConstants.WALLET_BIZ_ID.equals(bizId)) {
            // The fallback context is used only on this wallet path; non-wallet plugins receive
            // the caller's context unchanged.
            context = (context == null) ? QYFinanceManager.getInstance().mContext : context;
            //通过bizSubId区分需要到告诉钱包的哪个页面
            String bizSubId = FinanceRegisteredUtils.getBizSubId(registeredBean);
            if (FinanceRegisteredConstants.LOAN_BIZ_SUB_ID.equals(bizSubId)) {
                //进入借贷页面
                DbLog.d("FinanceRegisteredTask", "toLoan ");
                routeToLoan(context, registeredBean);
            } else if (FinanceRegisteredConstants.CREDIT_CARD_SUBID.equals(bizSubId)) {
                //进入H5页面
                DbLog.d("FinanceRegisteredTask", "toCreditCardPage");
                routeToCreditCard(context, registeredBean);
            } else if (FinanceRegisteredConstants.MY_BANK_CARD.equals(bizSubId)) {
                //进入我的银行卡页面
                DbLog.d("FinanceRegisteredTask", "toMyBankCard");

                routeToMyBankCard(context, registeredBean);
            } else if (FinanceRegisteredConstants.GESTURE_VERIFY_PAGE.equals(bizSubId)) {
                //手势密码验证页
                DbLog.d("FinanceRegisteredTask", "toSecurityGestureLockVerifyPage");
                Log.d("FinanceRegisteredTask", "toSecurityGestureLockVerifyPage");
                routeToGestureVerify(context, registeredBean);
            } else if (FinanceRegisteredConstants.GESTURE_QUERY_GESTURE_PAGE.equals(bizSubId)) {
                //查询手势密码状态
                Log.d("FinanceRegisteredTask", "GESTURE_QUERY_GESTURE_PAGE");
                gestureLockPresenter = new WGestureLockDetectorPresenterImpl();
                gestureLockPresenter.queryGestureLockStatus();
            } else {
                //指定bizsubid不在上面中，则调用拦截器对象处理
                if (interceptors != null && interceptors.size() > 0) {
                    for (IFinanceBizRegisterInterceptor interceptor : interceptors) {
                        interceptor.initRegisteredData(context, url);
                    }
                }
            }

        }
    }


    private void routeToGestureVerify(Context context, FinanceRegisteredUtils.RegBean registeredBean) {
        FinanceRegisteredUtils.getBizParams(registeredBean);
    }

    private void routeToLoan(Context context, FinanceRegisteredUtils.RegBean registeredBean) {

        // entryPointId is read from biz_params; when the key is absent the loan page receives "",
        // because getBizParamByKey returns "" when nothing matches.
        String bizParams = FinanceRegisteredUtils.getBizParams(registeredBean);

        String entry_point = FinanceRegisteredUtils.getBizParamByKey(bizParams, "entryPointId");
        DbLog.d("FinanceRegisteredTask", "toLoan entry_point: " + entry_point);
        QYWalletJumpController.toLoanPage(context, entry_point);

    }

    private void routeToCreditCard(Context context, FinanceRegisteredUtils.RegBean registeredBean) {
        String bizParams = FinanceRegisteredUtils.getBizParams(registeredBean);
        // The value of the url key has already been URL-decoded once by getBizParamByKey when it
        // is passed on as the page address.
        String entry_point = FinanceRegisteredUtils.getBizParamByKey(bizParams, "url");
        QYWalletJumpController.toCreditCardPage(context, entry_point);
    }


    private void routeToMyBankCard(Context context, FinanceRegisteredUtils.RegBean registeredBean) {
        String bizParams = FinanceRegisteredUtils.getBizParams(registeredBean);
        // hasSetPwd is passed through as a string, "" when missing, and is not converted to a
        // boolean here.
        String entry_point = FinanceRegisteredUtils.getBizParamByKey(bizParams, "hasSetPwd");
        QYWalletJumpController.toMyBankCardPage(context, entry_point);
    }

}
