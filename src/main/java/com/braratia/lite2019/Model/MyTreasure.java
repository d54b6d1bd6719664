/*
 * Describes one of the user's bets on a product round: the round's period, price and bet limits,
 * progress text, the user's own bet count, result and product ids, and the outcome flags. Most
 * values are strings as received. if_prize and if_receive are booleans, while if_share is a
 * String, so outcome checks use two different styles. Getters and setters pair one to one with the
 * fields and do no validation.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

public class MyTreasure implements Serializable {

    /**
     * prize_number : ++--++--????
     * current_period : 2019022226
     * price : 50.00
     * bet_product_id : 1550395579383
     * bet_limit : 3000
     * bet_count : 10
     * schedule : 10/10
     * bet_total_count : 7
     * my_bet_count : 2
     * bet_results_id : 3b1d03dccf4f8b84e22df71e92a70064
     * product_id : 7f69c3bef78178f9
     * title : 三角形内部第一周CD
     * if_prize : false
     * if_receive : false
     */

    private String img_url;
    /**
     * Holds the drawn numbers as raw text, exactly as in the sample. Nothing here splits or
     * interprets it.
     */
    private String prize_number;

    private String current_period;
    private String price;
    /**
     * bet_product_id and product_id are separate identifiers, and the sample shows them in
     * different forms. Swapping one for the other would point at a different record.
     */
    private String bet_product_id;
    private String bet_limit;
    private String bet_count;
    /**
     * Arrives already formatted as text such as 10/10. To get a fraction, a caller must split on
     * the slash and parse both parts, so 10/10 gives 1.0.
     */
    private String schedule;
    private String bet_total_count;
    /**
     * my_bet_count is the user's share and bet_total_count is the overall count. In the sample
     * these are 2 and 7, both still strings.
     */
    private String my_bet_count;
    private String bet_results_id;
    private String product_id;
    private String title;
    /**
     * Both read false when the source omits them, so a missing value looks the same as an explicit
     * false.
     */
    private boolean if_prize;
    private boolean if_receive;
    /**
     * Unlike if_prize and if_receive, this flag is a String, so a caller compares its text and it
     * is null when absent.
     */
    private String if_share;

    public String getIf_share() {
        return if_share;
    }

    public void setIf_share(String if_share) {
        this.if_share = if_share;
    }
    public String getBet_product_id() {
        return bet_product_id;
    }

    public void setBet_product_id(String bet_product_id) {
        this.bet_product_id = bet_product_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPrize_number() {
        return prize_number;
    }

    public void setPrize_number(String prize_number) {
        this.prize_number = prize_number;
    }

    public String getCurrent_period() {
        return current_period;
    }

    public void setCurrent_period(String current_period) {
        this.current_period = current_period;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBet_limit() {
        return bet_limit;
    }

    public void setBet_limit(String bet_limit) {
        this.bet_limit = bet_limit;
    }

    public String getBet_count() {
        return bet_count;
    }

    public void setBet_count(String bet_count) {
        this.bet_count = bet_count;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getBet_total_count() {
        return bet_total_count;
    }

    public void setBet_total_count(String bet_total_count) {
        this.bet_total_count = bet_total_count;
    }

    public String getMy_bet_count() {
        return my_bet_count;
    }

    public void setMy_bet_count(String my_bet_count) {
        this.my_bet_count = my_bet_count;
    }

    public String getBet_results_id() {
        return bet_results_id;
    }

    public void setBet_results_id(String bet_results_id) {
        this.bet_results_id = bet_results_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIf_prize() {
        return if_prize;
    }

    public void setIf_prize(boolean if_prize) {
        this.if_prize = if_prize;
    }

    public boolean isIf_receive() {
        return if_receive;
    }

    public void setIf_receive(boolean if_receive) {
        this.if_receive = if_receive;
    }
}
