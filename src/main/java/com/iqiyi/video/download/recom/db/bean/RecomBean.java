/*
 * Plain data holder for one business record in the recommendation store: an integer id, a name, a
 * click count and a long time value, exposed through getters and setters that do no validation.
 */
package com.iqiyi.video.download.recom.db.bean;

public class RecomBean
{
    /** ID*/
    private int bizId;
    
    /** 业务名称*/
    private String bizName;

    /**
     * Prints all four fields for logging; a null bizName appears as "null".
     */
    @Override
    public String toString()
    {
        return "RecomBean [bizId=" + bizId + ", bizName=" + bizName
                + ", bizClick=" + bizClick + ", bizTime=" + bizTime + "]";
    }

    /** 点击 */
    private int bizClick;
    
    /** 时间 */
    private long bizTime;

    public int getBizId()
    {
        return bizId;
    }

    public void setBizId(int bizId)
    {
        this.bizId = bizId;
    }

    public String getBizName()
    {
        return bizName;
    }

    public void setBizName(String bizName)
    {
        this.bizName = bizName;
    }

    public int getBizClick()
    {
        return bizClick;
    }

    public void setBizClick(int bizClick)
    {
        this.bizClick = bizClick;
    }

    public long getBizTime()
    {
        return bizTime;
    }

    public void setBizTime(long bizTime)
    {
        this.bizTime = bizTime;
    }

}
