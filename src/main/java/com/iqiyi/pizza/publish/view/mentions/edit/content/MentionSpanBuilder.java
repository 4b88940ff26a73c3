package com.iqiyi.pizza.publish.view.mentions.edit.content;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.iqiyi.pizza.data.model.Emoticon;
import com.iqiyi.pizza.data.model.UserProfile;
import com.iqiyi.pizza.publish.entities.Following;
import com.iqiyi.pizza.publish.view.marker.RangeMarker;
import com.iqiyi.pizza.publish.view.range.MentionRange;
import com.iqiyi.pizza.util2.EmoticonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds styled text from a JSON array of segments, each with "text" and "type". Type 1 is a
 * mention with "user_id". A MentionRange is recorded for each mention.
 */
public class MentionSpanBuilder implements RangeMarker {

    /**
     * Each toSpanned call appends to this list, and this class never clears it.
     */
    public List<MentionRange> ranges = new ArrayList<>();

    private List<Emoticon> emoticons;

    private Context context;

    /**
     * This is a color resource id. A value of 0 skips the foreground span.
     */
    private int color = 0;

    private int textSize = 14;

    private OnUserClickListener listener;

    /**
     * <p>
     * Construct a MentionSpanBuilder without an OnUserClickListener. If you do not need to
     * receive
     * the user click event, just use this constructor.
     * </p>
     *
     * @param context the context used for resources.
     * @param color   the color resource of the span.
     */
    public MentionSpanBuilder(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    /**
     * Construct a MentionSpanBuilder. If you need to receive the user click event, just use this
     * constructor.
     *
     * @param context  the context used for resources.
     * @param color    the color resource of the span.
     * @param textSize the text size used for emoticons.
     * @param listener the OnUserClickListener to dispatch user click event for you.
     */
    public MentionSpanBuilder(Context context, int color, int textSize,
                              OnUserClickListener listener) {
        this.context = context;
        this.color = color;
        this.textSize = textSize;
        this.listener = listener;
    }

    public void setEmoticons(List<Emoticon> emoticons) {
        this.emoticons = emoticons;
    }

    /**
     * Empty input returns empty text. On a JSON error the text built so far is returned.
     */
    public Spanned toSpanned(CharSequence jsonString) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        // This is the offset in the builder where the current segment starts.
        int pos = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String text = item.optString("text");
                    // Segments with empty text are skipped entirely, and pos stays unchanged.
                    if (!TextUtils.isEmpty(text)) {
                        // not empty
                        if (emoticons == null || emoticons.isEmpty()) {
                            builder.append(text);
                        } else {
                            // The emoticon version of the text may differ in length from the raw
                            // text. For that reason, offsets below come from the builder length,
                            // not from text.length().
                            builder.append(EmoticonParser.INSTANCE.buildEmoticonSpannable(context,
                                    emoticons,
                                    text, textSize));
                        }

                        int type = item.optInt("type");
                        if (type == 1) {
                            // mention
                            long id = item.optLong("user_id");
                            // This drops the first character of the text, so a text of "@abc"
                            // gives "abc".
                            String name = text.substring(1);
                            // The span covers exactly what was appended for this segment, even
                            // after emoticon replacement.
                            int end = builder.length();
                            if (color > 0) {
                                ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources
                                        ().getColor(color));
                                builder.setSpan(fcs, pos, end, Spanned
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            MentionClickListener mentionListener = new MentionClickListener
                                    (this,
                                            id,
                                            name);
                            // The span is EXCLUSIVE_EXCLUSIVE, so text typed at either edge does
                            // not join the mention.
                            builder.setSpan(mentionListener, pos, end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            MentionRange mentionRange = new MentionRange(pos, end);
                            mentionRange.setText(text);

                            Following following = new Following();
                            // The id defaults to 0 when "user_id" is missing.
                            following.setUid(item.optLong("user_id", 0));
                            following.setNickname(text.substring(1));

                            mentionRange.setSource(following.getData());
                            ranges.add(mentionRange);
                        }
                        // the next segment starts where this one ends
                        pos = builder.length();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * The listener is optional. Without one, clicks are dropped.
     */
    final void dispatchUserClick(long id, String name) {
        UserProfile profile = new UserProfile(id, name);
        if (listener != null) {
            listener.onUserClick(profile);
        }
    }

    public interface OnUserClickListener {
        void onUserClick(UserProfile profile);
    }
}
