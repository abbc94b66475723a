/*
 * Reply for one live stream, nested three deep: data carries code and msg beside info, and
 * InfoBean holds the stream's fields under the server's own key names. Every class here has
 * getters only, so values come from parsing, not from code setting them.
 */
package com.calvetor.expo.bean;

public class LiveDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private String msg;
        /**
         * Null unless the parser fills it, since no setter or constructor assigns it.
         */
        private InfoBean info;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public InfoBean getInfo() {
            return info;
        }

        /**
         * Field names match the reply's keys one-to-one, e.g. user_nicename and avatar_thumb, so
         * renaming a field or its getter can stop it from being filled.
         */
        public static class InfoBean {
            private String id;
            private String uid;
            private String user_nicename;
            private String avatar;
            private String avatar_thumb;
            private String title;
            private String num;
            private String stream;
            private String thumb;
            private String pull;
            private String high_speed_flow;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_nicename() {
                return user_nicename;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAvatar_thumb() {
                return avatar_thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getNum() {
                return num;
            }

            public String getStream() {
                return stream;
            }

            public String getThumb() {
                return thumb;
            }

            public String getPull() {
                return pull;
            }

            public String getHigh_speed_flow() {
                return high_speed_flow;
            }
        }
    }
}
