package com.calvetor.expo.event;

/**
 * Tells the screens showing exhibits that they changed (刷新: refresh).
 */
public class ShuaXinEvent {
    private String msg;

    public ShuaXinEvent(String msg) {
        this.msg = msg;
    }
}
