/*
 * Wraps one public mutable string field, null until assigned.
 */
package app.model;

public class TextHolder {
    public String text;
}
