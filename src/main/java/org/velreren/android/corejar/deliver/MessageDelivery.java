/*
 * Sends statistics objects as pingbacks through a process-wide singleton. deliver has
 * DeliverHelper build the URL; in the callback, sendPingback applies the isDeliverMbd gate and
 * sends through Pingback with a guaranteed flag chosen by the object's class. For
 * DeliverQosStatistics objects it then sends a second URL built from their dragon statistics. The
 * singleton owns the single-thread executor DeliverHelper uses for main-thread calls, and a
 * CacheData holding one passport value. That value is loaded at construction and reloaded by a
 * broadcast receiver on login and logout.
 */
package org.velreren.android.corejar.deliver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.baselib.utils.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.pingback.PingBackTask;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.deliver.exbean.DeliverQosDragonStatistics;
import org.velreren.video.module.deliver.exbean.DeliverQosStatistics;
import org.velreren.video.module.deliver.exbean.FileDownloadStatistics;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Parse and deliver model class url request(Pingbacks).<br/>
 * For parsing model class with annotation MessageAnnotation.
 */
public class MessageDelivery {
    /**
     * One worker runs queued URL builds one at a time in submission order, at priority
     * MIN_PRIORITY + 3, that is 4.
     */
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MessageDelivery_singlePool");
            thread.setPriority(Thread.MIN_PRIORITY + 3);
            return thread;
        }
    });

    /**
     * Created lazily under the getInstance lock. The receiver reads it directly, and getInstance
     * assigns it before registering.
     */
    private static volatile MessageDelivery instance= null;

    public final CacheData cacheData = new CacheData();

    /**
     * Loads the passport value once at creation, so getCacheDataValue has a value before any login
     * broadcast arrives.
     */
    private MessageDelivery() {
        cacheData.refresh();
    }

    /**
     * Set only after registerReceiver succeeds, so a SecurityException leaves it false and the
     * next getInstance call tries again.
     */
    private static boolean receiverRegistered = false;

    /**
     * Synchronized, so creation and the registration check run one thread at a time. The receiver
     * is registered on the application context and refreshes the cache on the two passport
     * actions; null and other actions are ignored.
     */
    public static synchronized MessageDelivery getInstance() {
        if (null == instance) {
            instance = new MessageDelivery();
        }

        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("IPassportAction" + ".BroadCast.LOGIN");
            filter.addAction("IPassportAction" + ".BroadCast.LOGOUT");
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() == null) {
                        return;
                    }
                    String action = intent.getAction();
                    switch (action) {
                        case "IPassportAction.BroadCast.LOGIN":
                        case "IPassportAction.BroadCast.LOGOUT":
                            instance.cacheData.refresh();
                            return;
                        default:
                    }
                }
            };
            try {
                DebugLog.log("MessageDelivery", "registerReceiver");
                QyContext.getAppContext().registerReceiver(receiver, filter);
                DebugLog.log("MessageDelivery", "registered");
                receiverRegistered = true;
            } catch (SecurityException e) {
                ExceptionUtils.logException(e);
            }
        }
        return instance;
    }

    /**
     * Returns the IMEI of the application context; addPingbackParams sends it as de.
     */
    public String getQyContextValue() {
        return QyContext.getIMEI(QyContext.getAppContext());
    }

    /**
     * Holds the last value fetched from the passport module. getValue returns it without fetching,
     * and only refresh reloads it.
     */
    public static class CacheData {
        private String passportValue;

        private String loadPassportValue() {
            return (String) ModuleManager.getInstance().getPassportModule()
                    .getDataFromModule(PassportExBean.obtain(103));
        }

        public String getValue() {
            return passportValue;
        }

        public void refresh() {
            passportValue = loadPassportValue();
        }
    }

    /**
     * 构建请求URL，并发送P&Q
     * @param context Context.
     * @param object model.
     */
    public void deliver(final Context context, final Object object) {
        DeliverHelper.constructAndDeliver(context, object, new DeliverHelper.ConstructUrlCallback() {
            @Override
            public void onUrlConstructed(String url) {
                sendPingback(context, object, url);
            }
        });
    }

    /**
     * The MBD gate controls only the main URL; the dragon pingback is attempted every time. Click
     * and file-download statistics go out with guaranteed false, everything else with true.
     */
    private void sendPingback(Context context, Object object, String url) {
        PingBackTask task = PingBackTask.obtain(url,1);
        if (isDeliverMbd(object)) {
            // 点击统计和文件下载统计的guaranteed为false
            sendTaskToPingback(task, !(
                    object instanceof ClickPingbackNewStatistics
                            || object instanceof ClickPingbackStatistics
                            || object instanceof FileDownloadStatistics));
        }
        sendQosDragonPingback(context, object);
    }

    /**
     * Always sends with guaranteed true; the dragon URL goes this way.
     */
    public void sendPingBackTask(PingBackTask task) {
        sendTaskToPingback(task, true);
    }

    /**
     * A null task or empty URL is skipped. The URL already holds every parameter, so Pingback is
     * told not to add its defaults. The task is recycled after sending and must not be used
     * afterwards.
     */
    private void sendTaskToPingback(PingBackTask task, boolean guaranteed) {
        if (task != null && StringUtils.isNotEmpty(task.getUrl())) {
            DebugLog.d("MessageDelivery", "addPingBackTask url:", task.getUrl());
            Pingback.obtainNow().setUrl(task.getUrl())
                    .withoutDefaultParams()
                    .setGuaranteed(guaranteed)
                    .send();
            task.recycle();
        }
    }

    /**
     * 发送DeliverQosStatistics附带的龙源Pingback
     * @param context
     * @param object
     */
    public void sendQosDragonPingback(Context context, Object object) {
        // Only a DeliverQosStatistics with a non-null dragonStatistics produces a second pingback,
        // built from the nested object's own annotation and fields.
        if (object instanceof DeliverQosStatistics) {
            DeliverQosDragonStatistics dragonStatistics = ((DeliverQosStatistics) object).dragonStatistics;
            if (dragonStatistics != null) {
                DeliverHelper.constructAndDeliver(context, dragonStatistics, new DeliverHelper.ConstructUrlCallback() {
                    @Override
                    public void onUrlConstructed(String url) {
                        DebugLog.d("MessageDelivery", "龙源pingback:", url);
                        PingBackTask task = PingBackTask.obtain(url,1);
                        sendPingBackTask(task);
                    }
                });
            }
        }
    }

    /**
     * 获取是否满足MBD的投递条件
     * @param object 投递的对象
     */
    public boolean isDeliverMbd(Object object){
        // Stays true unless the object is a DeliverQosStatistics whose payload is "1" or "4", or
        // "2" while no gray version is set. Example: payload "2" with a gray version stays true,
        // payload "1" is false either way, and payload "3" or a non-QoS object is true.
        boolean isSendMBD = true;
        String dataType = "";
        if(object!=null && object instanceof DeliverQosStatistics){
            dataType = ((DeliverQosStatistics) object).getPayload();
            boolean isGrayVersion = !(StringUtils.isEmpty(Deliver.getInstance().getGrayVersion()));
            boolean isContainType = "1".equals(dataType) || "2".equals(dataType) || "4".equals(dataType);
            if(isContainType && (!isGrayVersion || !"2".equals(dataType))){
                isSendMBD = false;
            }
        }
        DebugLog.d("MessageDelivery", "isDeliverMBD:", isSendMBD);
        return isSendMBD;
    }
}
