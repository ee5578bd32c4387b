/*
 * Holds a list of BlogReCmtCountBean entries with a total_number; the list starts empty rather
 * than null, and setCounts stores the caller's list directly, so later edits to it show through
 * getCounts.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.BlogReCmtCountBean;

import java.util.ArrayList;
import java.util.List;

public class Response_Statuses_Count {

    private List<BlogReCmtCountBean> counts = new ArrayList<BlogReCmtCountBean>();
    private int total_number = 0;

    public List<BlogReCmtCountBean> getCounts() {
        return counts;
    }

    public void setCounts(List<BlogReCmtCountBean> counts) {
        this.counts = counts;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

}
