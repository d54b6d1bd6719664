package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * One bet on a product period: who, how many times and when; all text.
 */
public class Record implements Serializable {

    private String mobile;
    private String count;
    private String create_time;

    public String getMobile() {
        return mobile;
    }

    public String getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }
}
