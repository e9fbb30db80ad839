/*
 * Reads share settings from a JSON object into a ShareInfo: sharecontent as content, shareTitle as
 * short content, shareImage as image URL and targetUrl as link. parse simply delegates to
 * parseShare. Any exception, including malformed JSON or a non-String argument, yields null, and
 * absent keys leave their fields unset.
 */
package cn.ixrelin.common.model;

import cn.ixrelin.model.ShareInfo;

import org.json.JSONObject;

/**
 * 分享内容格式解决
 */
public class ShareParser {

    public ShareInfo parse(Object data) {
        return parseShare(data);
    }


    public ShareInfo parseShare(Object data) {
        ShareInfo shareInfo = null;
        try {

            String ret = (String) data;
            shareInfo = new ShareInfo();

            JSONObject json = new JSONObject(ret);
            if (json.has("sharecontent")) {
                shareInfo.setContent(json.getString("sharecontent"));
            }
            if (json.has("shareTitle")) {
                shareInfo.setShortContent(json.getString("shareTitle"));
            }
            if (json.has("shareImage")) {
                shareInfo.setImageUrl(json.getString("shareImage"));
            }
            if (json.has("targetUrl")) {
                shareInfo.setLink(json.getString("targetUrl"));
            }

        } catch (Exception e) {
            shareInfo = null;
        }
        return shareInfo;
    }


}
