/*
 * Click listener that dismisses the fragment's loadingDialog, which must already exist on the
 * fragment when the click arrives.
 */
package bank.auth.page;

import android.view.View;

// 关闭弹窗
class DialogDismissClickListener implements View.OnClickListener {
    final BaseBankCardAuthFragment fragment;

    DialogDismissClickListener(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingDialog.dismiss();
    }
}
