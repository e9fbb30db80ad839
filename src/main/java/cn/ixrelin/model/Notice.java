/*
 * Serializable notice with title, content and read flag, all assigned in the constructor.
 */
package cn.ixrelin.model;

import java.io.Serializable;

public class Notice implements Serializable{
    public boolean read = false;
    public String title;
    public String content;
    public Notice(String title,String content,boolean read){
        this.title = title;
        this.content = content;
        this.read = read;
    }
}
