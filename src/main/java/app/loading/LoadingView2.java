/*
 * View contract that adds error display, back navigation and a loading indicator to a
 * ValueReceiver of T.
 */
package app.loading;

import ui.base.ValueReceiver;

public interface LoadingView2<T> extends ValueReceiver<T> {
    public void showError(String errorMsg);

    public void goBack();

    public void showLoading();
}
