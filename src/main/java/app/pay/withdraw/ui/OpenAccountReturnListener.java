/*
 * Click handler that calls IdCardUploadFragment.access$3000 with true and dismisses the host's
 * loading. It then passes the stored response model's returnTarget to handleStepResult. The model
 * must be non-null here, whereas ReturnClickListener checks for null.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;

class OpenAccountReturnListener implements android.view.View.OnClickListener {
    final IdCardUploadFragment host;
    final PlusOpenAccountResponseModel model;

    OpenAccountReturnListener(IdCardUploadFragment host,
            PlusOpenAccountResponseModel model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void onClick( View view ) {
        IdCardUploadFragment.access$3000(this.host, true);
        this.host.dismissLoading();
        this.host.handleStepResult(this.model.returnTarget);
    }
}
