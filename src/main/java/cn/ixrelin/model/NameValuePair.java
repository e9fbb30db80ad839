/*
 * Pairs a name with a value in public, mutable fields set by the constructor.
 */
package cn.ixrelin.model;

public class NameValuePair {
    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
