/*
 * Background task that looks up one business by its integer id through the RecomDBFactory operator
 * and stores the lookup result in mResponseData.
 */
package com.iqiyi.video.download.recom.db.operator;

import android.content.Context;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask;

/**
 * Description : 数据库:查询业务信息
 */
public class RecomDBTaskQueryBiz extends AbstractRecomDBTask
{
    /** 上下文环境*/
    private Context context;
    /** 业务ID*/
    private int bizId;

    public RecomDBTaskQueryBiz(Context context,int bizId,DBCallback callback)
    {
        super(callback);
        this.context = context;
        this.bizId = bizId;
    }
    
    @Override
    protected void doInBackground()
    {
        try
        {
            // The id is fixed when the task is built. An exception here is logged and reported as
            // a null result.
            mResponseData = RecomDBFactory.getInstance(context).getOperator().queryBizInfo(bizId);
        }
        catch (Exception e)
        {
            DlException.printStackTrace(e);
            mResponseData = null;
        }
    }

}
