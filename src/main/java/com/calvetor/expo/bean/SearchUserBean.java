/*
 * Plain mutable bean with a getter and setter per field, so it can be filled by the parser or by
 * hand. SearchAdapter binds avatar, userNiceName and signature into a row.
 */
package com.calvetor.expo.bean;

/**
 * A user row of the follow, fans and audience lists; parsed with fastjson (user_nicename fills
 * userNiceName).
 */
public class SearchUserBean {
    private String id;
    private String userNiceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    /**
     * Declared after the first accessors; field order has no effect on parsing or on the getters.
     */
    private String avatar;
    private String signature;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
