/*
 * Holds paging position as two strings, current_page and total_page. A caller parses both, for
 * example 2 and 5, to see that more pages remain.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

public class PageInfo implements Serializable {
    private String current_page;
    private String total_page;

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }
}
