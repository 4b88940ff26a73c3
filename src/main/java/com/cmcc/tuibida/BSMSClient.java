/*
 * Coordinates the SDK's startup and background work. init sets up logging and loads the host's
 * callback object, whose class is named in manifest metadata. It then either registers for a
 * device token or goes straight to requesting the phone number. Registration, phone-number
 * requests and incoming-message parsing each run as a Runnable on a new thread through startTask,
 * and a successful registration feeds its token into the same phone-number path. One shared
 * instance, built in the static block, holds the lazily loaded IClient that receives results and
 * errors. networkChangeCheck restarts the flow at most once per 5 seconds.
 */
package com.cmcc.tuibida;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.log.JLog;
import com.cmcc.tuibida.common.prefs.PrefsUtil;
import com.cmcc.tuibida.message.IMsg;
import com.cmcc.tuibida.message.SmsMessageParser;
import com.cmcc.tuibida.phonenumber.MobileNumberAgent;
import com.cmcc.tuibida.phonenumber.auth.AuthBean;
import com.cmcc.tuibida.register.IReg;
import com.cmcc.tuibida.register.RegistrationManager;
import com.cmcc.tuibida.report.LogReporter;

/**
 * bsms sdk核心流程处理类
 */
public abstract class BSMSClient {
    /**
     * Time in milliseconds of the last accepted networkChangeCheck call; 0 means none yet, so the
     * first call passes the 5-second gate.
     */
    public static long NETWORK_CHANGE_TIME;
    private static BSMSClient instance;

    static {
        // The class is abstract but declares no abstract methods, so an empty anonymous subclass
        // is enough to build the single instance that getInstance returns.
        instance = new BSMSClient() {
        };

        NETWORK_CHANGE_TIME = 0L;
    }

    /**
     * Host callback; stays null until loadClient succeeds, which is why most uses go through
     * getClient and a null check.
     */
    private IClient client;

