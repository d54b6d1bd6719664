package com.braratia.lite2019.Model;

import java.util.ArrayList;

/**
 * The envelope of every server reply: {"status":{"code":"200","message":"..."},"data":...}.
 * config comes only with the version check, ads only with the product list and dataArr only
 * with the personal info; each stays null otherwise.
 */
public class CommonResultData<T> {

    private Status status;
    private T data;
    private DataArr dataArr;
    private Config config;
    private ArrayList<Banner> ads;

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public DataArr getDataArr() {
        return dataArr;
    }

    public Config getConfig() {
        return config;
    }

    public ArrayList<Banner> getAds() {
        return ads;
    }
}
