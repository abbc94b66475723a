/*
 * Mutable menu entry with a getter and setter per field. MainMeAdapter shows name, while id and
 * href travel with the bean when a row is clicked.
 */
package com.calvetor.expo.bean;

/**
 * An entry of the Me tab's menu.
 */
public class UserItemBean {
    private int id;
    private String name;
    private String href;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
