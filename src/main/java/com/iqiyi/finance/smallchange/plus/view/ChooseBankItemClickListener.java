/*
 * Handles a tap on one bank row of the choose-bank dialog. The row position is read from the
 * tapped view's tag. The listener then scans the panel's rows, marking that row checked and every
 * other scanned row unchecked. Finally it closes the dialog and passes the chosen card's label,
 * mobile and index to the dialog's callback.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import app.colors.DrawableIds;
import app.colors.ResourceIds;

import com.iqiyi.finance.smallchange.plus.model.CardData;

import java.util.List;

class ChooseBankItemClickListener implements View.OnClickListener {
    final ChooseBankDialog dialog;
    /**
     * Raw list whose elements are cast to CardData; row order in bankPanel is expected to match
     * list order.
     */
    final List bankList;

    ChooseBankItemClickListener(ChooseBankDialog dialog, List bankList) {
        this.dialog = dialog;
        this.bankList = bankList;
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        // The tag must hold a decimal integer string, or parseInt throws NumberFormatException.
        int position = Integer.parseInt(v.getTag().toString());


        if (dialog.bankPanel.getChildCount() > 0) {
            for (int i = 0; i < dialog.bankPanel.getChildCount(); ++i) {
                View panel = dialog.bankPanel.getChildAt(i);
                View view = panel.findViewById(ResourceIds.select);
                if (view == null) {
                    // The scan stops at the first row without a select view, so rows after it keep
                    // their previous marks.
                    break;
                }

                if (i == position) {
                    index = i;
                    view.setBackgroundResource(DrawableIds.p_w_check_1);
                    continue;
                }
                view.setBackgroundResource(DrawableIds.p_w_uncheck_1);
            }
        }

        // The bounds check keeps get(index) from throwing when the panel has more rows than the
        // list has cards.
        if (index < bankList.size()) {
            String msg = ((CardData) bankList.get(index)).bank_name;
            String last = ((CardData) bankList.get(index)).card_num_last;


            dialog.setVisibility(View.GONE);
            dialog.slideOut(dialog.transparentLayout, dialog.rootView);
            // The label joins bank name and last digits, e.g. "Bank" and "6789" give "Bank(6789)";
            // the mobile and index go alongside it.
            dialog.chooseCallback.onBankSelected(msg + "(" + last + ")", ((CardData) bankList.get(index)).mobile, index);

        }
    }
}
