/*
 * Mutable bean with a getter and setter for each field. Its fields parallel LiveDetailBean's
 * InfoBean but under camel-case names such as userNiceName and nums. Filling one from the other
 * therefore takes a field-by-field copy.
 */
package com.calvetor.expo.bean;

/**
 * A live stream as the live room opens it.
 */
public class LiveBean {
    private String id;
    private String uid;
    private String userNiceName;
    private String avatar;
    /**
     * Held apart from avatar; neither is derived from the other here.
     */
    private String avatarThumb;
    private String title;
    /**
     * Text, not a number; nothing here parses it.
     */
    private String nums;
    private String stream;
    private String thumb;
    /**
     * pull and stream are both held as given; this class builds no address from them.
     */
    private String pull;
    /**
     * Keeps its underscore name, so its accessors are getHigh_speed_flow and setHigh_speed_flow.
     */
    private String high_speed_flow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getHigh_speed_flow() {
        return high_speed_flow;
    }

    public void setHigh_speed_flow(String high_speed_flow) {
        this.high_speed_flow = high_speed_flow;
    }
}
