/*
 * Attaches TextWatchers to an EditText. One reports the length after every change and regroups the
 * text into blocks of four characters separated by spaces, clearing the field when the cursor
 * would pass position 23; the other only reports length. The formatter passes state between the
 * three callbacks of one edit: beforeTextChanged counts the existing spaces, onTextChanged copies
 * the new text and decides whether to reformat, and afterTextChanged rebuilds the text and places
 * the cursor.
 */
package com.iqiyi.finance.wrapper.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.wrapper.R;

//edit 文本 监听类
public class WTextWatcherUtils {

    private WTextWatcherUtils() {

    }

    /**
     * 设置界面EdtText的格式化的监听，每4位字符插入一个空格
     *
     * @param context
     * @param editText 需要格式化的EdtText
     * @param callback 如果不需要监听输入框的字符数目，直接传null，需要的话传入IWEdtWatcherCallback的子类对象
     */
    public static void textChangedListener(final Context context, final EditText editText, final IWEdtWatcherCallback callback) {

        editText.addTextChangedListener(new TextWatcher() {
            int prevLength = 0;
            int currentLength = 0;
            // The setText in afterTextChanged fires a nested edit whose onTextChanged finds this
            // flag true and resets it to false, so reformatted text is not formatted again.
            boolean shouldFormat = false;
            int cursorPos = 0;
            private final StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Spaces before the edit, compared later with the spaces inserted, to work out how
                // far the cursor moves.
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == ' ') {
                        spaceCount++;
                    }
                }
                DbLog.i("plugin_wallate", "before:" + buffer);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                if (callback != null) {
                    // The count includes the inserted spaces, and the nested edits from setText
                    // report their lengths too.
                    callback.getTextCount(currentLength);
                }
                buffer.append(s.toString());
                // Reformatting happens only when the length changed and is at least 4 characters;
                // a same-length replacement is left as typed.
                if (currentLength != prevLength && currentLength > 3 && !shouldFormat) {
                    shouldFormat = true;
                    DbLog.i("plugin_wallate", "onchange:" + buffer);
                } else {
                    shouldFormat = false;
                }
            }

            public void afterTextChanged(Editable s) {

                if (shouldFormat) {
                    cursorPos = editText.getSelectionEnd();

                    for (int i = 0; i < buffer.length(); i++) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                            // Stepping back re-checks the character that moved into index i after
                            // the deletion.
                            i--;
                        }
                    }
                    int spaceCount1 = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        // Spaces go at indices 4, 9, 14, … of the growing buffer, e.g. "123456789"
                        // becomes "1234 5678 9" with no trailing space.
                        if (i % 5 == 4) {
                            buffer.insert(i, ' ');
                            DbLog.i("plugin_wallate", "after1:" + buffer);
                            spaceCount1++;
                        }
                    }

                    // Typing a fifth digit into "1234" puts the cursor at 5; one new space moves
                    // it to 6, after "1234 5". The cursor is only moved forward here.
                    if (spaceCount1 > spaceCount) {
                        // 插入的空格比改变前多，光标需要后移
                        cursorPos = cursorPos + (spaceCount1 - spaceCount);
                    }
                    String result = buffer.toString();
                    if (cursorPos > result.length()) {
                        cursorPos = result.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    DbLog.i("plugin_wallate", "after2:" + buffer);
                    editText.setText(result);

                    DbLog.i("plugin_wallate", "after3:" + result);

                    Editable etext = editText.getText();
                    // A cursor past position 23 clears the field and shows the too-long toast
                    // instead of placing the cursor.
                    if (cursorPos > 23) {
                        editText.setText("");
                        PayToast.showCustomToast(context, context.getString(R.string.qy_w_bank_num_too_long));
                    } else {
                        Selection.setSelection(etext, cursorPos);
                    }
                }
            }
        });
    }

    /**
     * 获取输入框的输入数字
     * 
     * @param editText 需要的输入框
     * @param callback 如果不需要监听输入框的字符数目，直接传null，需要的话传入IWEdtWatcherCallback的子类对象
     */
    public static void textWatcherListener(final EditText editText, final IWEdtWatcherCallback callback) {

        // Reports the raw length on every change and does no formatting.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                if (callback != null) {
                    callback.getTextCount(length);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }
}
