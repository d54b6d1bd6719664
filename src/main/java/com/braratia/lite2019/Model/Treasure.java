package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * Summarises a product round for listing: bet info text, bet limit, current period, image URL, id
 * and title. Every field is a String, with one getter and setter each and no checks.
 */
public class Treasure implements Serializable {

    /**
     * bet_info : 25骰子2次
     * bet_limit : 2000
     * current_period : 2019022013
     * id : 4012bdb999def6bd
     * title : 三角形内部第一周CD
     */

    private String bet_info;
    private String bet_limit;
    private String current_period;
    /**
     * img_url has no entry in the sample above. It stays null unless a source supplies it.
     */
    private String img_url;
    private String id;
    private String title;

    public String getBet_info() {
        return bet_info;
    }

    public void setBet_info(String bet_info) {
        this.bet_info = bet_info;
    }

    public String getBet_limit() {
        return bet_limit;
    }

    public void setBet_limit(String bet_limit) {
        this.bet_limit = bet_limit;
    }

    public String getCurrent_period() {
        return current_period;
    }

    public void setCurrent_period(String current_period) {
        this.current_period = current_period;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
