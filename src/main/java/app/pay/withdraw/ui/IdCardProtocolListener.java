/*
 * Handles taps on protocol links in spanned text. The tapped span's index picks an entry from the
 * host's protocols list, and that entry's URL, when non-empty, opens a page using the URL as both
 * label and URI. Taps on list spans are ignored.
 */
package app.pay.withdraw.ui;

import android.text.TextUtils;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;
import app.ui.text.SpanUtils;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;

import java.util.List;

class IdCardProtocolListener implements SpanUtils.SpanClickListener {
    final IdCardUploadFragment host;

    IdCardProtocolListener( IdCardUploadFragment host) { this.host = host; }

    @Override
    public void onSpanClick(SpanUtils.SpanRange range) {
        // The span index must lie within protocols, or get throws.
        UploadIDCardProtocolModel protocol = this.host.protocols.get(range.getIndex());
        String url = protocol.protocolUrl;
        if(!TextUtils.isEmpty(url)) {
            LaunchOptions.Builder builder = new LaunchOptions.Builder();
            builder.setLabel(url);
            builder.setUri(url);
            LaunchOptions options = builder.build();
            PayBaseInfoUtils.openPage(this.host.getContext(), options);
        }
    }

    @Override
    public void onListSpanClick(SpanUtils.SpanRange range, List<String> list) { }
}
