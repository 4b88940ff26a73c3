package upload.idcard.model;

import com.iqiyi.finance.wrapper.ui.RichTextView;

import java.util.List;

/**
 * What the name and ID page shows: NameAuthPresenter builds it from the upgrade info and
 * AuthenticateBaseFragment fills its form from it. title and message are the name tip dialog's
 * texts; name and idCard prefill the inputs only when both are present.
 */
public class AuthenticateModel {
    public String title;
    public String message;
    public String name;
    public String idCard;
    public String bottomTips;
    public boolean buttonEnabled;
    public String protocolText;
    public List<RichTextView.SpanInfo> protocolSpans;
    public String authKey;
    public String authSign;
}
