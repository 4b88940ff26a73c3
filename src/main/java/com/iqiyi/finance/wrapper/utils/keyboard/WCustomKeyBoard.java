/*
 * Builds a numeric keypad view in code and turns taps into callback events, while keeping its own
 * copy of the typed digits. showKeyBoardView resets the callback and the buffer, then builds the
 * rows through the create helpers. Every tappable key routes to onKeyPressed, which edits the
 * buffer up to maxLength and reports through notifyKeyClick. The digit order comes from the number
 * array, which is refilled on each build and shuffled only when shuffleNumber is set.
 * releaseCallback drops the callback, so later taps report nothing.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.iqiyi.finance.wrapper.R;

import java.util.Random;

public class WCustomKeyBoard {

	/**
	 * 按钮点击事件的回调
	 */
	private WOnKeyClickCallBack keyClickCallback;

	/**
	 * 输入框内容Buffer
	 */
	private StringBuilder inputBuffer;

	/**
	 * Digit shown at each key position: indexes 1 to 9 fill the three upper rows in order, and
	 * index 0 goes to the middle key of the bottom row.
	 */
	private final int[] number = new int[10];

	private boolean shuffleNumber = false;
	private final Random rndm = new Random();

	/**
	 * 数字长度
	 */
	private int maxLength = 6;

	/**
	 * 显示自定义键盘
	 */
	public View showKeyBoardView(Context context, WOnKeyClickCallBack callBack) {
		// Returns null when context is null and leaves the previous callback and buffer as they
		// were; otherwise each call starts with an empty buffer.
		View contentView = null;
		if (context != null) {
			keyClickCallback = callBack;
			inputBuffer = new StringBuilder();
			contentView = buildKeyBoardView(context);
		}
		return contentView;
	}

	/**
	 * 创建键盘View
	 */
	private View buildKeyBoardView(Context context) {
		initNumberArray();

		View keyBoardView = View.inflate(context, R.layout.p_w_keyboard_layout, null);
		LinearLayout rootLayout = keyBoardView.findViewById(R.id.w_keyb_layout);
		// k starts at 1, so the nine keys of the upper rows take number[1] to number[9] and
		// number[0] is left for createBottomRow.
		int k = 1;
		for (int i = 0; i < 3; i++) {
			LinearLayout subLayout = createRowLayout(context);
			for (int j = 0; j < 3; j++) {
				subLayout.addView(createKeyButton(context, number[k] + "", R.drawable.w_keyboard_op_bg));
				// Vertical dividers go only between keys, so a row of three keys gets two.
				if (j < 2)
					subLayout.addView(createDivider(context, 0));
				k++;
			}
			rootLayout.addView(subLayout);
			// A horizontal divider follows every upper row, including the third, which separates
			// it from the bottom row.
			rootLayout.addView(createDivider(context, 1));
		}
		rootLayout.addView(createBottomRow(context));
		return keyBoardView;
	}

	private void initNumberArray() {
		// Resetting to 0..9 before any shuffle means each build starts from the same order.
		for (int i = 0; i < 10; i++) {
			number[i] = i;
		}

		if (shuffleNumber) {
			shuffleNumber();
		}
	}

	private void shuffleNumber() {
		// Fisher-Yates shuffle from the end: slot i swaps with a random slot in 0..i, so for i = 9
		// any of the ten digits can land last, and the i = 0 step swaps slot 0 with itself.
		for (int i = 9; i >= 0; i--) {
			swap(rndm.nextInt(i + 1), i);
		}
	}

	private void swap(int i, int j) {
		int tmp = number[i];
		number[i] = number[j];
		number[j] = tmp;
	}

	private LinearLayout createRowLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Height 0 with weight 1 makes all four rows share the keyboard's height equally.
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		rlp.weight = 1;
		layout.setLayoutParams(rlp);

		return layout;
	}

	/**
	 * 创建按钮
	 */
	private TextView createKeyButton(Context context, String keyText, int bgRes) {
		LinearLayout.LayoutParams keyParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		keyParams.weight = 1;
		// Width 0 with weight 1 splits a row's width evenly among the keys, after the dividers
		// take their fixed 1 px.
		keyParams.width = 0;
		TextView key_tv = new TextView(context);
		key_tv.setTextSize(25);

		key_tv.setText(keyText);
		key_tv.setTextColor(Color.BLACK);

		TextPaint tp = key_tv.getPaint();
		tp.setFakeBoldText(true);

		key_tv.setGravity(Gravity.CENTER);
		if (bgRes > 0) {
			key_tv.setBackgroundResource(bgRes);
		}
		key_tv.setLayoutParams(keyParams);

		// The tag equals the key's text, and onKeyPressed uses this match to tell digit keys from
		// the "h" and "d" keys.
		key_tv.setTag(keyText);

		key_tv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		return key_tv;
	}

	/**
	 * @param orientation 0 竖着的，1 横着的
	 */
	private View createDivider(Context context, int orientation) {
		View line_view = new View(context);
		LinearLayout.LayoutParams lp = null;
		if (orientation == 0) {// 纵，竖着的
			lp = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		} else if (1 == orientation) {
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		}
		if (lp != null) {
			line_view.setLayoutParams(lp);
		}
		line_view.setBackgroundColor(context.getResources().getColor(R.color.p_color_8b8b8b));

		return line_view;
	}

	/**
	 * 创建最后一行按钮
	 */
	private View createBottomRow(Context context) {
		LinearLayout subLayout = createRowLayout(context);
		// The left key gets tag "h" and no icon, and is made not clickable; onKeyPressed also
		// ignores that tag.
		subLayout.addView(createActionKey(context, R.drawable.w_keyboard_d_bg, -1, "h", false));
		subLayout.addView(createDivider(context, 0));
		subLayout.addView(createKeyButton(context, number[0] + "", R.drawable.w_keyboard_op_bg));
		subLayout.addView(createDivider(context, 0));
		// The right key carries tag "d" and is the only action key wired to onKeyPressed.
		subLayout.addView(createActionKey(context, R.drawable.w_keyboard_d_bg, R.drawable.p_w_kb_dele_icon, "d", true));
		return subLayout;
	}

	private View createActionKey(Context context, int backgroundRes, int imgRes, String tag, boolean clickEnable) {
		LinearLayout.LayoutParams keyParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		keyParams.weight = 1;
		keyParams.width = 0;
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		if (backgroundRes > 0) {
			layout.setBackgroundResource(backgroundRes);
		}
		layout.setLayoutParams(keyParams);

		LinearLayout.LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView icon = new TextView(context);
		icon.setGravity(Gravity.CENTER);
		if (imgRes > 0) {
			icon.setBackgroundResource(imgRes);
		}
		icon.setLayoutParams(iconParams);
		layout.addView(icon);

		layout.setTag(tag);

		if (clickEnable) {
			layout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onKeyPressed(v);
				}
			});
		} else {
			layout.setClickable(false);
		}

		return layout;
	}

	private void onKeyPressed(View v) {
		// Views without a tag are ignored.
		if (v == null || v.getTag() == null) {
			return;
		}
		if (v.getTag().equals("h")) {
			return;
		} else if (v.getTag().equals("d")) {
			// Tag "d" removes the last digit if there is one, but reports event -1 even when the
			// buffer was already empty.
			if (inputBuffer.length() > 0) {
				inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
			}
			notifyKeyClick(-1, "");

		} else if (v.getTag().equals(((TextView) v).getText())) {
			// Once the buffer holds maxLength digits, further digit taps are dropped with no
			// event. With maxLength 6, the sixth digit makes the length 6, so the callback gets
			// event 1 with that digit and then event 0.
			if (inputBuffer.length() < getMaxLength()) {
				inputBuffer.append(((TextView) v).getText());

				notifyKeyClick(1, ((TextView) v).getText());

				if (inputBuffer.length() == getMaxLength()) {
					notifyKeyClick(0, "");
				}
			}
		}
	}

	/**
	 * Does nothing when there is no callback, either because none was set or because
	 * releaseCallback cleared it.
	 */
	private void notifyKeyClick(int keyEvent, Object number){
		if (keyClickCallback != null){
			keyClickCallback.onClickCallBack(keyEvent, number);
		}
	}

	private int getMaxLength() {
		return maxLength;
	}

	public void releaseCallback(){
		keyClickCallback = null;
	}
}
