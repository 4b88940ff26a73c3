/*
 * Binds AuthenticateContractView's type parameter to UpgradeActions without adding members.
 */
package recharge.contract;

import d.e.c.auth.contract.AuthenticateContractView;

public interface UpgradeView extends AuthenticateContractView<UpgradeActions> {
}
