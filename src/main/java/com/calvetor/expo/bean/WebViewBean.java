/*
 * Gson fills only the keys a page's JSON contains; the rest stay null, or 0 for index. Each getter
 * is therefore only meaningful for the call that sent that key.
 */
package com.calvetor.expo.bean;

/**
 * Arguments the web pages pass to the app's JavaScript interface (Gson).
 */
public class WebViewBean {
    private String id;
    /**
     * user_id and userId are separate keys, so a page that sends one leaves the other null.
     */
    private String user_id;
    private String userId;
    private String name;
    private String type;
    private String charged;
    private String money;
    private String nowId;
    private String phone;
    private int index;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCharged() {
        return charged;
    }

    public String getMoney() {
        return money;
    }

    public String getNowId() {
        return nowId;
    }

    public String getPhone() {
        return phone;
    }

    public int getIndex() {
        return index;
    }
}
