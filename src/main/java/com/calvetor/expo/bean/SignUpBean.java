/*
 * Reply with status at two levels: ret and msg at the top, and data's own code and msg. Beside
 * them, data.info carries nothing but an id.
 */
package com.calvetor.expo.bean;

/**
 * Reply to an exhibition sign-up; info.id is the new sign-up record.
 */
public class SignUpBean {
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

        public static class InfoBean {
            /**
             * Null when the reply has no info object, so getData().getInfo().getId() can fail at
             * any step that comes back null.
             */
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
