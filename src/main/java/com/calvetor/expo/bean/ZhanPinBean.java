/*
 * Reply holding data.list, one ListBean per exhibit. Each ListBean's fields from the reply are
 * read-only, and selected is the only field that can be written afterward.
 */
package com.calvetor.expo.bean;

import java.util.List;

/**
 * Published exhibits (展品); selected is the pick state of the choosing screen.
 */
public class ZhanPinBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            /**
             * Text, stored unparsed.
             */
            private String price;
            private String album_img;
            /**
             * false until setIs is called, unless parsing fills it; read and written through isIs
             * and setIs.
             */
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getAlbum_img() {
                return album_img;
            }

            public boolean isIs() {
                return selected;
            }

            public void setIs(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
