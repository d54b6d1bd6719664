package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * Holds one option as a pair of strings: str and value. The class keeps them side by side and does
 * not enforce any link between them.
 */
public class RedeemRange implements Serializable {
    private String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value;

}
