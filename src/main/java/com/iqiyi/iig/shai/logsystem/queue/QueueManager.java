/*
 * Keeps registered queues in two lists, one for start/session data and one for QoS data, and
 * builds the upload body for either list. getUploadMsg drains every queue of the chosen kind
 * through queryBeans. It converts each record with covertToJson into one JSON array and prefixes
 * the result with "msg=".
 */
package com.iqiyi.iig.shai.logsystem.queue;

import com.iqiyi.iig.shai.logsystem.bean.AnalysisBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QueueManager {

    private static final QueueManager INSTANCE = new QueueManager();

    public static QueueManager getInstance() {
        return INSTANCE;
    }

    private List<IQueue<AnalysisBaseBean>> startQueues = new ArrayList<>();


    private List<IQueue<AnalysisBaseBean>> qosQueues = new ArrayList<>();

    private QueueManager() {
    }


    /**
     * Duplicates are ignored, so each queue contributes once per upload.
     */
    public void register(IQueue queue) {
        if (!startQueues.contains(queue)) {
            startQueues.add(queue);
        }
    }

    public void registerQos(IQueue queue) {
        if (!qosQueues.contains(queue)) {
            qosQueues.add(queue);
        }
    }


    public void unRegister(IQueue<AnalysisBaseBean> queue) {
        if (startQueues.contains(queue)) {
            startQueues.remove(queue);
        }
    }

    public void unQosRegister(IQueue<AnalysisBaseBean> queue) {
        if (qosQueues.contains(queue)) {
            qosQueues.remove(queue);
        }
    }

    /**
     * An error while converting one queue's records skips the rest of that queue only, and those
     * records are already drained. With no queues or no records, the result is "msg=[]".
     */
    private String buildUploadMsg(List<IQueue<AnalysisBaseBean>> queues) {
        JSONArray array = new JSONArray();
        if (queues != null && queues.size() > 0) {
            for (int i = 0; i < queues.size(); i++) {
                List<AnalysisBaseBean> baseBeans = queues.get(i).queryBeans();
                try {
                    for (int j = 0; j < baseBeans.size(); j++) {
                        array.put(baseBeans.get(j).covertToJson());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        String msg = array.toString();
        return "msg=" + msg;

    }

    public enum QUEUE_TYPE {
        QOS, START
    }


    /**
     * Returns "" only when type is null.
     */
    public String getUploadMsg(QUEUE_TYPE type) {
        if (type == QUEUE_TYPE.QOS) {
            String msg = buildUploadMsg(qosQueues);

            return msg;
        } else if (type == QUEUE_TYPE.START) {
            return buildUploadMsg(startQueues);
        }
        return "";

    }
}