    /**
     * 加载callback接口类对象
     */
    private void loadClient(Context context) {
        // Loads at most once successfully. A missing or empty class name is a configuration error
        // and throws. Reflection failures, or a class that does not implement IClient, leave
        // client null without an error.
        if (client == null) {
            String clientName = CommonUtils2.getCallbackClassName(context);
            if (TextUtils.isEmpty(clientName)) {
                throw new RuntimeException("AndroidManifest配置中必须配置appid_with_bsms和bsmscallback，请参考官方集成文档配置。");
            }
            Object clientObject = null;
            try {
                // The named class needs a public no-argument constructor.
                clientObject = Class.forName(clientName).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (clientObject != null) {
                if (clientObject instanceof IClient) {
                    client = (IClient) clientObject;
                }
            }
        }
    }

    public static BSMSClient getInstance() {
        return instance;
    }

    /**
     * 校验新旧deviceToken是否一致，不一致时保存新token并标记需要重新获取手机号
     */
    public void checkDeviceToken(Context ctx, String newToken) {
        String oldToken = (String) PrefsUtil.getPref(ctx, "key_device_token", "");
        // An unchanged token leaves every stored flag alone. A new token first raises the
        // phone-number flag and then replaces the stored token.
        if (newToken.equals(oldToken)) {
            return;
        }

        PrefsUtil.putPref(ctx, "key_need_get_phone_number", true);
        PrefsUtil.putPref(ctx, "key_device_token", newToken);
    }

    /**
     * 处理短信消息的入口方法
     */
    public void handleMessage(Context ctx, String msg) {
        // The application context is handed to the worker thread instead of the caller's context.
        startTask(new MessageTask(ctx.getApplicationContext(), msg));
    }

    public void init(Context ctx, String msg) {
        // The empty device token sends this call down the registration branch; msg is passed on as
        // the bsmsAppId argument.
        init(ctx, "", msg);
    }

    /**
     * 网络切换检测，5秒内的重复调用直接返回
     */
    public void networkChangeCheck(Context ctx) {
        long curTime = System.currentTimeMillis();
        // Debounce example: after a call accepted at 9000 ms, a call at 12000 ms (difference 3000)
        // returns here, and a call at 14001 ms proceeds and becomes the new reference time.
        if (curTime - NETWORK_CHANGE_TIME <= 5000L) {
            return;
        }

        NETWORK_CHANGE_TIME = curTime;

        CommonUtils2.hasPermissions(ctx, CommonUtils2.requiredPermissions);
        String token = (String) PrefsUtil.getPref(ctx, "key_device_token", "");

        // A stored token means registration already succeeded, so only the phone-number request is
        // repeated. With no token, registration is retried only if key_use_token was set by an
        // earlier init without a token.
        if (!TextUtils.isEmpty(token)) {
            startTask(new PhoneNumberTask(ctx, token));
        } else {
            boolean bUseToken = (Boolean) PrefsUtil.getPref(ctx, "key_use_token", false);
            if (bUseToken) {
                startTask(new RegisterTask(ctx.getApplicationContext()));
            }
        }
    }

    /**
     * 全局初始化：deviceToken为空时先注册获取token，否则直接获取手机号
     */
    public void init(final Context ctx, String deviceToken, String bsmsAppId) {
        // A null context is logged and ignored rather than thrown.
        if (ctx == null) {
            Log.w("BSMSClient", "context is null");
            return;
        }

        // The log file location has to be set before the first JLog.file call just below.
        JLog.setStorageFilePath(ctx.getFilesDir().toString());
        JLog.file(
                "BSMSClient",
                "init isPermission:"
                        + CommonUtils2.hasPermissions(ctx,
                        CommonUtils2.requiredPermissions));

        // Runs on the calling thread before any task starts; if loading fails here, the tasks
        // retry through getClient.
        loadClient(ctx);

        if (!TextUtils.isEmpty(deviceToken)) {
            // 判断更新token
            checkDeviceToken(ctx, deviceToken);
            // A caller-supplied token skips registration and leaves key_use_token untouched.
            startTask(new PhoneNumberTask(ctx, deviceToken));
        } else {
            // Records that the app relies on SDK registration, so networkChangeCheck can retry it
            // while no token is stored yet.
            PrefsUtil.putPref(ctx, "key_use_token", true);
            startTask(new RegisterTask(ctx.getApplicationContext()));
        }
    }

    private void startTask(Runnable taskInstance) {
        // Each task gets its own new thread, so nothing orders tasks that are started close
        // together.
        new Thread(taskInstance).start();
    }

    /**
     * 根据deviceToken获取手机号码
     *
     * @param context     context
     * @param deviceToken deviceToken
     */
    private void uploadPhoneNumber(Context context, String deviceToken) {
        // getAppId throws when the appid_with_bsms metadata is missing, which ends this background
        // thread before any request.
        String mBsmsAppId = CommonUtils2.getAppId(context);
        // 需要设置相应的参数
        AuthBean mAuthBean = new AuthBean();
        mAuthBean.setBsmsAppId(mBsmsAppId);
        mAuthBean.setDeviceToken(deviceToken);
        //client可能为null
        if (getClient(context) != null) {
            // The host hears about the token before the number request starts. client may still be
            // null when it is passed to requestPhoneNumber below.
            this.client.onRegister(context, deviceToken);
        }

        MobileNumberAgent mNumberAgent = MobileNumberAgent.getInstance();
        mNumberAgent.requestPhoneNumber(context, mAuthBean, this.client);
    }

    private IClient getClient(Context context) {
        // Repeats the reflective load on every call for as long as client is still null.
        if (client == null) {
            loadClient(context);
        }

        return client;
    }

    private class MessageTask implements Runnable {
        private Context context;
        private String msg;

        public MessageTask(Context context, String msg) {
            this.context = context;
            this.msg = msg;
        }

        @Override
        public void run() {
            // The parser reports back through this callback; every failure is forwarded to the
            // host's onError.
            SmsMessageParser.dispatchSmsMessage(context, msg, new IMsg.analyticalResultsCallback() {
                @Override
                public void onFailed(String type, String taskId, String msg) {
                    if (getClient(context) != null) {
                        client.onError(msg);
                    }
                }

                @Override
                public void onSucceeded(String type, String taskId, String msg) {
                    // Only results of type "2" reach the host as messages, but every successful
                    // parse is reported to the server with result "1".
                    if ("2".equals(type)) {
                        if (getClient(context) != null) {
                            client.onMessage(context, msg);
                        }
                    }

                    // This blocking network call runs on the task's thread; LogReporter queues the
                    // report locally if delivery fails.
                    LogReporter.reportResult(context, taskId, "1");
                }
            });
        }
    }

    private class PhoneNumberTask implements Runnable {
        private Context context;
        private String token;

        public PhoneNumberTask(Context context, String token) {
            this.context = context;
            this.token = token;
        }

        @Override
        public void run() {
            uploadPhoneNumber(context, token);
        }
    }

    private class RegisterTask implements Runnable {
        private Context context;

        public RegisterTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            RegistrationManager mRegMgr = new RegistrationManager();
            mRegMgr.startRegistration(context, new IReg.RegTokenCallback() {
                @Override
                public void onFailed(String msg) {
                    if (getClient(context) != null) {
                        client.onError(msg);
                    }
                }

                @Override
                public void onSucceeded(String token) {
                    // The new token goes straight into the same phone-number path as a
                    // caller-supplied token, but checkDeviceToken does not store it.
                    uploadPhoneNumber(context, token);
                }
            });
        }
    }
}
