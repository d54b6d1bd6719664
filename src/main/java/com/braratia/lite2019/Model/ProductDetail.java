package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describes a product round for display: period, price, title, bet info and a list of image
 * strings. The sample shows period and price carrying surrounding text, so they are display
 * strings rather than bare numbers.
 */
public class ProductDetail implements Serializable {


    /**
     * period : 第2019033317期
     * price : 188.00元
     * title : 三角形内部第一周CD
     * bet_info : 188骰子100次
     */

    private String period;
    private String price;
    private String title;
    private String bet_info;
    /**
     * null until set. The getter returns this same list rather than a copy.
     */
    private ArrayList<String> imgs;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBet_info() {
        return bet_info;
    }

    public void setBet_info(String bet_info) {
        this.bet_info = bet_info;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
}
