package app.model;

/**
 * A trade row of the Plus trade details (TradeRecordPresenterImpl builds it, ImageStatusHolder
 * shows it). showDate is cleared on the last row before a new date title, which hides its split
 * line.
 */
public class TradeItem {
    public String dateLabel;
    public int status;
    public int type;
    public String subjectLabel;
    public String rateLabel;
    public String timeLabel;
    public String fee;
    public String statusLabel;
    public String withdrawLabel;
    public String profitLabel;
    public boolean showDate = true;
}
