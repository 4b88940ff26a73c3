/*
 * A TextRange tagged with the mention's source and display text. MentionEditText matches and lists
 * mentions by the source's unique id.
 */
package com.iqiyi.pizza.publish.view.range;

public class MentionRange extends TextRange {

    private MentionSource source;
    private CharSequence text;

    public MentionRange(int start, int end) {
        super(start, end);
    }

    public void setSource(MentionSource source) {
        this.source = source;
    }

    public MentionSource getSource() {
        return source;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    /**
     * Supplies a mention's content and the unique id used to tell mentions apart.
     */
    public interface MentionSource {
        CharSequence getContent();

        String getUniqueId();
    }
}
