/*
 * Click handler that passes its host IdCardUploadFragment and false to
 * IdCardUploadFragment.access$3000, and does nothing else.
 */
package app.pay.withdraw.ui;

import android.view.View;

class CancelClickListener2 implements android.view.View.OnClickListener {
    final IdCardUploadFragment host;

    CancelClickListener2(IdCardUploadFragment host) { this.host = host; }

    @Override
    public void onClick( View view ) { IdCardUploadFragment.access$3000(this.host, false); }
}
