/*
 * Base fragment for the plus home screens. Its arguments carry the v_fc code and a serialized home
 * model, and onCreate stores that model in one of three fields picked by the host activity's type.
 * onCreateView inflates a shared layout, fills its header and center containers from the subclass
 * factories, and takes the footer from a PlusHomeBaseActivity host. After the view is created, a
 * non-empty popup list on plusHomeModel goes to the presenter's showProducts, and showPayTypes may
 * then show a RechargePingbackFragment built from the first entry. Calls that reach the host do
 * nothing unless the host is a PlusHomeBaseActivity.
 */
package app.plus.bonus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.finance.smallchange.plus.activity.InterestHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusHomeBaseActivity;
import com.iqiyi.finance.smallchange.plus.activity.ProfitHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.pay.finance.models.LoanDialogModel;

import java.util.ArrayList;
import java.util.List;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.pay.withdraw.ui.RechargePingbackFragment;
import app.sdk.AppConstants2;
import recharge.contract.ProductListView;
import recharge.contract.RechargeView;
import ui.base.BaseFragment;

public abstract class BaseHomeFragment extends BaseFragment implements RechargeView {

    protected ProductListView presenter;
    public PlusHomeModel plusHomeModel;
    public ProfitHomeModel profitHomeModel;
    public InterestHomeModel interestHomeModel;
    public HomeFooterView footerView;
    public PwdDialog pwdDialog;
    public String sourceCode;
    /**
     * Created by showPayTypes; refreshSubFragment acts on it only after it is set.
     */
    protected RechargePingbackFragment subFragment;


    /**
     * Stores the v_fc code and the model under the keys onCreate reads. All three setters use the
     * same keys, so the last call wins, and which model field onCreate fills depends on the host
     * activity, not on the setter used.
     */
    public void setHomeArguments(final String str, final PlusHomeModel o) {
        final Bundle arguments = new Bundle();
        arguments.putString("v_fc", str);
        arguments.putSerializable("home_model", o);
        this.setArguments(arguments);
    }

    /**
     * Runs only when the fragment is active and a WPlusHomeActivity host has created
     * set and its title visible. The flag is then cleared, so this happens at most once per
     * setting.
     */
    @Override
    public void showPayTypes(final List<LoanDialogModel> list) {
        if (!this.isActive()) {
            return;
        }
        if (this.getActivity() instanceof WPlusHomeActivity) {
            if (((WPlusHomeActivity) this.getActivity()).created) {
                if (((WPlusHomeActivity) this.getActivity()).isTitleVisible()) {
                    // A new RechargePingbackFragment is made on each pass, replacing the one
                    // refreshSubFragment acts on.
                    this.subFragment = new RechargePingbackFragment();
                    if (this.getActivity() instanceof WPlusHomeActivity) {
                        final String fcToken = ((WPlusHomeActivity) this.getActivity()).fcToken;
                        this.subFragment.setPingbackFc(fcToken);
                        // The page name comes from plusHomeModel's status only when that model was
                        // loaded in onCreate.
                        if (this.plusHomeModel != null) {
                            this.subFragment.setPageName(this.plusHomeModel.status);
                        }
                    }
                    final Bundle bundle = new Bundle();
                    bundle.putString("entry_point_id", "");
                    this.subFragment.setArguments(bundle);
                    // Only the first entry is passed on, so the list must hold at least one entry.
                    final ArrayList<LoanDialogModel> firstProduct = (ArrayList<LoanDialogModel>) new ArrayList();
                    firstProduct.add(list.get(0));
                    this.subFragment.setProducts((List) firstProduct);
                    this.replaceFragment(this.subFragment);
                    ((WPlusHomeActivity) this.getActivity()).created = false;
                    return;
                }
            }
        }
    }

    /**
     * Only asks a PlusHomeBaseActivity host to refreshLockState; other hosts get no call.
     */
    public void hideKeyboard() {
        if (this.getActivity() instanceof PlusHomeBaseActivity) {
            ((PlusHomeBaseActivity) this.getActivity()).refreshLockState();
        }
    }

    @Override
    public Context getViewContext() {
        return this.getContext();
    }

    /**
     * Returns null for any other host, so footerView may be null and subclasses check it.
     */
    public HomeFooterView getFooterView() {
        if (this.getActivity() instanceof PlusHomeBaseActivity) {
            return ((PlusHomeBaseActivity) this.getActivity()).getFooterView();
        }
        return null;
    }

