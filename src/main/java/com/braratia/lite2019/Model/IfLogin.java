package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * is_login "1" while the stored token is still valid.
 */
public class IfLogin implements Serializable {

    private String is_login;

    public String getIs_login() {
        return is_login;
    }
}
