/*
 * Adds a hook for restoring state from a Bundle to AuthenticateSubView.
 */
package recharge.contract;

import android.os.Bundle;

import d.e.c.auth.contract.AuthenticateSubView;

public interface BundleCallback extends AuthenticateSubView {
    void restoreState(Bundle bundle);
}
