package bank.auth.page;

import android.view.View;

/**
 * Calls onNextStep and dismisses loading before finishing the activity.
 */
class ExitClickListener implements View.OnClickListener {
    final BaseBankCardAuthFragment owner;

    ExitClickListener(BaseBankCardAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.viewModel.onNextStep();
        owner.dismissLoading();
        owner.getActivity().finish();
    }
}
