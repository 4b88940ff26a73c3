/*
 * Span click handler for ProfitIntroduceView. For a tapped span in list-backed clickable text, it
 * opens the list string at the span's index as a page.
 */
package com.iqiyi.finance.smallchange.plus.view;

import java.util.List;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;
import app.ui.text.SpanUtils;

class LinkClickListener implements SpanUtils.SpanClickListener {
    final ProfitIntroduceView view;

    LinkClickListener(ProfitIntroduceView view) {
        this.view = view;
    }

    @Override
    public void onSpanClick(SpanUtils.SpanRange spanRange) {

    }

    /**
     * spanRange.getIndex() must be a valid index into list, or List.get throws. The same string
     * serves as both the label and the URI.
     */
    @Override
    public void onListSpanClick(SpanUtils.SpanRange spanRange, List<String> list) {
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        builder.setLabel(list.get(spanRange.getIndex()));
        builder.setUri(list.get(spanRange.getIndex()));
        LaunchOptions launchOptions = builder.build();
        PayBaseInfoUtils.openPage(view.getContext(), launchOptions);
    }
}
