package bank.auth.page;

import com.iqiyi.finance.wrapper.ui.RichTextView;

import app.sdk.launch.LaunchOptions;
import app.payinfo.PayBaseInfoUtils;

/**
 * Opens the page for a tapped protocol span, using the span's getText2 value as the launch label
 * and URI.
 */
class RichTextClickListener implements RichTextView.OnSpanClickListener {
    final AuthenticateBaseFragment fragment;

    RichTextClickListener(AuthenticateBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpanClick(RichTextView.SpanInfo spanInfo) {
        final LaunchOptions.Builder builder = new LaunchOptions.Builder();
        builder.setLabel(spanInfo.getText2());
        builder.setUri(spanInfo.getText2());
        final LaunchOptions options = builder.build();
        PayBaseInfoUtils.openPage(fragment.getContext(), options);
    }
}
