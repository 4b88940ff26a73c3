package bank.auth.page;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.commonbusiness.ui.dialogView.BottomMenuDialog;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

import java.util.List;

import app.log.Logger2;
import upload.idcard.model.IdCardOcrResult;

class SupportCardSelectListener implements BottomMenuDialog.OnItemSelectListener {
    final BaseBankCardAuthFragment owner;
    final List items;

    SupportCardSelectListener(BaseBankCardAuthFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemSelected(View view, ListItem listItem, String tag, int position) {
        if (listItem.getData() == null) {
            owner.bottomDialog.dismiss();
            return;
        }
        // If the holder is null or the data isn't an IdCardOcrResult, nothing changes and the menu
        // just closes.
        if (owner.bankCardInfoHolder != null && listItem.getData() instanceof IdCardOcrResult) {
            IdCardOcrResult ideCardOcr = (IdCardOcrResult) listItem.getData();
            Logger2.log(BaseBankCardAuthFragment.TAG,  "supportViewModel: " + ideCardOcr.validDate);
            // A new result is built from every field of the entry, with valid set just below, so
            // the holder receives a separate object rather than the list entry.
            IdCardOcrResult model = new IdCardOcrResult<>(ideCardOcr.cardType,
                    ideCardOcr.name, ideCardOcr.gender, ideCardOcr.birth,
                    ideCardOcr.address, ideCardOcr.idNumber, ideCardOcr.issueOffice, ideCardOcr.validDate,
                    ideCardOcr.nation, ideCardOcr.payload);
            model.setValid(ideCardOcr.valid);
            if (model.valid) {
                Logger2.log(BaseBankCardAuthFragment.TAG,  "supportViewModel.isNewCard");
                owner.viewModel.clearInput();
                owner.editMode = 258;

                // Listed items without data are skipped.
                for (Object item : items) {
                    // Assumes every list element is a ListItem whose data is an IdCardOcrResult or
                    // null; any other type would throw ClassCastException.
                    ListItem listItem1 = (ListItem) item;
                    IdCardOcrResult ser = (IdCardOcrResult) listItem1.getData();
                    if (ser == null) {
                        continue;
                    }
                    ser.verified = false;
                }
                owner.bottomDialog.releaseList();
                owner.bankCardInfoHolder.setOcrResult(model);
                owner.restoreState((Bundle) null);
            } else {
                // For an invalid entry whose issueOffice isn't "1", the method returns here, so
                // the menu stays open.
                if (!"1".equals(((IdCardOcrResult) listItem.getData()).issueOffice)) {
                    return;
                }
                Logger2.log(BaseBankCardAuthFragment.TAG, "  mCurrentNameEditStatus = SET_FROM_MODIFY");
                owner.editMode = 257;
                for (Object item : items) {
                    ListItem listItem1 = (ListItem) item;
                    IdCardOcrResult ser = (IdCardOcrResult) listItem1.getData();
                    if (ser == null) {
                        continue;
                    }
                    // Only items with the same cardType stay verified. A null model.cardType
                    // matches no item.
                    if (model.cardType != null && model.cardType.equals(ser.cardType)) {
                        ser.verified = true;
                    } else {
                        ser.verified = false;
                    }
                }
                owner.bottomDialog.releaseList();
                owner.bankCardInfoHolder.setOcrResult(model);
                owner.restoreState((Bundle) null);
                owner.cardInputView.focusInput();
            }
        }
        // Closes the menu on every path except the early return above.
        owner.bottomDialog.dismiss();
    }
}
