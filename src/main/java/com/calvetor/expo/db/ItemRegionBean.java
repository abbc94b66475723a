package com.calvetor.expo.db;

import java.util.List;

/**
 * A region as the app ships it (res/raw/region.json): its id, name and the regions under it.
 */
public class ItemRegionBean {

    private int id;
    private String name;
    private List<ItemRegionBean> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ItemRegionBean> getChildren() {
        return children;
    }
}
