/*
 * Plain public-field holder for one upload entry's type, URL, name, path, text and enabled flag;
 * the constructor takes enabled before text.
 */
package upload.idcard.model;

public class UploadPayload {
    public String type;
    public String url;
    public String name;
    public String path;
    public String text;
    public boolean enabled;

    public UploadPayload(String type, String url, String name, String path, boolean enabled, String text) {
        this.type = type;
        this.url = url;
        this.name = name;
        this.path = path;
        this.enabled = enabled;
        this.text = text;
    }
}
