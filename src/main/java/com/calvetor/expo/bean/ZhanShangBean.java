package com.calvetor.expo.bean;

/**
 * An exhibitor (展商) of an exhibition; parsed with fastjson.
 */
public class ZhanShangBean {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
