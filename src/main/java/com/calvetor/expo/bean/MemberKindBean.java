/*
 * Reply listing the VIP plans: data.info holds one MemberKindInfo per plan, in the order the reply
 * gives.
 */
package com.calvetor.expo.bean;

import java.util.List;

public class MemberKindBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MemberKindInfo> info;

        public List<MemberKindInfo> getInfo() {
            return info;
        }
    }
}
