package bank.auth.page;

import android.view.View;

import app.ui.text.TextFormatter;
import finance.core.resource.common.R;

class FormattedNameCardClickListener implements View.OnClickListener {
    final BaseBankCardAuthFragment owner;
    final String[] texts;

    FormattedNameCardClickListener(BaseBankCardAuthFragment owner, String[] texts) {
        this.owner = owner;
        this.texts = texts;
    }

    @Override
    public void onClick(View v) {
        String[] items = texts;
        // Needs at least two strings, items[0] as title and items[1] as body; a null or shorter
        // array makes the click do nothing.
        if (items != null && items.length >= 2) {
            // The card input calls onCardSelected and the name input calls dismissLoading; any
            // other view notifies nothing but still gets the dialog.
            if (v.getId() == R.id.card_input_view) {
                owner.viewModel.onCardSelected();
            } else if (v.getId() == R.id.name_input_view) {
                owner.viewModel.dismissLoading();
            }
            owner.showConfirmDialog(items[0], TextFormatter.insertNewlineAfter(items[1], owner.getResources().getString(R.string.f_c_wrapp_line_flag)));
        }
    }
}
