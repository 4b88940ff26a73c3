/*
 * View contract for a product list: shows items with a protocol type and a selected index, reads
 * and changes the selection, and shows protocol text.
 */
package recharge.contract;

import com.iqiyi.commonbusiness.ui.adapter.item.Item;

import java.util.List;

import ui.base.ValueReceiver;

public interface ProductView extends ValueReceiver<ProgressCallback> {
    void showItems(List<Item<?>> items, int typeProtocol, int selectedIndex);
    Item<?> getSelectedProduct();
    void setSelectedIndex(int i);
    void showProtocol(String withdrawInfo);
}
