/*
 * Maps the body of HttpUtil.GetVideo as JsonCallBack hands it over: data carries code, msg and
 * info, and info's entry is the video, with its author's avatar and nickname nested in userInfo.
 * Every value of a video, counts and marks included, is kept as the String the body gives, so
 * callers convert numbers themselves. A field the body lacks stays null. The classes only hand
 * back what parsing put in.
 */
package com.calvetor.expo.bean;

import java.util.List;

/**
 * One video with its author; isattent/islike/isstep are the signed-in user's marks.
 */
public class spbean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private String msg;
        /**
         * HttpUtil.GetVideo describes this as a list of one, so the video is info.get(0); check
         * for null and for an empty list before indexing.
         */
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String id;
            private String uid;
            private String title;
            private String thumb;
            private String thumb_s;
            private String href;
            private String type;
            private String password;
            private String price;
            private String status;
            private String addtime;
            private String datetime;
            /**
             * likes, comments, shares, steps and views are counts sent as text, so
             * Integer.parseInt on one of them throws when it is null or not a number.
             */
            private String likes;
            private String comments;
            private String shares;
            private String steps;
            private String views;
            /**
             * The three marks are compared as the server's strings, not as booleans.
             */
            private String isattent;
            private String islike;
            private String isstep;
            /**
             * The video's author (uid above). It is null when the body has no userInfo, so guard
             * before reading the avatar or nickname.
             */
            private UserInfoBean userInfo;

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

            public String getDatetime() {
                return datetime;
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

            public String getIsattent() {
                return isattent;
            }

            public String getIslike() {
                return islike;
            }

            public String getIsstep() {
                return isstep;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public static class UserInfoBean {
                private String avatar;
                private String avatar_thumb;
                private String user_nicename;

                public String getAvatar() {
                    return avatar;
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
