/*
 * List view contract that receives a sub-view T; it shows empty, progress or retry states, sets
 * card items and dismisses loading.
 */
package d.e.c.auth.contract;

import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

import java.util.List;

import ui.base.ValueReceiver;

public interface CardListView<T extends AuthenticateSubView> extends ValueReceiver<T> {
    // 显示空状态
    void showEmpty();

    // 显示进度
    void showProgress();

    void setCards(List<ListItem<?>> cards);

    void dismissLoading4();

    // 显示重试页面
    void showRetry();
}
