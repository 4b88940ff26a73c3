/*
 * Handles a choice in the photo picker. The tapped view's Integer tag goes to onSideSelected
 * first; tag 3 then requests camera permission and tag 2 storage permission, and the picker is
 * dismissed afterwards.
 */
package upload.idcard.ui;

import android.view.View;

class UploadButtonClickListener implements View.OnClickListener {
    final IdCardUploadFragment fragment;

    UploadButtonClickListener(IdCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onSideSelected(((Integer) view.getTag()).intValue());
        if (((Integer) view.getTag()).intValue() == 3) {
            this.fragment.requestPermission(3);
        } else if (((Integer) view.getTag()).intValue() == 2) {
            this.fragment.requestPermission(2);
        }
        this.fragment.dismissPicker();
    }
}