    public boolean hasActivityContent() {
        boolean b = false;
        if (this.plusHomeModel != null && !TextUtils.isEmpty(this.plusHomeModel.activityContent)) {
            b = true;
        }
        return b;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, sourceCode and every model field stay null.
        if (this.getArguments() != null) {
            this.sourceCode = this.getArguments().getString("v_fc");
            // The code is also copied into the static AppConstants2.label, so the field holds the
            // value from the fragment created most recently.
            AppConstants2.label = this.sourceCode;
            // The model goes to the field matching the host type; a host of none of these three
            // types leaves all three null.
            if (this.getActivity() instanceof WPlusHomeActivity) {
                this.plusHomeModel = (PlusHomeModel) this.getArguments().getSerializable("home_model");
            }
            if (this.getActivity() instanceof ProfitHomeActivity) {
                this.profitHomeModel = (ProfitHomeModel) this.getArguments().getSerializable("home_model");
            }
            if (this.getActivity() instanceof InterestHomeActivity) {
                this.interestHomeModel = (InterestHomeModel) this.getArguments().getSerializable("home_model");
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(ResourceIds2.f_plus_fragment_home_base, viewGroup, false);
        if (this.getActivity() != null) {
            if (this.getActivity() instanceof WPlusHomeActivity) {
                // pwdDialog comes only from a WPlusHomeActivity host and stays null otherwise.
                this.pwdDialog = ((WPlusHomeActivity) this.getActivity()).getPwdDialog();
            }
        }
        final FrameLayout frameLayout = inflate.findViewById(ResourceIds.fl_home_fragment_header_container);
        final FrameLayout frameLayout2 = inflate.findViewById(ResourceIds.fl_home_fragment_center_container);
        // Each view is added only when its own factory returns non-null, so each factory runs
        // twice.
        if (this.createHeaderView() != null) {
            frameLayout.addView(this.createHeaderView());
        }
        if (this.createCenterView() != null) {
            frameLayout2.addView(this.createCenterView());
        }
        // Set after the header and center factories run, so those factories still see the previous
        // footerView; subclass code in onViewCreated runs later and sees this value.
        this.footerView = this.getFooterView();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // receive must have been called before this point whenever the popup list is
        // non-empty.
        if (this.plusHomeModel != null) {
            final List<LoanDialogModel> popupList = this.plusHomeModel.popupList;
            if (popupList != null && popupList.size() > 0) {
                this.presenter.showProducts(this.plusHomeModel.popupList);
            }
        }
    }

    /**
     * Does nothing until showPayTypes has created a sub fragment.
     */
    public void refreshSubFragment() {
        if (this.subFragment != null) {
            this.subFragment.finishActivityIfLoaded();
        }
    }

    /**
     * Shows the fragment only on a PlusHomeBaseActivity host, passing checkExceedIfNeeded's result
     * as the last argument; on any other host nothing is shown.
     */
    private void replaceFragment(final BaseFragment baseFragment) {
        if (this.getActivity() instanceof PlusHomeBaseActivity) {
            final PlusHomeBaseActivity plusHomeBaseActivity = (PlusHomeBaseActivity) this.getActivity();
            plusHomeBaseActivity.showFragmentInto(baseFragment, true, false, plusHomeBaseActivity.checkExceedIfNeeded());
        }
    }

    public abstract View createCenterView();

    public abstract View createHeaderView();

    @Override
    public void setPresenter(final ProductListView presenter) {
        this.presenter = presenter;
    }

    /**
     * Only calls setResumed(true) on a PlusHomeBaseActivity host.
     */
    public void showActivityBar() {
        if (this.getActivity() instanceof PlusHomeBaseActivity) {
            ((PlusHomeBaseActivity) this.getActivity()).setResumed(true);
        }
    }

    /**
     * Uses the same keys as setHomeArguments, so the note there applies here too.
     */
    public void setProfitArguments(final String str, final ProfitHomeModel o) {
        final Bundle arguments = new Bundle();
        arguments.putString("v_fc", str);
        arguments.putSerializable("home_model", o);
        this.setArguments(arguments);
    }

    public void setInterestArguments(final String str, final InterestHomeModel o) {
        final Bundle arguments = new Bundle();
        arguments.putString("v_fc", str);
        arguments.putSerializable("home_model", o);
        this.setArguments(arguments);
    }
}
