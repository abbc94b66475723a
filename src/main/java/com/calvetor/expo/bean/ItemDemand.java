/*
 * Serializable holder for an Integer image value, a content string and an int type. The
 * constructor sets all three, and each field has its own getter and setter.
 */
package com.calvetor.expo.bean;

import java.io.Serializable;

public class ItemDemand implements Serializable {
    private Integer mImg;
    private String mContent;
    private int type;

    public ItemDemand(Integer img, String content, int type) {
        mImg = img;
        mContent = content;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getmImg() {
        return mImg;
    }

    public void setmImg(Integer mImg) {
        this.mImg = mImg;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
