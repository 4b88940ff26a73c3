/*
 * Adds lifecycle logging and id persistence to UiPage. The page id is written to the fragment's
 * saved state and read back in onCreate, and the hosting PUIPageActivity is captured on attach.
 * onCreateView inflates whatever layout a subclass returns from getLayoutId.
 */
package account.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.PassportLog;

import app.util.ExceptionLogger;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.ui.dialog2.ActivityTracker;

/**
 * 用于统一处理一些页面操作的基类
 */
public class UiPageFragment extends UiPage {
	
	public PUIPageActivity activity;
	
	// 绑定Activity
	private void bindActivity(Context context) {
		// activity stays null when the host is not a PUIPageActivity.
		if (context instanceof PUIPageActivity) {
			this.activity = (PUIPageActivity) context;
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		bindActivity(context);
		PassportLog.d(getClass().getSimpleName(), "onAttach");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PassportLog.d(getClass().getSimpleName(), "onCreate");
		if (savedInstanceState != null) {
			int restoredId = savedInstanceState.getInt("pageId", -1);
			PassportLog.d(getClass().getSimpleName(), "onCreate restore pageId="
					+ restoredId);
			// -1 means no id was saved, so the current id is kept.
			if (restoredId != -1) {
				setPageId(restoredId);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		PassportLog.d(getClass().getSimpleName(), "onCreateView");
		return inflateView(inflater, container, getLayoutId());
	}
	
	/** 页面的layout id */
	protected int getLayoutId() {
		// 0 is not a real layout resource, so pages that show content override this.
		return 0;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pageId", getPageId());
		PassportLog.d(getClass().getSimpleName(), "onSaveInstanceState ");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PassportLog.d(getClass().getSimpleName(), "onViewCreated");
		ActivityTracker.track(view);
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + getTag() + " " + hashCode()
				+ "}";
	}
	
	private View inflateView(LayoutInflater inflater, ViewGroup container,
			int resourceId) {
		View rootView = null;
		try {
			rootView = inflater.inflate(resourceId, container, false);
		} catch (InflateException e) {
			ExceptionLogger.logException(e);
			// An inflation failure finishes the whole host activity, and null is returned as the
			// view.
			activity.finish();
		}
		return rootView;
	}
}
