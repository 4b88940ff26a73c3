/*
 * Records how often and how long each plugin (bizId) is used, and requests a top-N list back.
 * Click and time events first queue a lookup of the existing row on the shared database task
 * controller. The callback then queues an UPDATE of that row or an ADD of a new one, and in debug
 * builds a follow-up full QUERY. Click events for one bizId are coalesced through pendingClicks,
 * so only one lookup is in flight per bizId and the clicks gathered meanwhile are written in one
 * step. All work is queued, so none of these methods returns stored data directly.
 */
package com.iqiyi.video.download.recom;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.bean.RecomBean;
import com.iqiyi.video.download.recom.db.operator.RecomDBTaskAdd;
import com.iqiyi.video.download.recom.db.operator.RecomDBTaskDelete;
import com.iqiyi.video.download.recom.db.operator.RecomDBTaskQuery;
import com.iqiyi.video.download.recom.db.operator.RecomDBTaskQueryBiz;
import com.iqiyi.video.download.recom.db.operator.RecomDBTaskQueryTopN;
import com.iqiyi.video.download.recom.db.operator.RecomDBTaskUpdate;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask.DBCallback;
import com.iqiyi.video.download.recom.db.task.RecomDBTaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendController {
    public static final String TAG = "RecommendController";

    /**
     * Names are matched exactly against bizName; the array is empty, so no named plugin is
     * filtered.
     */
    private static final String[] pluginBlackList = {};

    /** Clicks per bizId waiting for their queued lookup; guarded by RecommendController.class. */
    private static final Map<Integer, Integer> pendingClicks = new HashMap<Integer, Integer>();

    /**
     * Null and empty names count as blacklisted, so events without a name are logged and dropped.
     */
    private static boolean isPluginBlacklisted(String bizName) {
        if(TextUtils.isEmpty(bizName)) {
            return true;
        }
        for(String blackName : pluginBlackList) {
            if(bizName.equals(blackName)) {
                return true;
            }
        }
        return false;
    }

    public static void collectPluginTimeEvent(final Context context, final int bizId, final String bizName, final long bizTime) {
        // Zero or negative durations are ignored without logging.
        if(bizTime > 0) {
            if(isPluginBlacklisted(bizName)) {
                DlLog.log(TAG, "plugin click event:bizId:" , bizId , " bizName:" , bizName , " is in plugin black list");
            } else {
                DlLog.log(TAG, "plugin click event:bizId:" , bizId , " bizName:" , bizName , " bizTime:" , bizTime);
                // Time events are not coalesced: each one queues its own lookup. Whatever the
                // lookup returns goes to recordPluginTime, which treats anything other than a
                // RecomBean as no row.
                RecomDBFactory.getInstance(context).getdBController().addDBTask(new RecomDBTaskQueryBiz(context, bizId, new DBCallback() {

                    @Override
                    public void callBack(int result, Object object) {
                        if(object != null) {
                            recordPluginTime(context, bizId, bizName, bizTime, object);
                        } else {
                            recordPluginTime(context, bizId, bizName, bizTime, null);
                        }

                    }
                }));
            }
        }
    }

    private static void recordPluginTime(final Context context, final int bizId, final String bizName, final long bizTime, Object queryBiz) {
    	if (context != null) {
    		List<RecomBean> operateList = new ArrayList<RecomBean>();
    		// An existing row keeps its click count and has the new duration added to its stored
    		// time, e.g. 1200 stored plus 300 gives 1500.
    		if(queryBiz instanceof RecomBean) {
    			RecomBean bean = (RecomBean) queryBiz;
    			bean.setBizClick(bean.getBizClick());
    			bean.setBizTime(bean.getBizTime() + bizTime);
    			operateList.add(bean);
    			operateRecomDB(context, RecomDBTaskType.UPDATE, operateList, new DBCallback() {

    				@Override
    				public void callBack(int result, Object object) {
    					queryAllInDebugMode(context);
    				}
    			});
    		} else {
    			// With no row yet, the first time event creates one with a click count of 1 and
    			// the given time.
    			RecomBean bean = new RecomBean();
    			bean.setBizId(bizId);
    			bean.setBizTime(bizTime);
    			bean.setBizName(bizName);
    			bean.setBizClick(1);
    			operateList.add(bean);
    			operateRecomDB(context, RecomDBTaskType.ADD, operateList, new DBCallback() {

    				@Override
    				public void callBack(int result, Object object) {
    					queryAllInDebugMode(context);
    				}
    			});
    		}
    	}
    }

    public static void collectPluginClickEvent(final Context context, final int bizId, final String bizName) {
        if(isPluginBlacklisted(bizName)) {
            DlLog.log(TAG, "plugin click event:bizId:" , bizId , " bizName:" , bizName , " is in plugin black list");
        } else {
            DlLog.log(TAG, "plugin click event:bizId:" , bizId , " bizName:" , bizName);
            // This is the same lock recordPluginClick holds as a static synchronized method. The
            // first click for a bizId stores 1 and goes on to queue the lookup. Later clicks only
            // raise the count and return, so three quick clicks queue one lookup and leave 3
            // waiting.
            synchronized (RecommendController.class) {
                Integer pending = pendingClicks.get(bizId);
                pendingClicks.put(bizId, pending == null ? 1 : pending + 1);
                if (pending != null) {
                    return;
                }
            }
            RecomDBFactory.getInstance(context).getdBController().addDBTask(new RecomDBTaskQueryBiz(context, bizId, new DBCallback() {

                @Override
                public void callBack(int result, Object object) {
                    if(object != null) {
                        recordPluginClick(context, bizId, bizName, object);
                    } else {
                        recordPluginClick(context, bizId, bizName, null);
                    }

                }
            }));
        }
    }

    /**
     * An existing row gets its click count raised by the clicks gathered since the lookup was
     * queued. Otherwise a new row starts at that many clicks with no time set. A null context
     * writes nothing.
     */
    private static synchronized void recordPluginClick(final Context context, final int bizId, final String bizName, Object queryBiz) {
        // Taking the entry out ends the batch: any click after this point finds no entry and
        // queues a fresh lookup. It is removed before the context check, so with a null context
        // the gathered clicks are dropped. A missing entry counts as one click.
        Integer pending = pendingClicks.remove(bizId);
        int clicks = pending == null ? 1 : pending;
    	if (context != null) {
    		List<RecomBean> operateList = new ArrayList<RecomBean>();
    		if(queryBiz instanceof RecomBean) {
    			RecomBean bean = (RecomBean) queryBiz;
    			// e.g. a stored count of 10 with 3 pending clicks is written back as 13.
    			bean.setBizClick(bean.getBizClick() + clicks);
    			operateList.add(bean);
    			operateRecomDB(context, RecomDBTaskType.UPDATE, operateList, new DBCallback() {

    				@Override
    				public void callBack(int result, Object object) {
    					queryAllInDebugMode(context);
    				}
    			});
    		} else {
    			RecomBean bean = new RecomBean();
    			bean.setBizId(bizId);
    			bean.setBizName(bizName);
    			bean.setBizClick(clicks);
    			operateList.add(bean);
    			operateRecomDB(context, RecomDBTaskType.ADD, operateList, new DBCallback() {

    				@Override
    				public void callBack(int result, Object object) {
    					queryAllInDebugMode(context);
    				}
    			});
    		}
    	}
    }

    /**
     * Runs only in debug builds with a non-null context; the QUERY is queued with no callback, so
     * its result is not used here.
     */
    private static void queryAllInDebugMode(final Context context) {
        if(DlLog.isDebug()) {
        	if (context != null) {
        		DlLog.log(TAG, "query all recom data in debug mode");
        		operateRecomDB(context, RecomDBTaskType.QUERY, null, null);
        	}
        }
    }

    /**
     * Queues a top-N query on the shared controller; rows reach the caller through callBack, not
     * as a return value.
     */
    public static void getPluginRecommendList(final Context context, final int topN, final DBCallback callBack) {
        RecomDBFactory.getInstance(context).getdBController().addDBTask(new RecomDBTaskQueryTopN(context, topN, callBack));
    }

    /**
     * Wraps each operation in its task and queues it on the shared controller; operateList is
     * ignored for QUERY. Any exception while building or queuing the task is printed and
     * swallowed, so the caller sees no error.
     */
    public static void operateRecomDB(final Context context, final RecomDBTaskType taskType, final List<RecomBean> operateList, final DBCallback callBack) {

        try {
            switch (taskType) {

            case ADD:
                RecomDBFactory.getInstance(context).getdBController().addDBTask(new RecomDBTaskAdd(context, operateList, callBack));
                break;

            case QUERY:
                RecomDBFactory.getInstance(context).getdBController().addDBTask(new RecomDBTaskQuery(context, callBack));
                break;

            case UPDATE:
                RecomDBFactory.getInstance(context).getdBController().addDBTask(new RecomDBTaskUpdate(context, operateList, callBack));
                break;

            case DELETE:
                RecomDBFactory.getInstance(context).getdBController().addDBTask(new RecomDBTaskDelete(context, operateList, callBack));
                break;

            default:
                break;
            }
        } catch(Exception e) {
            DlException.printStackTrace(e);
        }
    }
}
