/*
 * On click, reports its range to the listener twice: through onSpanClick, then through
 * onListSpanClick along with the stored texts list. That list is null when the span comes from
 * createClickableSpan.
 */
package app.ui.text;

import android.view.View;

import java.util.List;

final class ListClickSpan extends SpanUtils.ClickableRangeSpan {
    final SpanUtils.SpanClickListener listener;
    final List texts;

    ListClickSpan(SpanUtils.SpanRange range, int color, SpanUtils.SpanClickListener listener, List texts) {
        super(range, color);
        this.listener = listener;
        this.texts = texts;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        listener.onSpanClick(getRange());
        listener.onListSpanClick(getRange(), texts);
    }
}
