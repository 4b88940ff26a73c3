/*
 * Base page fragment that reaches its BaseActivity2 through the host set in onAttach. It forwards
 * navigation, loading dialogs and fragment pushes to that host. It rebinds the top back button on
 * each start, measures how long the page stayed visible between onStart and onStop, shows a
 * network-aware empty view, and passes bundles to a registered listener. While no host is
 * attached, most view helpers return null or do nothing. isActive also requires the fragment to be
 * added and the host neither finishing nor destroyed.
 */
package ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.iqiyi.basefinance.base.PayBaseFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.StringRes;
import app.resources.ViewId;
import app.callback.BundleListener;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.log.Logger2;
import com.iqiyi.basefinance.util.BaseCoreUtil;

public abstract class BaseFragment extends PayBaseFragment {

	protected long visibleStart = 0;
	protected long visibleDuration = 0;
	/**
	 * Set in onAttach by casting the Activity, so attaching to an activity that is not a
	 * BaseActivity2 throws ClassCastException.
	 */
	protected BaseActivity2 host;




	
	public Activity hostActivity;
	private void hideKeyboard() {
		// peekDecorView returns null when the window has no decor yet, and hiding is then skipped.
		View decorView = getActivity().getWindow().peekDecorView();
		if (null != decorView) {
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					decorView.getWindowToken(), 0);
		}
	}

	/**
	 * Receives bundles through dispatchBundle; while null, bundles are dropped.
	 */
	private BundleListener callback;
	
	
	public void setCallback(BundleListener callback) {
		this.callback = callback;
	}

	public void goBack() {
		if (host != null) {
			host.goBack();
		}
	}

	/**
	 * Looks up the empty view in the activity rather than in this fragment's view, then its label;
	 * if either is missing nothing is shown. Offline, the label shows the no-network string;
	 * online, it shows the load-failure string. The click listener is replaced on every call.
	 */
	protected void showEmptyView(int emptyId,
			View.OnClickListener onClickListener) {
		if (getActivity() == null) {
			return;
		}
		
		emptyView3 = getActivity().findViewById(emptyId);
		if (emptyView3 == null) {
			return;
		}
		
		TextView label = emptyView3.findViewById(ViewId.phoneEmptyText);
		if (label == null) {
			return;
		}
		
		if (!BaseCoreUtil.isNetAvailable((Context) getActivity())) {
			label.setText(getString(StringRes.p_loading_data_not_network));
		} else {
			label.setText(getString(StringRes.p_loading_data_fail));
		}
		emptyView3.setVisibility(View.VISIBLE);
		emptyView3.setOnClickListener(onClickListener);

	}
	


	public BaseFragment(){
		
	}
	
	public void hideEmptyView() {
		try {
			// Hides only while active, and the reference is kept for the next showEmptyView.
			if (emptyView3 != null && isActive())
				emptyView3.setVisibility(View.GONE);
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}

	
	/**
	 * Returns null with no host even when the view exists; otherwise it searches this fragment's
	 * own layout.
	 */
	protected View getTopBackView() {
		if (this.host == null) {
			return null;
		}
		return findView(ViewId.phoneTopBack);
	}
	
	protected View findView(int id) {
		if (getView() != null) {
			return getView().findViewById(id);
		}
		return null;
	}
	
	private View emptyView3;

	public void dismissLoading() {
		// Closes the base class's loading, then this fragment's loadingDialog, then the host's
		// dialogs. Closing the host's dialogs is what hides a dialog opened by showLoading2.
		super.dismissLoading();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (host != null) {
			host.dismissDialogs();
		}
	}




	public ImageView getRightImage() {
		if (getActivity() != null) {
			// Unlike getRightText, this searches the activity window and checks getActivity rather
			// than host.
			return (ImageView) getActivity().findViewById(ViewId.phoneRightImg);
		}
		return null;
	}


	public TextView getRightText() {
		if (host == null) {
			return null;
		}
		return (TextView) findView(ViewId.phoneRightTxt);
	}

	public boolean interceptBackPress() {
		return false;
	}

	public void handleBackPress() {
		
	}

	public boolean isActive() {
		if (host == null) {
			return false;
		}
		return isAdded() && !this.host.isFinishing()
				&& !this.host.isActivityDestroyed();
	}

	public PayDialog loadingDialog;
	
	/**
	 * The dialog belongs to the host's loadingDialog, not to this fragment's field.
	 */
	public void showLoading2() {
		if (host != null) {
			host.showLoadingDialog();
		}



	}


	public void setTitle(String title) {
		if (host != null) {
			TextView titleTextView = (TextView) findView(ViewId.phoneTitle);
			if (titleTextView != null)
				titleTextView.setText(title);
		}
	}



	@Override
	public void onAttach(Context activity) {
		// host changes only for Activity contexts, and hostActivity always mirrors whatever host
		// then holds.
		if (activity instanceof Activity){
			host = (BaseActivity2) activity;
		}
		hostActivity = host;
		super.onAttach(activity) ;

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the instance across configuration changes, so fields such as callback survive,
		// while host is reassigned on the next onAttach.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		hideKeyboard();
	}

	
	@Override
	public void onStart() {
		super.onStart();
		visibleStart = System.currentTimeMillis();


		// Runs on every start so the default binding follows a recreated view. A custom listener
		// must be set after super.onStart or it is overwritten.
		setBackClickListener(null); // 设置页面默认的返回点击行为
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Keeps only the latest span in milliseconds: a start at 1000 and a stop at 4500 gives
		// 3500.
		visibleDuration = System.currentTimeMillis() - visibleStart;

	}

	public void dispatchBundle(Bundle bundle) {
		if (callback != null) {
			callback.onBundleReceived(bundle);
		}
	}

	public void pushFragment(BaseFragment fg, boolean addToStack) {
		// Animation is on by default.
		pushFragmentAnimated(fg, addToStack, true);
	}

	public void pushFragmentAnimated(BaseFragment fg, boolean addToStack,
			boolean hasAnimation) {
		if (fg == null) {
			return;
		}

		if (host != null) {
			host.showFragment(fg, addToStack, hasAnimation);
		}
	}

	/**
	 * A missing id makes findView return null, and the resulting exception is caught and only
	 * logged.
	 */
	public void setViewVisible(int resId, boolean isVisible) {
		try {
			if (isActive()) {
				if (isVisible) {
					findView(resId).setVisibility(View.VISIBLE);
				} else {
					findView(resId).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}

	/**
	 * Nothing is bound without a host or a back view. A null listener binds a BackClickListener
	 * that calls goBack.
	 */
	protected void setBackClickListener(View.OnClickListener listener) {
		if (this.host == null)
			return;
		View btn = findView(ViewId.phoneTopBack);
		if (btn != null) {
			if (listener != null) {
				btn.setOnClickListener(listener);
			} else {
				btn.setOnClickListener(new BackClickListener(this));
			}
		}
	}
}
