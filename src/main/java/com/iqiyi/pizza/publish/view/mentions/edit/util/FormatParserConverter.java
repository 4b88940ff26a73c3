/*
 * Builds a styled Spanned from a JSON array of objects. Each object carries a text, and type 1
 * marks a mention that also carries a user_id. Segments are appended in order, with emoticon
 * images substituted when an emoticon list is set. Each mention is then colored when nameColor is
 * positive, made clickable, and recorded as a MentionRange in the public mRanges list. Clicks
 * build a UserProfile and pass it to the optional NameClickListener. Every convert call appends to
 * mRanges and nothing here clears it, so reusing one instance accumulates ranges from every string
 * it converts.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.iqiyi.pizza.data.model.Emoticon;
import com.iqiyi.pizza.data.model.UserProfile;
import com.iqiyi.pizza.text.NoUnderlineClickableSpan;
import com.iqiyi.pizza.publish.entities.Following;
import com.iqiyi.pizza.publish.view.range.MentionRange;
import com.iqiyi.pizza.publish.view.mentions.text.listener.ParserConverter;
import com.iqiyi.pizza.util2.EmoticonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array of text and mention segments into a {@link Spanned},
 * coloring mentions and making them clickable.
 */

public class FormatParserConverter implements ParserConverter {

    private Context context;
    /**
     * Offsets in each range refer to the builder returned by the convert call that added it.
     */
    public List<MentionRange> mRanges = new ArrayList<>();
    private NameClickListener clickListener;
    private List<Emoticon> emoticons;
    /**
     * Holds a color resource id, not a color value, because it is passed to getColor. Zero or a
     * negative value turns mention coloring off.
     */
    private int nameColor = 0;
    /**
     * Stays at 14 unless the four-argument constructor sets it, and is passed through to
     * EmoticonParser.
     */
    private int emojiSize = 14;

    /**
     * Without a listener, clicking a mention only builds a UserProfile.
     */
    public FormatParserConverter(Context context, int nameColor) {
        this.context = context;
        this.nameColor = nameColor;
    }

    public FormatParserConverter(Context context, int nameColor, int emojiSize,
                                 NameClickListener listener) {
        this.context = context;
        this.nameColor = nameColor;
        this.emojiSize = emojiSize;
        this.clickListener = listener;
    }

    public FormatParserConverter(Context context, int nameColor, NameClickListener listener) {
        this.context = context;
        this.nameColor = nameColor;
        this.clickListener = listener;
    }

    /**
     * Takes effect only for later convert calls. A null or empty list means text is appended
     * without emoticon substitution.
     */
    public void setEmoticonList(List<Emoticon> list) {
        emoticons = list;
    }

    @Override
    public Spanned convert(CharSequence content) {
        // Empty content returns an empty builder. A JSONException stops the loop at the failing
        // element, keeping the segments already appended.
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content.toString());
                // Marks the builder length where the current segment starts, and advances only
                // after a non-empty segment.
                int from = 0;
                for (int i = 0; i < array.length(); i++){
                    JSONObject object = array.getJSONObject(i);
                    // optString gives an empty string when the key is missing, and such segments
                    // are skipped entirely.
                    String text = object.optString("text");
                    if (!TextUtils.isEmpty(text)) {
                        if (emoticons != null && !emoticons.isEmpty()) {
                            // Emoticon expansion can change the appended length, which is why
                            // mention offsets come from builder.length() rather than
                            // text.length().
                            CharSequence emotionText = EmoticonParser.INSTANCE.buildEmoticonSpannable(context, emoticons, text, emojiSize);
                            builder.append(emotionText);
                        } else {
                            builder.append(text);
                        }
                        // A missing type reads as 0, so only an explicit 1 makes a segment a
                        // mention.
                        if (object.optInt("type") == 1) {
                            final long userId = object.optLong("user_id");
                            // Drops the first character, so "@alice" gives "alice" and a
                            // one-character text gives an empty name.
                            final String name = text.substring(1);
                            // For example, with 6 characters built before an appended 6-character
                            // mention, from is 6 and to is 12.
                            int to = builder.length();
                            if (this.nameColor > 0) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(this.nameColor));
                                // Exclusive on both ends, so text typed right before or after the
                                // mention doesn't take on its color.
                                builder.setSpan(colorSpan, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            builder.setSpan(new NoUnderlineClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // userId and name are final locals captured per segment, so
                                    // each span reports its own mention.
                                    notifyNameClicked(userId, name);
                                }
                            }, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            MentionRange range = new MentionRange(from, to);
                            range.setText(text);
                            Following following = new Following();
                            following.setUid(object.optLong("user_id", 0L));
                            following.setNickname(text.substring(1));
                            range.setSource(following.getData());
                            mRanges.add(range);
                        }
                        // The next segment starts where this one ended, whether it was a mention
                        // or not.
                        from = builder.length();
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed, and the caller still receives whatever was built.
                e.printStackTrace();
            }
        }
        return builder;
    }

    private void notifyNameClicked(long userId, String nickname) {
        UserProfile userModel = new UserProfile(userId, nickname);
        if (clickListener != null) {
            clickListener.onNameClicked(userModel);
        }
    }

    public interface NameClickListener {
        void onNameClicked(UserProfile userModel);
    }

}
