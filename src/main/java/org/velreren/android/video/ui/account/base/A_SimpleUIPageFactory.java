/*
 * Maps page ids to page classes and builds pages on demand. registerUIPage stores or replaces the
 * class for an id. generateUIPage creates a fragment for a registered id through
 * Fragment.instantiate and sets its page id. resetUIPage drops all registrations.
 */
package org.velreren.android.video.ui.account.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.LinkedHashMap;

/**
 * UIPage 管理类
 */
public class A_SimpleUIPageFactory {

    private LinkedHashMap<Integer, Class<? extends A_UIPage>> pageClasses = new LinkedHashMap<>();
    private Activity activity = null;

    public A_SimpleUIPageFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * 通过页面id实例化表示页面的fragment，并设置页面Id
     */
    public A_BaseUIPage generateUIPage(int pageId) {
        // Returns null for an unregistered id, or when instantiation or the cast to A_BaseUIPage
        // fails; such exceptions are only logged.
        final Class<? extends A_UIPage> cls = pageClasses.get(pageId);
        A_BaseUIPage baseUIPage = null;
        if (null != cls) {
            try {
                baseUIPage = (A_BaseUIPage) Fragment.instantiate(activity, cls.getName());
                if (null != baseUIPage) {
                    baseUIPage.setPageId(pageId);
                }
            } catch (Exception e) {
                PassportLog.d("error", "generateUIPage e:%s", e.toString());
            }
        }
        return baseUIPage;
    }

    /**
     * 注册一个页面
     * @param pageId 页面定义的id
     * @param pageClass 自定义的页面
     */
    public void registerUIPage(int pageId, Class<? extends A_UIPage> pageClass) {
        pageClasses.put(pageId, pageClass);
    }

    public void resetUIPage() {
        pageClasses.clear();
    }
}
