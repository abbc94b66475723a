package com.calvetor.expo.bean;

/**
 * Reply whose data.flag tells whether the change was made.
 */
public class ShouCangBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean flag;

        public boolean isFlag() {
            return flag;
        }
    }
}
