/*
 * Serializable pair of a URL string and its title, both public fields.
 */
package cn.ixrelin.model;

import java.io.Serializable;

public class LinkInfo implements Serializable {
    public String url;
    public String title;
}
