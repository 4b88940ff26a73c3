/*
 * Describes one downloadable or installed version of a plugin: identity, version and gray version,
 * package and file locations, checksums, download settings, its current BasePluginState and an
 * optional download record. Instances order themselves through VersionUtils by version, then gray
 * version, and CertainPlugin uses that order to keep its list sorted. toString and toJson dump all
 * of this as one JSON string, together with the state and the download progress.
 */
package org.velreren.video.module.plugincenter.exbean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.plugin.utils.VersionUtils;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;

public class OnLineInstance implements Serializable, Comparable<OnLineInstance>, IPluginObservable {
    /**
     * Tie-breaker in CertainPlugin's ordering when two instances compare equal by version.
     */
    public int sortIndex;
    /**
     * 插件的状态
     */
    public BasePluginState state;
    /**
     * 实体所属插件
     */
    public CertainPlugin certainPlugin;
    /**
     * Optional. toJson adds the download progress fields only when this is non-null.
     */
    public PluginDownloadObject downloadObject;

    public String apkPath;
    public String patch;
    public String patchBaseVer;
    public int errorCode;
    public String patchUrl;
    public String patchMd5;
    public String pluginPath;
    public String apkVersion;
    public String apkPkgName;
    public String appVersion;

    public int isBase;
    public String pluginId;
    public String pluginName;
    public int pluginType;
    public String pakName;
    public String crc;
    public String scrc;
    public String suffixType;
    public int type;
    public String desc;
    public String iconUrl;
    public String pluginIconUrl;
    public int remove;
    public int startIcon;
    public String url;
    public String h5Url;
    public int invisible;
    public int upgradeType;
    /**
     * Primary sort key for compareTo, compared segment by segment as dotted numbers.
     */
    public String pluginVer;
    /**
     * Only breaks ties between equal pluginVer values, and an empty value ranks above a non-empty
     * one.
     */
    public String pluginGrayVer;
    public String md5;
    public long size;
    public String basePlugins;
    public int ver;
    public int downloadMn;
    public int downloadAt;

    /**
     * A NaN or infinite value makes JSONObject.put throw, which stops the toJson output at that
     * key.
     */
    protected double downloadMnStep;
    protected long allowDownloadNoWifi;
    public int priority;
    public int localPriority;
    public int pReport;
    public int sPingback;
    public int local;
    public String localVer;

    public OnLineInstance() {
    }

    @Override
    public int compareTo(OnLineInstance instance) {
        return VersionUtils.compareInstances(this, instance);
    }

    @Override
    public String toString() {
        return toJson(getClass());
    }

    /**
     * cls is recorded as class.name while self_class.name always holds the runtime class, and a
     * null cls falls back to the runtime class. Null String fields are left out, since
     * JSONObject.put removes the key for a null value.
     */
    public String toJson(Class cls) {
        JSONObject obj = new JSONObject();
        if (null == cls) {
            cls = getClass();
        }
        try {
            obj.put("class.name", cls.getName());
            obj.put("self_class.name", getClass().getName());
            obj.put("plugin_id", pluginId);
            obj.put("plugin_name", pluginName);
            obj.put("plugin_type", pluginType);
            obj.put("crc", crc);
            obj.put("scrc", scrc);
            obj.put("type", type);
            obj.put("ver", ver);
            obj.put("desc", desc);
            obj.put("icon_url", iconUrl);
            obj.put("plugin_icon_url", pluginIconUrl);
            obj.put("h5_url", h5Url);
            obj.put("url", url);
            obj.put("remove", remove);
            obj.put("size", size);
            obj.put("local", local);
            obj.put("start_icon", startIcon);

            obj.put("upgrade_type", upgradeType);
            obj.put("invisible", invisible);
            obj.put("suffix_type", suffixType);
            obj.put("pak_name", pakName);
            obj.put("plugin_gray_ver", pluginGrayVer);
            obj.put("plugin_ver", pluginVer);
            obj.put("baseplugins", basePlugins);
            obj.put("is_base", isBase);

            obj.put("c_dl_mn", downloadMn);
            obj.put("c_dl_at", downloadAt);
            obj.put("dl_mn_step", downloadMnStep);
            obj.put("PREVIOUS_ALLOWED_DOWNLOAD_NOT_UNDER_WIFI", allowDownloadNoWifi);

            obj.put("apk_path", apkPath);
            obj.put("apk_pkg_name", apkPkgName);
            obj.put("apk_version", apkVersion);
            obj.put("app_version", appVersion);
            obj.put("plugin_path", pluginPath);

            obj.put("s_pingback", sPingback);
            obj.put("l_ver", localVer);
            obj.put("md5", md5);
            obj.put("patch_url", patchUrl);
            obj.put("patch_md5", patchMd5);
            obj.put("patch", patch);
            obj.put("patch_base_ver", patchBaseVer);

            obj.put("priority", priority);
            obj.put("local_priority", localPriority);
            obj.put("errorcode", errorCode);

            obj.put("p_r", pReport);

            // state must be non-null here, because it is read without a check and the handler
            // below catches only JSONException.
            obj.put("mPluginState.name", state.getName());
            obj.put("mPluginState.class_name", state.getClass().getName());
            obj.put("mPluginState.mStateReason", state.stateReason);
            obj.put("mPluginState.mStateLevel", state.stateLevel);
            // Milliseconds spent in the current state by the wall clock: a stateTime 1000 ms
            // before now gives 1000.
            obj.put("mPluginState.mDuration", System.currentTimeMillis() - state.stateTime);

            if (downloadObject != null) {
                obj.put("mFileDownloadStatus.downloadPath", downloadObject.downloadPath);
                obj.put("mFileDownloadStatus.reason", downloadObject.reason);
                obj.put("mFileDownloadStatus.status", downloadObject.currentStatus);
                obj.put("mFileDownloadStatus.bytes_downloaded_so_far", downloadObject.downloadedBytes);
                obj.put("mFileDownloadStatus.total_size_bytes", downloadObject.totalSizeBytes);
                obj.put("mFileDownloadStatus.originalUrl", downloadObject.originalUrl);
                obj.put("mFileDownloadStatus.downloadUrl", downloadObject.downloadUrl);
                obj.put("mFileDownloadStatus.errorCode", downloadObject.errorCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
