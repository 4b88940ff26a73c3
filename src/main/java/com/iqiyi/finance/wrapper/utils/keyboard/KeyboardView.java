/*
 * Builds a numeric keypad from plain Android views, keeps the typed digits in a buffer and reports
 * each change to a KeyboardListener. createKeyboard must run first: it stores the listener,
 * creates the buffer and lays out three rows of digit keys plus a bottom row of a blank key, zero
 * and delete. Every key's click comes back to onKeyPressed, which tells keys apart by their tags.
 * Key positions come from keyOrder, which stays in natural order unless shuffling is on, and input
 * stops at maxLength digits.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.Random;

public class KeyboardView {

    private KeyboardListener listener;
    /**
     * Maps a key slot to the digit shown: slot 0 is the bottom-row middle key, and slots 1 to 9
     * are the grid in reading order.
     */
    private final int[] keyOrder = new int[10];
    private boolean shuffleKeys = false;

    private final Random random = new Random();

    private StringBuilder inputBuffer;

    private int maxLength = 6;

    private void resetKeyOrder() {
        for (int i = 0; i < 10; i++) {
            keyOrder[i] = i;
        }
        if (shuffleKeys) shuffleKeyOrder();
    }

    /**
     * Fisher-Yates shuffle: each step swaps slot i with a random slot in 0..i, so every order is
     * equally likely; at i = 0 the slot swaps with itself.
     */
    private void shuffleKeyOrder() {
        for (int i = 9; i >= 0; i--) {
            int randomIndex = random.nextInt(i + 1);
            swapKeys(randomIndex, i);
        }
    }

    /**
     * 获取键盘的输入最大值
     */
    private int getMaxLength() {
        return maxLength;
    }

    private void swapKeys(int index1, int index2) {
        int tmp = keyOrder[index1];
        keyOrder[index1] = keyOrder[index2];
        keyOrder[index2] = tmp;
    }

    /**
     * Zero height with weight 1 gives each row an equal share of the remaining height in a
     * vertical parent.
     */
    private LinearLayout createRow(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        ll.setLayoutParams(lp);
        return ll;
    }

    /**
     * keyCode: -1 删除, 1 输入数字, 0 输入已满
     */
    private void notifyListener(int keyCode, Object value) {
        if (listener != null) {
            listener.onKeyInput(keyCode, value);
        }
    }

    /**
     * 根据context创建{@code keyboard}并获取
     *
     * @param context 环境.
     * @return 可用的键盘.
     */
    public View createKeyboard(Context context, KeyboardListener listener) {

        if (context == null) {
            return null;
        }

        this.listener = listener;
        this.inputBuffer = new StringBuilder();
        return buildKeyboardView(context);
    }

    private View buildKeyboardView(Context context) {
        resetKeyOrder();

        // 创建.
        View rv = View.inflate(context, LayoutIds.p_w_keyboard_layout, null);
        LinearLayout ll = (LinearLayout) rv.findViewById(ViewIds.w_keyb_layout);
        // 遍历键盘
        int ID = 1;
        for (int i = 0; i < 3; i++) {
            LinearLayout layout = createRow(context);
            for (int j = 0; j < 3; j++) {
                TextView key = createKeyButton(context, String.valueOf(keyOrder[ID]), DrawableRes.w_keyboard_op_bg);
                layout.addView(key);
                ID++;
                // Vertical dividers go only between keys, so each row gets two.
                if (j < 2) {
                    layout.addView(createDivider(context, 0));
                }
            }
            ll.addView(layout);
            // 每行之后加一条横向灰线
            ll.addView(createDivider(context, 1));
        }
        ll.addView(createBottomRow(context));
        return rv;
    }

    /**
     * The tag equals the label, which onKeyPressed uses to recognize a digit key; zero width with
     * weight 1 makes keys in a row equally wide.
     */
    private TextView createKeyButton(Context context, String tag, int bgRes) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.width = 0;
        TextView key = new TextView(context);
        key.setTextSize(25);
        key.setText(tag);
        key.setTextColor(0xFF000000);
        key.getPaint().setFakeBoldText(true);
        key.setGravity(Gravity.CENTER);
        if (bgRes > 0) {
            key.setBackgroundResource(bgRes);
        }
        key.setLayoutParams(lp);
        key.setTag(tag);
        key.setOnClickListener(new KeyLayoutClickListener(this));
        return key;
    }

    /**
     * Type 0 is a 1 px vertical line and type 1 a 1 px horizontal line; any other type sets no
     * layout params.
     */
    private View createDivider(Context context, int type) {
        View divider = new View(context);
        LinearLayout.LayoutParams lp = null;
        if (0 == type) {
            lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (1 == type) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        if (lp != null) {
            divider.setLayoutParams(lp);
        }
        divider.setBackgroundColor(context.getResources().getColor(ColorRes.p_color_8b8b8b));
        return divider;
    }

    private View createBottomRow(Context context) {
        LinearLayout layout = createRow(context);
        // Tag "h" with no icon marks an inert filler key, which onKeyPressed ignores.
        layout.addView(createIconKey(context, DrawableRes.w_keyboard_d_bg, -1, "h", false));
        TextView key = createKeyButton(context, String.valueOf(keyOrder[0]),
                DrawableRes.w_keyboard_op_bg);
        layout.addView(createDivider(context, 0));
        layout.addView(key);
        layout.addView(createDivider(context, 0));
        layout.addView(createIconKey(context, DrawableRes.w_keyboard_d_bg,
                DrawableRes.p_w_kb_dele_icon, "d", true));
        return layout;
    }

    private View createIconKey(Context context, int bgRes, int imgRes,
                               String tag, boolean isDelete) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.width = 0;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        if (bgRes > 0) {
            layout.setBackgroundResource(bgRes);
        }
        layout.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView imgView = new TextView(context);
        imgView.setGravity(Gravity.CENTER);
        if (imgRes > 0) {
            imgView.setBackgroundResource(imgRes);
        }
        imgView.setLayoutParams(lp2);
        layout.addView(imgView);
        layout.setTag(tag);
        if (isDelete) {
            layout.setOnClickListener(new DeleteKeyClickListener(this));
        } else {
            // Icon keys other than delete get no listener and are made non-clickable.
            layout.setClickable(false);
        }
        return layout;
    }

    /**
     * Delete always reports -1, even on an empty buffer. A digit is appended only while the buffer
     * is below maxLength, and the press that fills it reports 1 and then 0. Example with maxLength
     * 6: the sixth digit sends (1, digit) and (0, ""); a seventh press changes nothing and reports
     * nothing.
     */
    void onKeyPressed(View key) {
        if (key == null || key.getTag() == null || key.getTag().equals("h")) {
            return;
        }

        if (key.getTag().equals("d")) {
            if (inputBuffer.length() > 0)
                inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
            notifyListener(-1, "");
        } else if (key.getTag().equals(((TextView) key).getText())) {
            if (inputBuffer.length() < getMaxLength()) {
                inputBuffer.append(((TextView) key).getText());
                notifyListener(1, ((TextView) key).getText());
                if (inputBuffer.length() == getMaxLength()) {
                    notifyListener(0, "");
                }
            }
        }
    }

    /**
     * After release, presses still change the buffer, but no listener is notified.
     */
    public void release() {
        listener = null;
    }

}
