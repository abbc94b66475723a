package com.calvetor.expo.bean;

import java.util.List;

/**
 * The app's settings from the server: live classes (two levels) and the Qiniu host uploads are
 * served from.
 */
public class ConfigBean {
    private List<LiveClassBean> liveclassOneTwo;
    private String videoQiNiuHost;

    public List<LiveClassBean> getLiveclassOneTwo() {
        return liveclassOneTwo;
    }

    public String getVideoQiNiuHost() {
        return videoQiNiuHost;
    }
}
