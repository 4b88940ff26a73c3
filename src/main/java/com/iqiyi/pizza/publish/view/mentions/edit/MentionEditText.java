/*
 * An EditText that tracks @-mentions by their character positions alongside the visible text.
 * insertMention and setMentionText write text, add MentionRange entries to rangeStore and color
 * them; hasMention and getRangUniqueIdList read the stored sources. onSelectionChanged asks
 * rangeStore where the cursor is and keeps it from resting inside a mention, by snapping it to an
 * edge or widening the selection. getFormatCharSequence and getFormatJson pass the trimmed text to
 * the encoder to serialize it with the ranges. init installs a text watcher, and
 * onCreateInputConnection installs an input connection wrapper; both are given this view.
 */
package com.iqiyi.pizza.publish.view.mentions.edit;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.gson.JsonArray;
import com.iqiyi.pizza.player.comment.emoticon.EmoticonInsertData;
import com.iqiyi.pizza.publish.entities.Following;
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionJsonEncoder;
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionRangeManager;
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder;
import com.iqiyi.pizza.publish.view.mentions.edit.input.MentionInputConnection;
import com.iqiyi.pizza.publish.view.mentions.edit.input.MentionItem;
import com.iqiyi.pizza.publish.view.mentions.edit.input.MentionTextWatcher;
import com.iqiyi.pizza.publish.view.range.MentionRange;
import com.iqiyi.pizza.publish.view.range.TextRange;
import com.iqiyi.pizza.util2.DensityUtils;
import com.iqiyi.pizza.util2.ImageFileHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class MentionEditText extends AppCompatEditText  {

    /**
     * Holds the mention ranges and is also returned as the MentionRangeManager. It stays null
     * until init runs, which is why onSelectionChanged checks for null during superclass
     * construction.
     */
    protected MentionJsonEncoder rangeStore;

    /**
     * Replaces View's selected state: setSelected stores the flag here without calling super, so
     * isSelected reports only this field.
     */
    private boolean selected;

    /**
     * -1 means no limit. Any value of 0 or less turns off the length checks in the insert methods
     * and trimToMaxNum.
     */
    private int maxNum = -1;

    /**
     * Created on the first setText and reused for every later post.
     */
    private Runnable selectionFixer;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rangeStore = new MentionJsonEncoder();
        addTextChangedListener(new MentionTextWatcher(this));
    }

    public void insertMention(MentionItem mentionItem) {
        if (mentionItem == null) return;

        CharSequence mentionText = mentionItem.getText();
        Editable contentText = getText();
        int start = getSelectionStart();
        // The end is measured from the selection start, so any selected text is kept and the
        // mention is inserted in front of it.
        int end = start + mentionText.length();

        contentText.insert(start, mentionText);

        // The text is already inserted at this point; past the limit only the range and the color
        // are skipped. For example, with maxNum 8, inserting "@Tom " at 5 gives end 10, so no
        // range is recorded.
        if (maxNum > 0 && end > maxNum) return;

        MentionRange.MentionSource source = mentionItem.getData();
        MentionRange range = new MentionRange(start, end);
        range.setSource(source);
        range.setText(mentionText);
        rangeStore.addRange(range);

        int spanId = mentionItem.getSpanType();
        // getSpanType is used as a color resource id.
        Object span = new ForegroundColorSpan(getContext().getResources().getColor(spanId));
        contentText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Each range is cast to MentionRange and matched on its source's unique id, so every stored
     * range needs a non-null source.
     */
    public boolean hasMention(MentionItem item) {
        Iterator<? extends TextRange> it = rangeStore.iterator();
        while (it.hasNext()) {
            MentionRange range = (MentionRange) it.next();
            String id = range.getSource().getUniqueId();
            if (id.equals(item.getData().getUniqueId())) {
                return true;
            }
        }

        return false;
    }

    public void setMentionText(CharSequence charSequence) {
        Following following = new Following();

        // A new Following is created only to supply the span type that the builder colors with.
        MentionSpanBuilder builder = new MentionSpanBuilder(getContext(), following.getSpanType());

        CharSequence text = builder.toSpanned(charSequence);
        setText(text);

        // The old ranges are dropped only after setText, then replaced with the ones the builder
        // found in the new text.
        rangeStore.clear();

        for (MentionRange range : builder.ranges) {
            rangeStore.addRange(range);
        }
    }


    /**
     * Emoticons get spans but no range entry, so they are left out of the range store and its
     * JSON.
     */
    public void insertEmoticon(EmoticonInsertData emoticon) {

        if ((emoticon == null)) return;

        CharSequence text = emoticon.getText();
        Editable contentText = getText();
        int start = getSelectionStart();
        int end = start + text.length();

        contentText.insert(start, text);

        if (maxNum > 0 && end > maxNum) return;

        // Decodes the image scaled to 20dp square. If decoding gives null, only the color span is
        // applied.
        Bitmap emoticonShow = ImageFileHelper.INSTANCE.decodeScaledBitmap(emoticon.getPath(), DensityUtils.INSTANCE.dpToPx(20), DensityUtils.INSTANCE.dpToPx(20));
        if (emoticonShow != null) {
            Object span = new ImageSpan(getContext(), emoticonShow);
            contentText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int spanId = emoticon.getSpanType();
        Object span = new ForegroundColorSpan(getContext().getResources().getColor(spanId));
        contentText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    public CharSequence getFormatCharSequence() {
        // Whitespace is trimmed at both ends before encoding.
        String rawText = getText().toString().trim();
        return rangeStore.toJsonString(rawText);
    }

    public JsonArray getFormatJson() {
        String rawText = getText().toString().trim();
        return rangeStore.toJsonArray(rawText);
    }

    /**
     * Ids come out in iterator order, with one entry per stored range.
     */
    public ArrayList<String> getRangUniqueIdList() {
        ArrayList<String> list = new ArrayList<>();
        Iterator<? extends TextRange> it = rangeStore.iterator();
        while (it.hasNext()) {
            MentionRange range = (MentionRange) it.next();
            list.add(range.getSource().getUniqueId());
        }
        return list;
    }

    public void trimToMaxNum() {
        if (maxNum > 0) {
            Iterator<? extends TextRange> it = rangeStore.iterator();
            while (it.hasNext()) {
                TextRange range = it.next();
                // A range ending at or past the limit is removed. With maxNum 10, [5,10) goes and
                // [2,9) stays.
                if (range.getEnd() >= maxNum) {
                    it.remove();
                }
            }
        }
    }

    public MentionRangeManager getRangeManager() {
        return rangeStore;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setMaxNum(int maxNum){
        this.maxNum = maxNum;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Acts only when the selection is not the store's current range.
        if (rangeStore != null && !rangeStore.isInCurrentRange(selStart, selEnd)) {
            // 选择以前在输入时,设置可以被删除后,用户输入了@张三,删除张三后这边不能是选中状态
            TextRange iRemove = rangeStore.findRangeBySelection(selStart, selEnd);
            // Clears the selected flag when the selection ends exactly at the end of a range that
            // findRangeBySelection matched.
            if (iRemove != null && iRemove.getEnd() == selEnd) {
                selected = false;
            }
            TextRange surroundedRange = rangeStore.findRangeAtCursor(selStart, selEnd);

            if (surroundedRange != null) {
                if (selStart == selEnd) {
                    // A bare cursor snaps to the nearer edge, with a tie going to the end. For
                    // range [3,8), a cursor at 5 goes to 3 and a cursor at 6 goes to 8.
                    setSelection(surroundedRange.nearestEdge(selStart));
                } else {
                    // Each setSelection call here runs this method again with the new bounds. If
                    // both branches apply, the second call sets the selection to the range start
                    // and the original selEnd.
                    if (selEnd < surroundedRange.getEnd()) {
                        // got right grip mark
                        setSelection(selStart, surroundedRange.getEnd());
                    }
                    if (selStart > surroundedRange.getStart()) {
                        // got left grip mark
                        setSelection(surroundedRange.getStart(), selEnd);
                    }
                }
            }
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        // Wraps the default connection, passing true and this view, so key and text input from the
        // keyboard go through MentionInputConnection.
        return new MentionInputConnection(inputConnection, true, this);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Writing the clip back as a plain String drops any styling, so the paste below
            // inserts unstyled text.
            String pasteText = clipboardManager.getText().toString();
            clipboardManager.setText(pasteText);
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        if (selectionFixer == null) {
            selectionFixer = new MoveCursorToEnd(this);
        }

        // Posting defers the cursor move until after the current text change finishes.
        post(selectionFixer);
    }

}
