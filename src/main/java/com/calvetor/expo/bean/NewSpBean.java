/*
 * The video's id sits at obj.data.content.id, so reading it walks four getters. Gson leaves any of
 * them null when its key is missing from the page's JSON. obj also carries the feed's own fields
 * beside data.
 */
package com.calvetor.expo.bean;

/**
 * A web page's "watch this video" argument (Gson): the feed it came from and the video.
 */
public class NewSpBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String source;
        private String e;
        private String s;
        private String did;
        private String addtime;
        /**
         * Nesting mirrors the JSON, so content has to be reached through data.
         */
        private DataBean data;

        public String getSource() {
            return source;
        }

        public String getE() {
            return e;
        }

        public String getS() {
            return s;
        }

        public String getDid() {
            return did;
        }

        public String getAddtime() {
            return addtime;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private ContentBean content;

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean {
                /**
                 * The only field content keeps; Gson skips any other keys the page sends.
                 */
                private String id;

                public String getId() {
                    return id;
                }
            }
        }
    }
}
