/*
 * Serializable share payload whose content, short content, link and image URL start with built-in
 * defaults that the setters can replace.
 */
package cn.ixrelin.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * The only field without a default, so getTitle returns null until setTitle is called.
     */
    private String title;
    private String content = "飞递真的惊呆了我和我的小伙伴，这递送速度真是太快了。。。";
    private String shortContent = "太快了！！！";
    private String link = "http://share.example/article";
    private String imageUrl = "https://share.example/image/0";

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShortContent() {
        return shortContent;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
