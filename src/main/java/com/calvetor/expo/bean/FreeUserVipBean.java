/*
 * Reply with status at two levels: ret and msg at the top, and a further code and msg inside data.
 * Every field has a getter but no setter.
 */
package com.calvetor.expo.bean;

public class FreeUserVipBean {
    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
