/*
 * Marker interface over AuthenticateStateView that adds no members.
 */
package recharge.contract;

import d.e.c.auth.contract.AuthenticateStateView;

public interface UpgradeActions extends AuthenticateStateView {

}
