/*
 * Reply tree for one exhibit: data holds code and info. InfoBean exposes each field through a
 * getter only, so its values are set by parsing and read-only afterward.
 */
package com.calvetor.expo.bean;

/**
 * One exhibit with every field the edit form shows.
 */
public class ZhanPinXiangQingBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private InfoBean info;

        public int getCode() {
            return code;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * liveclassid and liveclassid_name arrive as separate Strings, an id and a name for
             * it; nothing here checks that they agree.
             */
            private String liveclassid;
            private String liveclassid_name;
            private String title;
            private String p_name;
            private String model;
            /**
             * Text, stored unparsed.
             */
            private String price;
            private String introduce;
            /**
             * album_img and goods_img are separate Strings, kept exactly as the reply sends them.
             */
            private String album_img;
            private String goods_img;

            public String getLiveclassid() {
                return liveclassid;
            }

            public String getLiveclassid_name() {
                return liveclassid_name;
            }

            public String getTitle() {
                return title;
            }

            public String getP_name() {
                return p_name;
            }

            public String getModel() {
                return model;
            }

            public String getPrice() {
                return price;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getAlbum_img() {
                return album_img;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}
