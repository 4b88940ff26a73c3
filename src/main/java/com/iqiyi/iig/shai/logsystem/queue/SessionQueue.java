/*
 * Buffers session records in a list until QueueManager drains them for the start upload. The
 * singleton registers itself in the start list when the class initialises.
 */
package com.iqiyi.iig.shai.logsystem.queue;

import com.iqiyi.iig.shai.logsystem.bean.AnalysisSessionBean;

import java.util.ArrayList;
import java.util.List;

public class SessionQueue implements IQueue<AnalysisSessionBean>{

    private static final SessionQueue INSTANCE = new SessionQueue();

    List<AnalysisSessionBean> sessionBeans = new ArrayList<>();
    public int mMaxQueue = 100;
    public static SessionQueue getInstance() {
        return INSTANCE;
    }

    private SessionQueue() {
        QueueManager.getInstance().register(this);
    }
    @Override
    public void insert(AnalysisSessionBean bean) {
        sessionBeans.add(bean);
    }


    @Override
    public List<AnalysisSessionBean> queryBeans() {
        List<AnalysisSessionBean> list = new ArrayList<>() ;
        list.addAll(sessionBeans);
        sessionBeans.clear();
        return list;
    }

    @Override
    public boolean delBeans(List<AnalysisSessionBean> list) {
        return false;
    }
}
