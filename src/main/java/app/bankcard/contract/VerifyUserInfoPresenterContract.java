package app.bankcard.contract;

import ui.base.BackActionProvider;

/**
 * Adds nothing to BackActionProvider; it only types the presenter that VerifyUserInfoView accepts.
 */
public interface VerifyUserInfoPresenterContract extends BackActionProvider {
}
