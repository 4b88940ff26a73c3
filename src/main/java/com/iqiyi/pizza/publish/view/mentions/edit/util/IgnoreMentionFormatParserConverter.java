/*
 * Parses the JSON segment array and concatenates the text of segments whose type is 0 or missing,
 * dropping mentions and any other type. The result carries no spans. Empty content gives an empty
 * builder. Invalid JSON, or an element that is not an object, is printed and ends parsing, and the
 * text gathered up to that point is returned.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.iqiyi.pizza.publish.view.range.MentionRange;
import com.iqiyi.pizza.publish.view.mentions.text.listener.ParserConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array of text and mention segments into a {@link Spanned},
 * keeping only the plain text segments.
 */

public class IgnoreMentionFormatParserConverter implements ParserConverter {

    private Context context;
    public List<MentionRange> mRanges = new ArrayList<>();
    private int color = 0;

    public IgnoreMentionFormatParserConverter(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    @Override
    public Spanned convert(CharSequence content) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content.toString());
                for (int i = 0; i < array.length(); i++){
                    JSONObject object = array.getJSONObject(i);
                    String text = object.optString("text");
                    // optInt returns 0 for a missing or non-numeric type, so such segments count
                    // as plain text. For example, [{"type":0,"text":"hi
                    // "},{"type":1,"text":"@bob"}] yields "hi ".
                    if (!TextUtils.isEmpty(text) && object.optInt("type") == 0) {
                        builder.append(text);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

}
