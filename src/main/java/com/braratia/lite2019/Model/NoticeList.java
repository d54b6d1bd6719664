package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pairs one page of Notice entries with a PageInfo holding the current and total page numbers as
 * strings. Paging through notices needs both numbers parsed.
 */
public class NoticeList implements Serializable {
    private ArrayList<Notice> list;
    private PageInfo pageInfo;

    public ArrayList<Notice> getList() {
        return list;
    }

    public void setList(ArrayList<Notice> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
