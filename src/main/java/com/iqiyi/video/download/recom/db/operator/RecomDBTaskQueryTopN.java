/*
 * Background task that asks the operator for the top records, limited by topCount. It hands back
 * only their business names as a List of String in mResponseData, not the beans.
 */
package com.iqiyi.video.download.recom.db.operator;

import android.content.Context;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.bean.RecomBean;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 数据库:查询数据的Top数据
 */
public class RecomDBTaskQueryTopN extends AbstractRecomDBTask
{
    /**上下文环境*/
    private Context context;
    /** TopN*/
    private int topCount;

    public RecomDBTaskQueryTopN(Context context,int topCount, DBCallback callback)
    {
        super(callback);
        this.context = context;
        this.topCount = topCount;
    }
    
    @Override
    protected void doInBackground()
    {
        try
        {
            List<RecomBean> beans = RecomDBFactory.getInstance(context).getOperator().queryTopN(topCount);
            // Names keep the order that queryTopN returned. A null from queryTopN makes the loop
            // throw, and the catch turns that into a null result, so callers get null rather than
            // an empty list.
            List<String> names = new ArrayList<String>();
            for (RecomBean bean : beans)
            {
                names.add(bean.getBizName());
            }
            mResponseData = names;
        }
        catch (Exception e)
        {
            DlException.printStackTrace(e);
            mResponseData = null;
        }
    }

}
