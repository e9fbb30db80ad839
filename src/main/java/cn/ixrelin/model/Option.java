/*
 * Plain pair of an int code and a label, with public fields.
 */
package cn.ixrelin.model;

public class Option {
    public int code;
    public String label;
}
