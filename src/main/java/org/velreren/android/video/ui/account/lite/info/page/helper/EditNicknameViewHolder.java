/*
 * Holds the nickname input views for a dialog and reacts to each edit. It shows or hides the
 * delete icon and byte counter and hides the error text. The owning UI assigns the public view
 * fields, then calls initView, which attaches the watcher; each change is first passed to the
 * IEditInfoUI callback. It also keeps a flag recording whether the nickname was saved.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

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
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;

public class EditNicknameViewHolder {
    private PBActivity activity;
    public EditText mNicknameEdit;
    public ImageView mDelImg;
    private IEditInfoUI editInfoUi;

    /**
     * Set by the owning UI after a successful save; read there to choose how closing behaves.
     */
    private boolean nameSaved;

    public boolean isNameSaved() {
        return nameSaved;
    }

    public void setNameSaved(boolean flag) {
        nameSaved = flag;
    }

    /**
     * Must be assigned, along with the other public views, before initView, because the watcher
     * uses all of them.
     */
    public TextView mNumCountTex;
    public TextView mErrorTex;

    public EditNicknameViewHolder(PBActivity activity, IEditInfoUI ui) {
        this.activity = activity;
        this.editInfoUi = ui;
    }

    /**
     * Only edits made after this call reach the watcher; the cursor goes to the end of any text
     * already in the field.
     */
    public void initView() {
        mNicknameEdit.addTextChangedListener(new NicknameWatcher());
        mNicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mNicknameEdit.setSelection(mNicknameEdit.getText().length());
    }

    private class NicknameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String inputContent = String.valueOf(s);
            // The UI is notified before the views here change, so its save-button state follows
            // every edit.
            editInfoUi.onTextChanged(inputContent);
            mErrorTex.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(s)) {
                mDelImg.setVisibility(View.INVISIBLE);
                mNumCountTex.setVisibility(View.INVISIBLE);
            } else {
                mDelImg.setVisibility(View.VISIBLE);
                mNumCountTex.setVisibility(View.VISIBLE);

                // Above 30 bytes the counter takes a fixed color parsed from a hex string, and a
                // toast appears on every such edit; at 30 or fewer it uses the hint color. Typing
                // "abc" shows 3, since the counter text uses the same byte length.
                if (inputContent.getBytes().length > 30) {
                    mNumCountTex.setTextColor(PsdkUtils.parseColor("#d0021b"));
                    PToast.toast(activity, R.string.psdk_half_info_nickname_within_number);
                } else {
                    mNumCountTex.setTextColor(activity.getResources().getColor(R.color.psdk_text_hint_color));
                }

                mNumCountTex.setText(activity.getString(R.string.psdk_half_info_edit_num_count,
                        inputContent.getBytes().length));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
