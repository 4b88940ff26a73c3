/*
 * Aggregates QoS samples in memory into one running-average record per feature, keyed by the
 * feature's enum name. insert merges each sample under the instance lock. queryBeans, called when
 * QueueManager builds the QoS upload, hands out all records with the window's elapsed time and
 * starts a new window. The singleton registers itself in QueueManager's QoS list when the class
 * initialises.
 */
package com.iqiyi.iig.shai.logsystem.queue;

import android.util.Log;

import com.iqiyi.iig.shai.logsystem.bean.AnalysisQoSBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QoSQueue implements IQueue<AnalysisQoSBean> {

    private static final QoSQueue INSTANCE = new QoSQueue();
    Map<String, AnalysisQoSBean> featureBeans = new HashMap<>();
    private String TAG = QoSQueue.class.getSimpleName();
    /**
     * Start of the current collection window in milliseconds; 0 means no sample has arrived yet
     * and the next insert sets it.
     */
    private long startTime = 0;

    public static QoSQueue getInstance() {
        return INSTANCE;
    }


    private QoSQueue() {
        QueueManager.getInstance().registerQos(this);
    }



    @Override
    public void insert(AnalysisQoSBean bean) {
        synchronized (this) {
            if (bean.feature != null) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                if (featureBeans.containsKey(bean.feature.name())) {
                    AnalysisQoSBean myQoSBean = featureBeans.get(bean.feature.name());

                    // Drops a sample above ten times the current average, or one that is not
                    // positive; with avgTime 20, a sample of 201 is dropped and 200 is kept.
                    if (myQoSBean.avgTime*10<bean.currentTime||bean.currentTime<=0) {
                        Log.e(TAG, "time is too large or too small");
                        return;
                    }

                    // Integer running average: an average of 20 over 3 samples plus a sample of 40
                    // gives (60 + 40) / 4 = 25.
                    myQoSBean.avgTime = (myQoSBean.avgTime * myQoSBean.count+bean.currentTime)/(myQoSBean.count+1);
                    myQoSBean.count = myQoSBean.count+1;
                    featureBeans.remove(bean.feature.name());
                    featureBeans.put(bean.feature.name(), myQoSBean);

                } else {
                    // The first positive sample for a feature seeds the record, and that same bean
                    // object is stored and updated afterwards.
                    if (bean.currentTime>0){
                        bean.avgTime = bean.currentTime;
                        bean.maxTime = bean.currentTime;
                        bean.minTime = bean.currentTime;
                        bean.count = 1;
                        featureBeans.put(bean.feature.name(), bean);
                    }
                }
            }
        }
    }

    @Override
    public List<AnalysisQoSBean> queryBeans() {
        synchronized (this){
            List<AnalysisQoSBean> list = new ArrayList<>();
            for (String key : featureBeans.keySet()) {
                AnalysisQoSBean unit = featureBeans.get(key);
                // totalTime is the window length so far, and values outside 0 to 30000 ms are
                // reported as 0.
                unit.totalTime = (int)(System.currentTimeMillis()-startTime);
                if (unit.totalTime<0||unit.totalTime>30000){
                    unit.totalTime = 0;
                }


                list.add(unit);
            }
            // Clearing drains the records, so each sample is uploaded at most once and the next
            // window starts now.
            featureBeans.clear();
            startTime = System.currentTimeMillis();
            return  list;

        }
    }

    @Override
    public boolean delBeans(List<AnalysisQoSBean> list) {
        return false;
    }

}
