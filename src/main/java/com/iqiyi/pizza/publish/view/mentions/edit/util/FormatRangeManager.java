/*
 * Serializes raw text plus the manager's ranges into a Gson JSON array of segments, using the same
 * text/type layout the converters parse. Plain stretches become type 0 objects. Each FormatRange
 * contributes the JSON object its FormatData produces. Ranges are sorted, then walked with a
 * cursor marking the end of the last written mention. Ranges that aren't FormatRange are skipped,
 * so their characters fall into the surrounding plain text.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqiyi.pizza.publish.view.mentions.model.FormatRange;
import com.iqiyi.pizza.publish.view.mentions.model.Range;

import java.util.ArrayList;
import java.util.Collections;

public class FormatRangeManager extends RangeManager {

    /**
     * Returns the JSON array's string form.
     */
    public CharSequence getFormatCharSequence(String rawText) {
        return getFormatJson(rawText).toString();
    }

    /**
     * With no ranges, the whole text becomes one type 0 segment, even when rawText is empty.
     */
    public JsonArray getFormatJson(String rawText) {
        JsonArray array = new JsonArray();
        if (isEmpty()) {
            array.add(createTextJson(rawText));
        } else {
            ArrayList ranges = get();
            // Sorting puts the ranges in text order so the gaps between them are read left to
            // right. The ranges must not overlap and must lie within rawText, or substring throws.
            Collections.sort(ranges);
            int from = 0;
            for (Range range: (ArrayList<Range>) ranges) {
                if (range instanceof FormatRange) {
                    FormatRange.FormatData formatData = ((FormatRange) range).getConvert();
                    CharSequence text = formatData.formatCharSequence();
                    // For example, "hi @bob ok" with one range 3..7 writes "hi " as text, then the
                    // mention object, then " ok" after the loop.
                    String textStr = rawText.substring(from, range.getFrom());
                    if (!TextUtils.isEmpty(textStr)) array.add(createTextJson(textStr));
                    // The FormatData text must parse to a JSON object, or getAsJsonObject throws.
                    JsonElement element = (new JsonParser()).parse(text.toString());
                    array.add(element.getAsJsonObject());
                    from = range.getTo();
                }
            }
            String textStr = rawText.substring(from);
            if (!TextUtils.isEmpty(textStr)) array.add(createTextJson(textStr));
        }
        return array;
    }

    private JsonObject createTextJson(String content) {
        JsonObject object = new JsonObject();
        object.addProperty("type", Integer.valueOf(0));
        object.addProperty("text", content);
        return object;
    }

}
