/*
 * Base page fragment that links itself to its host activity and keeps its page id across
 * recreation. onAttach stores the host in mActivity when it is an A_BaseUIPageActivity.
 * onSaveInstanceState writes the page id under "pageId" and onCreate reads it back. onCreateView
 * inflates whatever layout a subclass returns from getContentLayoutId. Each lifecycle step is
 * logged under the concrete class name.
 */
package org.velreren.android.video.ui.account.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.android.video.ui.account.view.PViewConfig;

public class A_BaseUIPage extends A_UIPage {

    /**
     * Null when the host activity is not an A_BaseUIPageActivity.
     */
    public A_BaseUIPageActivity mActivity;

    public A_BaseUIPage() {
    }

    /**
     * 这个方法在fragment关联到一个activity时被调用，在这里绑定宿主Activity。
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindActivity();
        PassportLog.d(getClass().getSimpleName(), "onAttach");
    }

    /**
     * 在fragment创建时调用，恢复保存的页面id。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportLog.d(getClass().getSimpleName(), "onCreate");
        if (null != savedInstanceState) {
            // -1 stands for a missing key, so in that case the current page id is kept.
            final int pageId = savedInstanceState.getInt("pageId", -1);
            if (-1 != pageId) {
                setPageId(pageId);
            }
        }
    }

    /**
     * 保存页面id，通过onCreate的bundle我们可以得到所保存的数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final int pageId = getPageId();
        outState.putInt("pageId", pageId);
        PassportLog.d(getClass().getSimpleName(), "onSaveInstanceState ");
    }

    private void bindActivity() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof A_BaseUIPageActivity) {
            mActivity = (A_BaseUIPageActivity) activity;
        }
    }

    /**
     * 创建页面视图，布局由getContentLayoutId提供
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        PassportLog.d(getClass().getSimpleName(), "onCreateView");
        return inflateContentView(inflater, container, getContentLayoutId());
    }

    /**
     * Subclasses override this. The default 0 is not a valid resource id, so inflation fails and
     * the fallback in inflateContentView runs.
     */
    protected int getContentLayoutId() {
        return 0;
    }

    private View inflateContentView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View fragmentView;
        try {
            fragmentView = inflater.inflate(layoutId, container, false);
        } catch (Throwable e) {
            PassportLog.d("buildContentView", e.getMessage());
            mActivity.finish();
            fragmentView = null;
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PassportLog.d(getClass().getSimpleName(), "onViewCreated");
        PViewConfig.count();
    }


    @Override
    public String toString() {
        // Combines the class name, fragment tag and hash code so instances can be told apart in
        // logs.
        return getClass().getSimpleName() + "{" + getTag() + " " + hashCode() + "}";
    }

}
