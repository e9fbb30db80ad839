/*
 * Serializable price option with a float price, title, subtitle, an untyped items list and a
 * selection flag, all public.
 */
package cn.ixrelin.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PriceInfo implements Serializable {
    public float price = 0;
    public String title;
    public String subtitle;
    public ArrayList items;
    public boolean selected = false;
}
