/*
 * Holds the body of HttpUtil.GetDistrict as JsonCallBack hands it over: data.code, and data.list
 * with one id and name per zone of the exhibition.
 */
package com.calvetor.expo.bean;

import java.util.List;

/**
 * The zones (展区) of one exhibition.
 */
public class ZhanQuBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The reply's data.code. The list stays null when the body has no list, so check it before
         * iterating.
         */
        private int code;
        private List<ListBean> list;

        public int getCode() {
            return code;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
