/*
 * Mutable video record filled through a setter per field. Counts are held as Strings and flags as
 * ints. type decides access per the class comment, and userBean carries a UserBean alongside the
 * video fields.
 */
package com.calvetor.expo.bean;

/**
 * A video as the player list holds it; type 0/1 free, 2 password, 3 paid (price in coins).
 */
public class VideoBean {
    /**
     * An int kept apart from the String id; the class derives neither from the other.
     */
    private int lookId;
    private String id;
    private String uid;
    private String title;
    private String thumb;
    /**
     * Separate from thumb; neither is derived from the other here.
     */
    private String thumbs;
    private String href;
    private int type;
    /**
     * Plain text, and only meaningful when type is 2.
     */
    private String password;
    /**
     * A whole number of coins, e.g. 30 means 30 coins; only meaningful when type is 3.
     */
    private int price;
    private int status;
    private String addtime;
    private String datetime;
    /**
     * likeNum and the other counts are stored as unparsed Strings, so a caller doing arithmetic
     * must parse them first.
     */
    private String likeNum;
    private String commentNum;
    private String shareNum;
    private String stepNum;
    private String viewNum;
    /**
     * attent, like and step are int flags stored as given; this class gives their values no
     * meaning.
     */
    private int attent;
    private int like;
    private int step;
    /**
     * null until setUserBean is called.
     */
    private UserBean userBean;

    public void setLookId(int lookId) {
        this.lookId = lookId;
    }

    public int getLookId() {
        return lookId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public void setStepNum(String stepNum) {
        this.stepNum = stepNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setAttent(int attent) {
        this.attent = attent;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }
}
