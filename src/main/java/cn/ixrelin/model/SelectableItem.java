/*
 * A named count with a selected flag that starts true.
 */
package cn.ixrelin.model;

public class SelectableItem {
    public boolean selected = true;
    public String name;
    public int count;
}
