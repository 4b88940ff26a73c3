/*
 * Describes one file download for an encoded file_download message. All 19 fields are private
 * strings with no defaults. Each field has its own setter, and only biz has a getter. Callers
 * build a record by calling setters in any order and leave unwanted fields null. The value reaches
 * other code as text through toString, or through whatever processes the MessageAnnotation.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "file_download", requestUrl = "http://msg.stats.example/v5/mbd/universaldownloader")
public class FileDownloadStatistics {
    /**
     * Holds only strings, so numeric values such as size, time and speed must be converted to text
     * by the caller before being set.
     */
    private String fid;
    //文件名称
    private String fname;
    //文件大小
    private String fsize;
    //业务方ID
    private String biz;
    //下载类型
    private String dltype;
    private String stat;
    private String dtime;
    //错误码
    private String errcode;
    //错误信息
    private String errorinfo;
    private String loginfo;
    private String redirectIp;
    private String redirectnum;
    private String redirecttime;
    private String ismanual;
    //平均下载速度
    private String avgspeed;
    //是否httpdns
    private String ishttpdns;
    private String recomtype;
    //是否是补丁文件
    private String patch;
    private String dmiles;

    /**
     * Setters store the argument as given, with no trimming or validation, and a null argument
     * clears the field.
     */
    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setDltype(String dltype) {
        this.dltype = dltype;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setErrorinfo(String errorinfo) {
        this.errorinfo = errorinfo;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public void setIshttpdns(String ishttpdns) {
        this.ishttpdns = ishttpdns;
    }

    public void setIsmanual(String ismanual) {
        this.ismanual = ismanual;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public void setDmiles(String dmiles) {
        this.dmiles = dmiles;
    }

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public void setRecomtype(String recomtype) {
        this.recomtype = recomtype;
    }

    public void setRedirectIp(String redirectIp) {
        this.redirectIp = redirectIp;
    }

    public void setRedirectnum(String redirectnum) {
        this.redirectnum = redirectnum;
    }

    public void setRedirecttime(String redirecttime) {
        this.redirecttime = redirecttime;
    }

    /**
     * Overwrites any earlier status, so the last call before the record is sent or printed wins.
     */
    public void setStat(String stat) {
        this.stat = stat;
    }

    /**
     * Lists all 19 fields in declaration order, each key the same as its field name and each value
     * in single quotes. A record with only fid set to a1 prints fid='a1', fname='null', and null
     * for every remaining field.
     */
    @Override
    public String toString() {
        return "FileDownloadStatistics{" +
                "fid='" + fid + '\'' +
                ", fname='" + fname + '\'' +
                ", fsize='" + fsize + '\'' +
                ", biz='" + biz + '\'' +
                ", dltype='" + dltype + '\'' +
                ", stat='" + stat + '\'' +
                ", dtime='" + dtime + '\'' +
                ", errcode='" + errcode + '\'' +
                ", errorinfo='" + errorinfo + '\'' +
                ", loginfo='" + loginfo + '\'' +
                ", redirectIp='" + redirectIp + '\'' +
                ", redirectnum='" + redirectnum + '\'' +
                ", redirecttime='" + redirecttime + '\'' +
                ", ismanual='" + ismanual + '\'' +
                ", avgspeed='" + avgspeed + '\'' +
                ", ishttpdns='" + ishttpdns + '\'' +
                ", recomtype='" + recomtype + '\'' +
                ", patch='" + patch + '\'' +
                ", dmiles='" + dmiles + '\'' +
                '}';
    }

    /**
     * The only getter; it returns the business id last given to setBiz, or null if setBiz was
     * never called.
     */
    public String getBiz() {
        return biz;
    }
}
