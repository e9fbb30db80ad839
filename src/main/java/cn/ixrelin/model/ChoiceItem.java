/*
 * A selectable option: display label, value, and an untyped extra payload.
 */
package cn.ixrelin.model;

public class ChoiceItem {
    public String label;
    public String value;

    public Object extra;
}
