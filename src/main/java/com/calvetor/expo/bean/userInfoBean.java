/*
 * Holds the body of HttpUtil.getUsersInfo as JsonCallBack hands it over: data.code, and data.info
 * with the user's profile, VIP state, card fields and company profile. All fields but vip_date are
 * kept as the server's text, and a field the body lacks stays null.
 */
package com.calvetor.expo.bean;

import java.util.List;

/**
 * A user's profile, card and company fields; vip_date is the days of VIP left.
 */
public class userInfoBean {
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
             * isvip and user_status are text, so test them by string comparison.
             */
            private String isvip;
            private String user_status;
            /**
             * This is the only numeric field, so a body without vip_date reads as 0 days, the same
             * as having none left.
             */
            private int vip_date;
            private String avatar;
            private String user_nicename;
            private String c_name;
            private String phone;
            private String email;
            private String qq;
            private String website;
            private String region;
            private String address;
            private String company_profile;
            /**
             * Read back as a list, though HttpUtil.updateUserCompany sends the pictures as one
             * comma-joined string.
             */
            private List<String> company_img;

            public String getIsvip() {
                return isvip;
            }

            public String getUser_status() {
                return user_status;
            }

            public int getVip_date() {
                return vip_date;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUser_nicename() {
                return user_nicename;
            }

            public String getC_name() {
                return c_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getEmail() {
                return email;
            }

            public String getQq() {
                return qq;
            }

            public String getWebsite() {
                return website;
            }

            public String getRegion() {
                return region;
            }

            public String getAddress() {
                return address;
            }

            public String getCompany_profile() {
                return company_profile;
            }

            public List<String> getCompany_img() {
                return company_img;
            }
        }
    }
}
