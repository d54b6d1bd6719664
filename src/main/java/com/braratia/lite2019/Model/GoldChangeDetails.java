package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * One income entry: amount for balance entries, gold for gold entries (the other is blank).
 */
public class GoldChangeDetails implements Serializable {

    private String title;
    private String description;
    private String create_time;
    private String amount;
    private String gold;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getGold() {
        return gold;
    }
}
