/*
 * Reply for a single bill: data.info is one BIllsDetailInfo, the same type the bills list holds,
 * next to data.code.
 */
package com.calvetor.expo.bean;

public class BillsDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private BIllsDetailInfo info;

        public int getCode() {
            return code;
        }

        public BIllsDetailInfo getInfo() {
            return info;
        }
    }
}
