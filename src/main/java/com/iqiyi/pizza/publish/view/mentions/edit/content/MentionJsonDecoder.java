/*
 * Turns a JSON array of text segments back into plain text by appending, in array order, the
 * non-empty text of each segment whose type is 0; mention segments and any other types are
 * dropped.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.content;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.iqiyi.pizza.publish.view.marker.RangeMarker;
import com.iqiyi.pizza.publish.view.range.MentionRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MentionJsonDecoder implements RangeMarker {

    public List<MentionRange> mentions = new ArrayList<>();

    private Context context;

    private int color = 0;

    public MentionJsonDecoder(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    public Spanned toSpanned(CharSequence jsonString) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Example: [{"type":0,"text":"hi
                // "},{"type":1,"text":"@bob"},{"type":0,"text":"!"}] gives "hi !".
                JSONArray jsonArray = new JSONArray(jsonString.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String text = item.optString("text");
                    // optInt returns 0 when "type" is missing, so a segment without a type is kept
                    // as text.
                    if (!TextUtils.isEmpty(text) && item.optInt("type") == 0) {
                        builder.append(text);
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON the segments appended before the failure are still returned; a
                // null or empty input gives an empty result.
                e.printStackTrace();
            }
        }
        return builder;
    }
}
