/*
 * View contract that RechargeFragment implements: show loaded content and handle the confirm
 * click.
 */
package recharge.contract;

import ui.base.ValueReceiver;

public interface RechargeFragmentView extends ValueReceiver<RechargePresenter> {
    void showContent();
    void onConfirmClick();
}
