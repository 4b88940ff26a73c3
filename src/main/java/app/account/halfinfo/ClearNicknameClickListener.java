/*
 * Empties the nickname field and hides its clear icon and counter; INVISIBLE keeps their space in
 * the layout, so nothing around them shifts.
 */
package app.account.halfinfo;

import android.view.View;

class ClearNicknameClickListener implements View.OnClickListener {

    final NicknameEditFragment2 fragment;

    ClearNicknameClickListener(NicknameEditFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nicknameController.nameEdit.setText("");
        fragment.nicknameController.clearIcon.setVisibility(View.INVISIBLE);
        fragment.nicknameController.countText.setVisibility(View.INVISIBLE);
    }
}
