/*
 * Plan fields are read-only after parsing, and the prices in money and discount_money stay as
 * Strings. isSelect alone can be written, so the screen can mark one plan.
 */
package com.calvetor.expo.bean;

/**
 * A VIP plan; is_purchased is 1 once the user has taken it, isSelect is the screen's choice.
 */
public class MemberKindInfo {
    private String id;
    private String name;
    private String money;
    private String discount_money;
    private String free;
    private String isrecycle;
    private int is_purchased;
    /**
     * false until setIsSelect is called; it is the only field with a setter, so the only one that
     * changes after parsing.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public String getFree() {
        return free;
    }

    public String getIsrecycle() {
        return isrecycle;
    }

    public int getIs_purchased() {
        return is_purchased;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
