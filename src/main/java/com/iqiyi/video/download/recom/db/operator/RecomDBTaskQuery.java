/*
 * Background task that reads every stored record through the RecomDBFactory operator and keeps
 * whatever query() returns in mResponseData. Any exception is logged and leaves null, so the
 * callback must treat null as failure.
 */
package com.iqiyi.video.download.recom.db.operator;

import android.content.Context;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask;

/**
 * Description : 数据库:查询所有数据
 */
public class RecomDBTaskQuery extends AbstractRecomDBTask
{
    /**上下文环境*/
    private Context context;

    public RecomDBTaskQuery(Context context, DBCallback callback)
    {
        super(callback);
        this.context = context;
    }
    
    @Override
    protected void doInBackground()
    {
        try
        {
            mResponseData = RecomDBFactory.getInstance(context).getOperator().query();
        }
        catch (Exception e)
        {
            DlException.printStackTrace(e);
            mResponseData = null;
        }
    }
}
