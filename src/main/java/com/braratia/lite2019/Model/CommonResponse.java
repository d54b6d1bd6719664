package com.braratia.lite2019.Model;

/**
 * Posted by AccessRequest when a reply arrives: code is the request code the caller chose,
 * response the unread reply and uri the address asked.
 */
public class CommonResponse<T> {

    private int code;
    private T response;
    private String uri;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
