package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * Outcome of a request inside CommonResultData: code is text such as "200" or "401",
 * message is the server's text shown to the user.
 */
public class Status implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
