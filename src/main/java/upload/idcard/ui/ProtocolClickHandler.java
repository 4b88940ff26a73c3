/*
 * Opens the protocol page behind a tapped link in the agreement text. The span's index picks an
 * entry of the fragment's protocols list, so span order must match list order. An entry with an
 * empty URL is ignored, and list-wide span clicks do nothing.
 */
package upload.idcard.ui;

import android.text.TextUtils;

import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;
import app.ui.text.SpanUtils;

import java.util.List;

class ProtocolClickHandler implements SpanUtils.SpanClickListener {
    final IdCardUploadFragment fragment;

    ProtocolClickHandler(IdCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpanClick(SpanUtils.SpanRange span) {
        UploadIDCardProtocolModel protocolModel = (UploadIDCardProtocolModel) this.fragment.protocols.get(span.getIndex());
        if (!TextUtils.isEmpty(protocolModel.protocolUrl)) {
            LaunchOptions.Builder builder = new LaunchOptions.Builder();
            builder.setLabel(protocolModel.protocolUrl);
            builder.setUri(protocolModel.protocolUrl);
            LaunchOptions options = builder.build();
            PayBaseInfoUtils.openPage(this.fragment.getContext(), options);
        }
    }

    @Override
    public void onListSpanClick(SpanUtils.SpanRange span, List<String> list) {
    }
}
