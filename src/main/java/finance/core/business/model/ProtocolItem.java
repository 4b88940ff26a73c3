package finance.core.business.model;

/**
 * One protocol of the real-name pages: its name and its page address, from the upgrade info.
 */
public class ProtocolItem {
    public String name;
    public String url;

    public ProtocolItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
