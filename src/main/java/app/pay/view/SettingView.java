/*
 * BackActionProvider for the settings screen that exposes status, data loading and refresh, plus
 * read-only id, title and state flags.
 */
package app.pay.view;

import ui.base.BackActionProvider;

public interface SettingView extends BackActionProvider {

    void setStatus(int status);

    void getData();

    String getId();

    boolean isVerified();

    boolean isEnabled();

    void refresh();

    String getTitle();

    boolean isChecked();
}
