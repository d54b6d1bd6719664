/*
 * Gathers a user's income summary: yesterday's and total income, several balance kinds, frozen
 * balance, gold, inviter bonus, an award text and a list of banners. Each value is held as the
 * String it arrived as, and the banners are held as a list of Banners. The class only stores and
 * returns these values and does no totals or checks, so any relation between the balances is left
 * to the caller.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyIncome implements Serializable {


    /**
     * yesterday : 0.00
     * total_income : 2.18
     * total_balance : 5.35
     * activity_balance : 0
     * change_balance : 2.00
     * balance : 0.15
     * frozen_balance : 3.00
     * award : ä½ å¯ä»¥æ¯å¨æä¸å¤©å·¦å³åç©çé¢ãéåééé¢ï¼ææ¯åå°åçµä»»å¡å¥å±ï¼ç°ééé¢
     * gold : 2
     * banners : [{"url":"http://www.baidu.com","title":"test","id":"f1e7514899d44608","img_url":"http://t.cn/R52fLWH"}]
     * inviter_bonus : 0
     */

    private String yesterday;
    private String total_income;
    private String total_balance;
    private String activity_balance;
    private String change_balance;
    private String balance;
    private String frozen_balance;
    private String award;
    /**
     * The sample shows gold as a whole number, such as 2, unlike the decimal balances.
     */
    private String gold;
    private String inviter_bonus;
    /**
     * null unless setBanners has been called or the source supplied it.
     */
    private ArrayList<Banners> banners;

    public String getYesterday() {
        return yesterday;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
    }

    public String getActivity_balance() {
        return activity_balance;
    }

    public void setActivity_balance(String activity_balance) {
        this.activity_balance = activity_balance;
    }

    public String getChange_balance() {
        return change_balance;
    }

    public void setChange_balance(String change_balance) {
        this.change_balance = change_balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFrozen_balance() {
        return frozen_balance;
    }

    public void setFrozen_balance(String frozen_balance) {
        this.frozen_balance = frozen_balance;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getInviter_bonus() {
        return inviter_bonus;
    }

    public void setInviter_bonus(String inviter_bonus) {
        this.inviter_bonus = inviter_bonus;
    }

    /**
     * Returns the stored list, not a copy, so edits by the caller change this object's banners.
     */
    public ArrayList<Banners> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banners> banners) {
        this.banners = banners;
    }

}
