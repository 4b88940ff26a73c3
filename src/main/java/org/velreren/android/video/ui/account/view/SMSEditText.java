/*
 * An EditText for SMS codes that takes over paste and passes pasted all-digit clipboard text to
 * the verification page it sits on. At construction, bindVerifyUI finds that page: either the
 * current page of an A_BaseUIPageActivity or the fragment tagged "LiteSmsVerifyUI" in a
 * LiteAccountActivity. onTextContextMenuItem reads the first clipboard item and hands a non-empty
 * digit string to whichever page was found. The field's own paste never runs.
 */
package org.velreren.android.video.ui.account.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteSmsVerifyUI;
import org.velreren.android.video.ui.account.verify.PhoneVerifySmsCodeUI;

public class SMSEditText extends PEditText {

    private PhoneVerifySmsCodeUI phoneVerifyUI;
    private LiteSmsVerifyUI liteVerifyUI;
    /**
     * Kept for the clipboard service lookup and for coerceToText.
     */
    private Context context;

    public SMSEditText(Context context) {
        super(context);
        this.context = context;
        bindVerifyUI(context);
    }

    public SMSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindVerifyUI(context);
    }

    /**
     * Runs only from the constructors, so it binds the page or fragment that is current at
     * inflation time; a page shown later is not picked up. If nothing matches, both references
     * stay null and digit pastes are consumed with no effect.
     */
    private void bindVerifyUI(Context context) {
        if (context instanceof A_BaseUIPageActivity) {
            A_BaseUIPage currentPage = ((A_BaseUIPageActivity) context).getCurrentUIPage();
            if (currentPage instanceof PhoneVerifySmsCodeUI) {
                phoneVerifyUI = (PhoneVerifySmsCodeUI) currentPage;
            }
        } else if (context instanceof LiteAccountActivity) {
            // findFragmentByTag returns null if no fragment with that tag has been added yet,
            // leaving liteVerifyUI null.
            Fragment liteSmsVerifyFragment = ((LiteAccountActivity) context).getSupportFragmentManager().findFragmentByTag("LiteSmsVerifyUI");
            if (liteSmsVerifyFragment instanceof LiteSmsVerifyUI) {
                liteVerifyUI = (LiteSmsVerifyUI) liteSmsVerifyFragment;
            }
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the paste item is handled here; every other item goes to super.
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                try {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        // coerceToText also turns non-text items into text; for example "123456"
                        // passes the filter below, while "12 34" or "abc" do not.
                        String pasteText = clip.getItemAt(0).coerceToText(context).toString();
                        PassportLog.d("SMSEditText", "paste text length: " + pasteText.length());
                        // The pattern also matches an empty string, which is why the length check
                        // is needed.
                        if (pasteText.matches("[0-9]*") && pasteText.length() > 0) { //过滤掉非数字内容
                            if (phoneVerifyUI != null) {
                                phoneVerifyUI.onPasteSms(pasteText);
                            }
                            if (liteVerifyUI != null) {
                                liteVerifyUI.onPasteSms(pasteText);
                            }
                            // Returning true marks the paste as handled; EditText inserts nothing
                            // itself, and the page gets the code through onPasteSms.
                            return true;
                        } else {
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Reached when the clipboard is empty, has no items, or reading it threw. Paste returns
        // false here as well, so super never performs a paste.
        return id == android.R.id.paste ? false : super.onTextContextMenuItem(id);
    }
}
