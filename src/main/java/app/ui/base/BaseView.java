/*
 * Adds no methods and acts as a generic alias for LoadingView2, which SettingPresenter builds on.
 */
package app.ui.base;

import app.loading.LoadingView2;

public interface BaseView<T> extends LoadingView2<T> {
}
