package bank.auth.page;

import android.view.View;

import finance.core.resource.common.R;

class NameCardClickListener implements View.OnClickListener {
    final BaseBankCardAuthFragment owner;
    final String[] texts;

    NameCardClickListener(BaseBankCardAuthFragment owner, String[] texts) {
        this.owner = owner;
        this.texts = texts;
    }

    @Override
    public void onClick(View v) {
        String[] items = texts;
        // A null array or one with fewer than two strings makes the click a no-op.
        if (items != null && items.length >= 2) {
            if (v.getId() == R.id.card_input_view) {
                owner.viewModel.onCardSelected();
            } else if (v.getId() == R.id.name_input_view) {
                owner.viewModel.dismissLoading();
            }
            owner.showConfirmDialog(items[0], items[1]);
        }
    }
}
