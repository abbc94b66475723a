package com.calvetor.expo.bean;

import java.util.List;

/**
 * A live class; a first-level class holds its second-level classes in list.
 */
public class LiveClassBean {
    private int id;
    private String name;
    private List<LiveClassBean> list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<LiveClassBean> getList() {
        return list;
    }
}
