package app.model;

/**
 * An interest row of the Plus trade details (TradeRecordPresenterImpl builds it, DetailPairHolder
 * shows it). showDate is cleared on the last row before a new date title, which hides its split
 * line.
 */
public class InterestItem {
    public String dateLabel;
    public int type;
    public String profitLabel;
    public String rateLabel;
    public String timeLabel;
    public String prefitLabel;
    public String prefitFee;
    public String principalLabel;
    public String principalFee;
    public boolean showDate = true;
}
