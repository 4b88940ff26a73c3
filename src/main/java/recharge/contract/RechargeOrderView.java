/*
 * Extends ProductListView with a notice that an order was created.
 */
package recharge.contract;

public interface RechargeOrderView extends ProductListView {
    void onOrderCreated(long orderId, String result3, String fundCode,
                        long fee, String type);
}
