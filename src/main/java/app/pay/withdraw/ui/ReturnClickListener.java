/*
 * Click handler that passes the model's returnTarget to handleStepResult, but only while the host
 * fragment is active and a model was given. Unlike OpenAccountReturnListener, it neither calls
 * access$3000 nor dismisses loading.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;

class ReturnClickListener implements android.view.View.OnClickListener {
    final IdCardUploadFragment host;
    final PlusOpenAccountResponseModel model;

    ReturnClickListener(IdCardUploadFragment host,
                        PlusOpenAccountResponseModel model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void onClick( View view ) {
        if(this.host.isActive()) {
            if(this.model != null) {
                this.host.handleStepResult(this.model.returnTarget);
            }
        }
    }
}
