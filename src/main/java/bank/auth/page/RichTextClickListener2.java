package bank.auth.page;

import com.iqiyi.finance.wrapper.ui.RichTextView;

class RichTextClickListener2 implements RichTextView.OnSpanClickListener {
    final BaseBankCardAuthFragment fragment;

    RichTextClickListener2(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpanClick(RichTextView.SpanInfo spanInfo) {
        // Each tapped span in the rich text goes to onSpanClick.
        fragment.onSpanClick(spanInfo);
    }
}
