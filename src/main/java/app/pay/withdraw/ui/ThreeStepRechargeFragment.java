package app.pay.withdraw.ui;

public class ThreeStepRechargeFragment extends BaseListFragment {

    /**
     * The interest tab's list type, 3.
     */
    @Override
    public int getListType() {
        return 3;
    }

}
