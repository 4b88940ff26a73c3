/*
 * Adds card binding to the pay-password check. openBindPage pushes BindCardNumFragment with a
 * BindBankCardPresenter and the order_code, fromPage and contract copied from this page's
 * arguments. fromPage is read in hideKeyboard and is "from_unbind_bank_card" when
 * UnbindBankCardFragment opens this page. In that case onPwdFieldReady focuses the password field,
 * and resetCountdown just pops back instead of reporting to the router and finishing the activity.
 */
package app.bankcard.bind2;

import android.os.Bundle;
import android.widget.EditText;

import app.bankcard.bind.BindBankCardPresenter;
import app.bankcard.contract.BindCardStartView;
import app.bankcard.launch.BankCardRouter;
import app.input.ActivityUtils;
import app.pay.verify.VerifyPayPwdFragment;

/**
 * 验证支付密码
 *
 */
public class BindCardStartFragment extends VerifyPayPwdFragment implements BindCardStartView {

    @Override
    public void openBindPage() {
        // Marks the keyboard as shown, so later onPwdFieldReady calls focus the password field.
        keyboardShown = true;
        BindCardNumFragment fragment = new BindCardNumFragment();
        new BindBankCardPresenter(getActivity(), fragment);
        Bundle bundle = new Bundle();
        bundle.putString("order_code", getArguments().getString("order_code"));
        bundle.putString("fromPage", getArguments().getString("fromPage"));
        bundle.putString("contract", getArguments().getString("contract"));
        fragment.setArguments(bundle);
        pushFragmentAnimated(fragment, true, false);
    }

    private String fromPage;

    @Override
    public void onPwdFieldReady(EditText editText) {
        super.onPwdFieldReady(editText);
        if ("from_unbind_bank_card".equals(fromPage) || keyboardShown) {
            editText.requestFocus();
        }
    }

    @Override
    public void resetCountdown() {
        if ("from_unbind_bank_card".equals(fromPage)) {
            goBack();
        } else {
            if (BankCardRouter.callback != null) {
                BankCardRouter.callback.onResult(0, null);
            }
            ActivityUtils.finishActivity(getActivity());
        }
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        fromPage = getArguments().getString("fromPage");
    }

    @Override
    public String getFromPage() {
        return fromPage;
    }
}
