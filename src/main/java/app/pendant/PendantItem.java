/*
 * Data for one grid entry: id, sample image URL, zip URL, order number and selection flag, filled
 * from the pendant list response. The fragment's entry at index 0 is created with only selected
 * set and stands for no pendant.
 */
package app.pendant;

public class PendantItem {
    private String id;
    private String sampleUrl;
    private String zipUrl;
    private int seq;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
