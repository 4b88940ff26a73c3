package app.pay.withdraw.ui;

public class ThreeStepRechargeFragment extends BaseListFragment {

    /**
     * Despite the name, this hides nothing and only returns the constant 3.
     */
    @Override
    public int hideKeyboard() {
        return 3;
    }

}
