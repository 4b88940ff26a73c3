/*
 * Base activity that shows BaseFragment pages in a container, tags each by its class string, and
 * manages back navigation and two dialogs. A back press first goes to the top visible fragment if
 * that fragment intercepts; otherwise goBack pops the stack or finishes. Saved fragment state is
 * discarded on re-creation, and dialogs are dismissed in onDestroy.
 */
package ui.base;

import android.os.Bundle;
import com.iqiyi.basefinance.base.PayBaseActivity;
import android.support.v4.app.FragmentTransaction;

import com.iqiyi.basefinance.R;
import app.resources.ViewId;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.log.Logger2;
import com.iqiyi.basefinance.util.BaseCoreUtil;

public class BaseActivity2 extends PayBaseActivity {

	protected PayDialog tipDialog;	
	
	
	
	
	public PayDialog loadingDialog;
	
	/**
	 * Set in onDestroy; fragments read it through isActivityDestroyed inside isActive.
	 */
	private boolean destroyed;

	
	public BaseActivity2(){
		
	}
		
		
	public void showFragment(BaseFragment fg, boolean addToStack,
			boolean animation) {
		showFragmentInto(fg, addToStack, animation, ViewId.mainContainer);
	}

	public boolean isFragmentVisible(String tab) {
		if (BaseCoreUtil.isEmpty(tab)) {
			return false;
		}
		// A missing tag gives a null fragment whose isVisible call throws, and a fragment of
		// another type fails the cast; both are caught and report false.
		try {
			return ((BaseFragment) getSupportFragmentManager().findFragmentByTag(tab)).isVisible();
		} catch (Exception e) {
			return false;
		}
	}

	public void finish() {
		super.finish();
		// Runs after super.finish so the slide pair replaces the default closing transition.
		playExitAnimation();
	}

	public void dismissDialogs() {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}

	}

	public void goBack() {
		try {
			// A count of 0 or 1 finishes the activity, and 2 pops back to the first pushed page.
			// Any exception also finishes.
			if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
				finish();
				return;
			}
			getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			finish();
		}
	}

	public BaseFragment getTopFragment() {
		BaseFragment fg = null;
		try {
			// Back-stack names are the class strings used as tags in showFragmentInto, so the top
			// entry can be looked up by tag. A top fragment that is not visible yields null.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				String tag =getSupportFragmentManager().getBackStackEntryAt(
						getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
				if (isFragmentVisible(tag)) {
					fg = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
				}

			}
		} catch (Exception e) {
			Logger2.logException(e);
		}

		return fg;
	}
	
	@Override
	public void onBackPressed() {
		// Only a visible top fragment whose interceptBackPress returns true handles the press;
		// otherwise navigation falls to goBack.
		if(getTopFragment() != null && getTopFragment().interceptBackPress()) {
			getTopFragment().handleBackPress();
		} else {
			goBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// 如果japp因为各种原因回收之后再回来，直接请求重新打开首页，即不回复Fragment
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so fragments checking isActive during teardown already see
		// the host as gone.
		destroyed = true;
		super.onDestroy();
		dismissDialogs();
	}

	public boolean isActivityDestroyed() {
		return destroyed;
	}


	protected void playExitAnimation() {
		overridePendingTransition(R.anim.activity_slide_enter_left_in, R.anim.activity_slide_exit_right_out);
	}

	public void showLoadingDialog() {
		// Dismissing an already-showing dialog before replacing the field keeps one loading dialog
		// on screen. Each dismissal reaches onDialogDismissed through the listener.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
		this.loadingDialog = PayDialog.newInstance(this);
		this.loadingDialog.setOnDismissListener(new DialogDismissListener(this));
		this.loadingDialog.showDefaultLoading();
	}

	public void showFragmentInto(BaseFragment fg, boolean addToStack,
			boolean animation, int containerViewId) {
		if (fg == null) {
			return;
		}
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			if (animation) {
				ft.setCustomAnimations(R.anim.fragment_slide_enter_right_in, R.anim.fragment_slide_exit_left_out,
						R.anim.fragment_slide_enter_left_in, R.anim.fragment_slide_exit_right_out);
			}

			// The class string is both tag and back-stack name, so two instances of one class
			// share a tag and lookups find only one of them.
			ft.replace(containerViewId, fg, fg.getClass().toString());
			if (addToStack) {
				ft.addToBackStack(fg.getClass().toString());
			}
			ft.commit();
		} catch (IllegalStateException e) {
			replaceFragment(fg, addToStack);
			Logger2.logException(e);
		}
	}

	private void replaceFragment(BaseFragment fg, boolean addToStack) {
		if (fg == null) {
			return;
		}

		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			ft.replace(ViewId.mainContainer, fg, fg.getClass().toString());
			if (addToStack) {
				ft.addToBackStack(fg.getClass().toString());
			}
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}


	/**
	 * Empty hook run when a loading dialog closes; subclasses may override it.
	 */
	public void onDialogDismissed() {

	}

}
