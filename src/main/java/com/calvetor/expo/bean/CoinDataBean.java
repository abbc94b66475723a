/*
 * Plain mutable holder with a getter and setter for every field, so a caller can build one field
 * by field.
 */
package com.calvetor.expo.bean;

/**
 * What a payment is for: changeid (plan or sign-up id), origin (1 VIP, 2 sign-up), money.
 */
public class CoinDataBean {
    private String changeid;
    /**
     * Picks what changeid refers to, per the codes in the class comment; it stays 0 until set.
     */
    private int origin;
    /**
     * Kept as a String exactly as given, with no parsing or rounding.
     */
    private String money;
    /**
     * Stored as set; nothing in this class ties it to money or origin.
     */
    private String coinName;

    public String getChangeid() {
        return changeid;
    }

    public void setChangeid(String changeid) {
        this.changeid = changeid;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
