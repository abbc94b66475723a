/*
 * Reply holding a list of bills: data.info carries one BIllsDetailInfo per bill, beside an int
 * code in data.
 */
package com.calvetor.expo.bean;

import java.util.List;

public class BillsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private List<BIllsDetailInfo> info;

        public int getCode() {
            return code;
        }

        public List<BIllsDetailInfo> getInfo() {
            return info;
        }
    }
}
