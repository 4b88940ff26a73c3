package app.pay.withdraw.ui;

/**
 * This fragment always returns 1 from getListType.
 */
public class WPlusHomeFragment extends BaseListFragment {
    @Override
    public int getListType() {
        return 1;
    }
}
