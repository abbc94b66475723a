/*
 * Mutable user profile with a getter and setter for every field, so it can be filled by the parser
 * and edited in place afterward. Counters are long and flags are int, each 0 until set. The
 * remaining fields are Strings that stay null until set.
 */
package com.calvetor.expo.bean;

/**
 * A user; parsed with fastjson (user_nicename fills userNiceName, avatar_thumb avatarThumb).
 */
public class UserBean {
    private String id;
    private String userNiceName;
    private String avatar;
    private String avatarThumb;
    private String signature;
    /**
     * follows, fans and audience are long, so counts above the int limit of 2147483647 still fit.
     */
    private long follows;
    private long fans;
    private long audience;
    /**
     * Keeps its underscore name, so its accessors are getUser_status and setUser_status.
     */
    private int user_status;
    /**
     * An int rather than a boolean; this class gives its values no meaning and does no checking.
     */
    private int isvip;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getFollows() {
        return follows;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public long getAudience() {
        return audience;
    }

    public void setAudience(long audience) {
        this.audience = audience;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }
}
