/*
 * Holds five page strings: title, description, label, hint and tips. They are fixed in the
 * constructor and read through getters, and no field has a setter.
 */
package upload.idcard.model;

/**
 * 页面的文案
 */
public class IdCardTexts {
    private String title;
    private String desc;
    private String label;
    private String hint;
    private String tips;

    public IdCardTexts(String title, String desc, String label, String hint, String tips) {
        this.title = title;
        this.desc = desc;
        this.label = label;
        this.hint = hint;
        this.tips = tips;
    }

    public String getDesc() {
        return desc;
    }

    public String getHint() {
        return hint;
    }

    public String getTips() {
        return tips;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }
}
