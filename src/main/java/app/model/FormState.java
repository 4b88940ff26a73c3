/*
 * Plain holder of public mutable fields; enabled starts true, others at Java defaults.
 */
package app.model;

public class FormState {
    public String title;
    public String hint;
    public String label;
    public boolean enabled = true;
    public String note;
    public int count;
    public String tag;
}
