package com.braratia.lite2019.Model;

/**
 * Posted by AccessRequest when a request fails: code is the request code the caller chose,
 * e the failure and uri the address asked. T only names the event's kind.
 */
public class CommonError<T> {

    private int code;
    private Exception e;
    private String uri;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Exception getE() {
        return e;
    }

    public void setE(Exception e) {
        this.e = e;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
