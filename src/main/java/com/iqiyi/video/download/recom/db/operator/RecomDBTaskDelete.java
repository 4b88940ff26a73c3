/*
 * Background task that deletes a batch of RecomBean records through the operator from
 * RecomDBFactory and keeps the operator's return value in mResponseData for the task's callback.
 * If the delete throws, the error is logged and the result becomes null.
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
 * Description : 数据库:删除数据
 */
public class RecomDBTaskDelete extends AbstractRecomDBTask
{
    /**上下文环境*/
    private Context context;
    /**数据集*/
    private List<RecomBean> recomBeans;

    public RecomDBTaskDelete(Context context,List<RecomBean> beans, DBCallback callback)
    {
        super(callback);
        this.context = context;
        // Copies the list, so later changes to the caller's list do not alter the batch removed on
        // the worker thread.
        this.recomBeans = new ArrayList<RecomBean>(beans);
    }
    
    @Override
    protected void doInBackground()
    {
        if(null != recomBeans)
        {
            try
            {
                mResponseData =RecomDBFactory.getInstance(context).getOperator().delete(recomBeans);
            }
            catch (Exception e)
            {
                DlException.printStackTrace(e);
                mResponseData = null;
            }
        }
    }

}
