/*
 * Holds the content of one share request: caption, description, link, picture URL or Base64
 * picture, a callback number and channel options. The getters for caption, description, link and
 * picture replace a null field with an empty string and store it, so these four read as empty
 * instead of null once fetched.
 */
package com.peltetra.framework.controller.info;

public class ShareInfo {
    /**
     * Callback is an int and reads 0 until set.
     */
    private int callback;
    private String caption;
    private String description;
    private String link;
    private String picture;
    /**
     * These three start empty, but their getters return whatever the setters stored, null
     * included.
     */
    private String useMessenger = "";
    private String shareChannelType = "";
    private String pictureBase64 = "";

    public int getCallback() {
        return callback;
    }

    public void setCallback(int callback) {
        this.callback = callback;
    }

    public String getCaption() {
        // Writes the empty string back into the field, so after the first call toString prints
        // caption='' rather than caption='null'.
        if (caption == null) {
            caption = "";
        }
        return caption;
    }

    public String getShareChannelType() {
        return shareChannelType;
    }

    public void setShareChannelType(String shareChannelType) {
        this.shareChannelType = shareChannelType;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        if (description == null) {
            description = "";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        if (link == null) {
            link = "";
        }
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPictureUrl() {
        if (picture == null) {
            picture = "";
        }
        return picture;
    }

    /**
     * Stores into the picture field that getPictureUrl reads and toString prints as picture.
     */
    public void setPictureUrl(String picture) {
        this.picture = picture;
    }


    /**
     * 是否使用messenger
     */
    public String getUseMessenger() {
        return useMessenger;
    }

    public void setUseMessenger(String useMessenger) {
        this.useMessenger = useMessenger;
    }

    /**
     * 图片的Base64 字符串
     */
    public String getPictureBase64() {
        return pictureBase64;
    }

    public void setPictureBase64(String pictureBase64) {
        this.pictureBase64 = pictureBase64;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "callback=" + callback +
                ", caption='" + caption + '\'' +
                ", description='" + description + '\'' +
                ", link='" + link + '\'' +
                ", picture='" + picture + '\'' +
                ", useMessenger='" + useMessenger + '\'' +
                ", shareChannelType='" + shareChannelType + '\'' +
                ", pictureBase64='" + pictureBase64 + '\'' +
                '}';
    }
}
