/*
 * Builds the JSON array form of the edited text: the content is split at the stored mention
 * ranges, plain stretches become {"type":0,"text":...} objects and each mention becomes the JSON
 * object held in its source. The ranges come from the inherited MentionRangeManager, so they must
 * already match positions in the content string passed in.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.content;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqiyi.pizza.publish.view.range.MentionRange;
import com.iqiyi.pizza.publish.view.range.TextRange;

import java.util.ArrayList;
import java.util.Collections;

public class MentionJsonEncoder extends MentionRangeManager {

    private JsonObject createTextObject(String content) {
        JsonObject integerObject = new JsonObject();
        integerObject.addProperty("type", 0);
        integerObject.addProperty("text", content);
        return integerObject;
    }

    public CharSequence toJsonString(String content) {
        JsonArray jsonArray = toJsonArray(content);
        return jsonArray.toString();
    }

    public JsonArray toJsonArray(String content) {
        JsonArray jsonArray = new JsonArray();
        // With no ranges the whole content becomes one text object, even when the content is
        // empty.
        if (super.isEmpty()) {
            jsonArray.add(createTextObject(content));
            return jsonArray;
        }

        int pos = 0;
        ArrayList ranges = super.getRanges();
        // This sorts the manager's own live list in place, not a copy.
        Collections.sort(ranges);
        for (TextRange range : (ArrayList<TextRange>) ranges) {
            // Ranges that are not MentionRange are skipped, so their text ends up inside the
            // neighbouring text segments.
            if (range instanceof MentionRange) {
                CharSequence data = ((MentionRange) range).getSource().getContent();
                // Ranges must not overlap and must lie within the content, or substring throws.
                // Example: "hi @bob x" with a mention at 3..7 gives "hi ", the mention object,
                // then " x".
                String pre = content.substring(pos, range.getStart());
                if (!TextUtils.isEmpty(pre)) {
                    jsonArray.add(createTextObject(pre));
                }
                // The source content must be the text of a JSON object, or parsing throws.
                jsonArray.add(new JsonParser().parse(data.toString()).getAsJsonObject());
                pos = range.getEnd();
            }
        }
        String lastString = content.substring(pos);
        if (!TextUtils.isEmpty(lastString)) {
            jsonArray.add(createTextObject(lastString));
        }
        return jsonArray;
    }
}
