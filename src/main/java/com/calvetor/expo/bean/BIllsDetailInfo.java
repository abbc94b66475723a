package com.calvetor.expo.bean;

/**
 * One bill: a row of the bills list and the bills detail screen.
 */
public class BIllsDetailInfo {
    private String id;
    private String money;
    private String origin_name;
    private String type_name;
    private String addtime;
    private String trade_no;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getOrigin_name() {
        return origin_name;
    }

    public String getType_name() {
        return type_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
