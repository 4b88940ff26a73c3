/*
 * Tracks nickname input. setupEditText attaches a watcher that runs on each change: it passes the
 * text to the controller, hides the tip, and shows the clear icon and a length counter only while
 * the field is non-empty. The four public view fields must be assigned by the caller before
 * setupEditText runs, because the watcher uses all of them.
 */
package app.account.edit;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.util.CommonUtils2;
import app.sdk.passport.res.ColorRes;
import app.sdk.passport.res.PsdkStringRes;
import app.passport.editinfo.AvatarEditView;
import org.velreren.android.video.ui.account.base.PBActivity;

/**
 * Manage the nickname editing.
 */
public class NicknameViewHolder {
    private PBActivity activity;
    private AvatarEditView controller;

    public TextView tipText;
    public TextView countText;
    public EditText nameEdit;
    public ImageView clearIcon;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean editing;

    public NicknameViewHolder(PBActivity activity, AvatarEditView controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setupEditText() {
        nameEdit.addTextChangedListener(new NicknameTextWatcher());
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Places the cursor after any prefilled text.
        nameEdit.setSelection(nameEdit.getText().length());
    }

    private class NicknameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String editText = String.valueOf(s);

            // The controller is notified before the views update, on every change, including when
            // the field is cleared.
            controller.onNicknameChanged(editText);

            tipText.setVisibility(View.INVISIBLE);

            if (TextUtils.isEmpty(s)) {
                clearIcon.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.INVISIBLE);
            }
            else {
                clearIcon.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);

                // A length over 30 by PsdkUtils.getTextLength turns the counter a fixed warning
                // color and shows a toast on every change while over. The text is not cut: 31
                // gives the toast, 30 does not.
                if (PsdkUtils.getTextLength(editText) > 30) {
                    countText.setTextColor(CommonUtils2.parseColor("#d0021b"));
                    PToast.toast(activity, PsdkStringRes.psdk_half_info_nickname_within_number);
                }
                else {
                    countText.setTextColor(activity.getResources().getColor(ColorRes.psdk_text_hint_color));
                }

                // The counter shows the same measured length, formatted into the count string
                // resource.
                countText.setText(activity.getString(PsdkStringRes.psdk_half_info_edit_num_count, PsdkUtils.getTextLength(editText)));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
