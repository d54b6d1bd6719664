/*
 * Describes the latest drawn round of a product: its title, image, period, bet limit, opening
 * time, product id, a mobile value and the drawn prize numbers. It is a plain value holder with
 * one getter and setter per field. Every field is a String, so numeric values such as period or
 * bet_limit reach callers as unparsed text.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

public class LatestResult implements Serializable {

    /**
     * title : 三角形内部第一周CD
     * prize_number : ["A-1","A-7","B-6","B-12"]
     * period : 2019013432
     * bet_limit : 18555
     * open_answer_time : 19-01-15 21:30:00
     * product_id : 1547974040637
     */

    private String title;
    /**
     * img_url and mobile have no entry in the sample above. When a source leaves them out they
     * stay null, so callers should null-check before using them.
     */
    private String img_url;
    private String period;
    private String bet_limit;
    /**
     * Kept as the raw text shown in the sample. Nothing here parses it, so ordering or comparing
     * opening times needs a parse by the caller.
     */
    private String open_answer_time;
    private String product_id;
    private String mobile;
    private String prize_number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrize_number() {
        return prize_number;
    }

    public void setPrize_number(String prize_number) {
        this.prize_number = prize_number;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBet_limit() {
        return bet_limit;
    }

    public void setBet_limit(String bet_limit) {
        this.bet_limit = bet_limit;
    }

    public String getOpen_answer_time() {
        return open_answer_time;
    }

    public void setOpen_answer_time(String open_answer_time) {
        this.open_answer_time = open_answer_time;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
