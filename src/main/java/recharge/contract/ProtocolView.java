/*
 * View contract paired with ResultCallback that shows a protocol page and sets agreement.
 */
package recharge.contract;

import ui.base.ValueReceiver;

public interface ProtocolView extends ValueReceiver<ResultCallback> {
    void showProtocolPage();
    void setAgreed(boolean agreed);
}
