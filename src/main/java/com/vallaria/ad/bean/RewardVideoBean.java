package com.vallaria.ad.bean;

/**
 * One reward a source verified: whether it is granted, and its amount and name.
 */
public class RewardVideoBean {
    private final boolean verify;
    private final int amount;
    private final String name;

    /**
     * Values are stored as given with no checks; a null name prints as "null" in toString.
     */
    public RewardVideoBean(boolean verify, int amount, String name) {
        this.verify = verify;
        this.amount = amount;
        this.name = name;
    }

    @Override
    public String toString() {
        return "RewardVideoBean{verify=" + verify + ", amount=" + amount + ", name=" + name + "}";
    }
}
