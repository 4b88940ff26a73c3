package app.pay.withdraw.ui;

/**
 * This fragment always returns 1 from hideKeyboard.
 */
public class WPlusHomeFragment extends BaseListFragment {
    @Override
    public int hideKeyboard() {
        return 1;
    }
}
