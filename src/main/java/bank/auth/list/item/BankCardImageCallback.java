/*
 * Receives the outcome of a bank icon load started by BankCardViewHolder.bindData and writes a
 * debug log under the holder's TAG: the error code on failure, the item title on success.
 */
package bank.auth.list.item;

import android.graphics.Bitmap;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import app.log.Logger2;

import upload.idcard.model.IdCardTexts;

class BankCardImageCallback implements AbstractImageLoader.ImageListener {
    final BankCardViewHolder holder;
    final IdCardTexts item;

    BankCardImageCallback(BankCardViewHolder holder, IdCardTexts item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onErrorResponse(int errorCode) {
        Logger2.debug(BankCardViewHolder.TAG, "onErrorResponse: " + errorCode);
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String imageUrl) {
        Logger2.debug(BankCardViewHolder.TAG, item.getTitle() + "onSuccessResponse");
    }
}
