/*
 * Reply tree: data.info is a list of entries, each with a uid and a content object that holds one
 * video's fields under the server's key names. Every field, type and price included, is a String.
 * Turning an entry into a VideoBean therefore means parsing type and price to int, while the
 * counts can be copied as they are.
 */
package com.calvetor.expo.bean;

import java.util.List;

/**
 * A page of the video feed around one video.
 */
public class ZbListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * The entry's uid sits beside content, which carries a uid field of its own.
             */
            private String uid;
            private ContentBean content;

            public String getUid() {
                return uid;
            }

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean {
                private String id;
                private String uid;
                private String title;
                private String thumb;
                /**
                 * Held beside thumb; neither is derived from the other.
                 */
                private String thumb_s;
                private String href;
                /**
                 * type and price are text here; e.g. "3" and "30" must be parsed before they can
                 * fill VideoBean's int type and price.
                 */
                private String type;
                private String password;
                private String price;
                private String status;
                private String addtime;
                /**
                 * likes, comments, shares, steps and views use plural names here while VideoBean
                 * calls them likeNum and so on, so copying goes field by field.
                 */
                private String likes;
                private String comments;
                private String shares;
                private String steps;
                private String views;
                /**
                 * avatar_thumb and user_nicename hold the user's display data flat inside content
                 * rather than in a nested UserBean.
                 */
                private String avatar_thumb;
                private String user_nicename;

                public String getId() {
                    return id;
                }

                public String getUid() {
                    return uid;
                }

                public String getTitle() {
                    return title;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getThumb_s() {
                    return thumb_s;
                }

                public String getHref() {
                    return href;
                }

                public String getType() {
                    return type;
                }

                public String getPassword() {
                    return password;
                }

                public String getPrice() {
                    return price;
                }

                public String getStatus() {
                    return status;
                }

                public String getAddtime() {
                    return addtime;
                }

                public String getLikes() {
                    return likes;
                }

                public String getComments() {
                    return comments;
                }

                public String getShares() {
                    return shares;
                }

                public String getSteps() {
                    return steps;
                }

                public String getViews() {
                    return views;
                }

                public String getAvatar_thumb() {
                    return avatar_thumb;
                }

                public String getUser_nicename() {
                    return user_nicename;
                }
            }
        }
    }
}
