/*
 * A read-only snapshot of a user's gold, balances, rates, inviter award, profile fields, ad flag
 * and redeem ranges, with getters only. Nothing in the class assigns a field, so each getter
 * returns what was filled in from outside, or null when it was not. The ad flag returns false
 * instead of null.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's gold and balances; amounts are text with two decimals, gold whole-number text.
 */
public class BalanceResult implements Serializable {

    /**
     * Like the other amount fields this is a String, so callers parse it before doing any sums.
     */
    private String gold;
    private String balance;
    private String total_balance;
    private String change_balance;
    private String activity_balance;
    private String rate;
    private String activity_balance_rate;
    private String inviter_award;
    private String avatar;
    private String mobile;
    private String username;
    /**
     * This is a primitive, so it reads false rather than null when it is never filled.
     */
    private boolean if_show_ads;
    private ArrayList<RedeemRange> redeem_range;

    public String getGold() {
        return gold;
    }

    public String getBalance() {
        return balance;
    }

    public String getTotal_balance() {
        return total_balance;
    }

    public String getChange_balance() {
        return change_balance;
    }

    public String getActivity_balance() {
        return activity_balance;
    }

    public String getRate() {
        return rate;
    }

    public String getActivity_balance_rate() {
        return activity_balance_rate;
    }

    public String getInviter_award() {
        return inviter_award;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public boolean isIf_show_ads() {
        return if_show_ads;
    }

    public ArrayList<RedeemRange> getRedeem_range() {
        return redeem_range;
    }
}
