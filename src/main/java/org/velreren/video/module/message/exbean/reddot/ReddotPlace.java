/*
 * Describes one red-dot place. The page, block and place names identify it, and nextReqTime holds
 * the interval before the next request. Three groups of flag, id and strength cover function,
 * social and marketing red dots, and the marketing display times are kept as strings. getId joins
 * the three names into one key, and toString prints that key before every other field.
 */
package org.velreren.video.module.message.exbean.reddot;

public class ReddotPlace {
    /** 模块名称 **/
    private String blockName;
    /** 坑位名称 **/
    private String placeName;
    /**
     * Forms the first part of the key built by getId, so it must be set before getId or toString
     * is called.
     */
    private String pageName;
    /** 下次请求的时间间隔 **/
    private long nextReqTime;
    /*----------------------------------------------------功能红点-------------------------------------------------*/
    /** 是否显示功能红点 **/
    private boolean functionReddot;
    /** 功能红点id **/
    private long functionReddotId;
    /** 功能红点力度 */
    private String functionStrength;

    /*----------------------------------------------------社交红点-------------------------------------------------*/
    /** 社交红点 **/
    private int socialReddot;
    /** 社交红点id **/
    private long socialReddotId;
    /** 社交红点力度 */
    private String socialStrength;

    /*----------------------------------------------------营销红点-------------------------------------------------*/
    /** 是否显示营销红点 */
    private boolean marketingReddot;
    /** 营销红点id **/
    private long marketingReddotId;
    /** 营销红点力度 **/
    private String marketingStrength;
    /** 展示开始时间的类型 */
    private String reddotStartTimeType;
    /** 展示开始时间 */
    private String reddotStartTime;
    /** 展示截止时间的类型 */
    private String reddotEndTimeType;
    /** 展示截止时间 */
    private String reddotEndTime;
    /** 红点消失时间 */
    private String reddotDisappearTime;

    //用一个id来标识每个坑位
    public String getId() {
        // pageName must not be null, because the StringBuilder(String) constructor rejects null; a
        // null blockName or placeName is appended as the text null. Example: page home, block tab,
        // place me gives home_tab_me.
        return new StringBuilder(pageName)
                .append("_")
                .append(blockName)
                .append("_")
                .append(placeName)
                .toString();
    }

    @Override
    public String toString() {
        // Calls getId first, so it has the same pageName rule as getId. The key is labelled getID
        // and nextReqTime is labelled next_req_time in the output.
        return "{" +
                "getID=" + getId() +
                ",functionReddot=" + functionReddot +
                ",functionReddotId=" + functionReddotId +
                ",functionStrength=" + functionStrength +
                ",socialReddot=" + socialReddot +
                ",socialReddotId=" + socialReddotId +
                ",socialStrength=" + socialStrength +
                ",marketingReddot=" + marketingReddot +
                ",marketingReddotId=" + marketingReddotId +
                ",marketingStrength=" + marketingStrength +
                ",reddotStartTimeType=" + reddotStartTimeType +
                ",reddotStartTime=" + reddotStartTime +
                ",reddotEndTimeType=" + reddotEndTimeType +
                ",reddotEndTime=" + reddotEndTime +
                ",reddotDisappearTime=" + reddotDisappearTime +
                ",next_req_time=" + nextReqTime +
                '}';
    }

}
