/*
 * Generic page wrapper: result holds one page of T items, and totalPage and currentPage hold the
 * paging numbers as strings. Because T is erased at runtime, code that fills result must supply
 * the element type itself.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordList<T> implements Serializable {
    private String totalPage;

    public ArrayList<T> getResult() {
        return result;
    }

    public void setResult(ArrayList<T> result) {
        this.result = result;
    }

    private ArrayList<T> result;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    private String currentPage;
}
