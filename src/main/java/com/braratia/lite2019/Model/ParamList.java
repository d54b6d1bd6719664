package com.braratia.lite2019.Model;

/**
 * A key and value posted on an event bus.
 */
public class ParamList {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
