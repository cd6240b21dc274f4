package com.vk.stream.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list: the items plus the server total (count), the page size (limit),
 * the reference value and the next_from cursor of the newsfeed. Not persisted.
 */
public class ResponseHolder<T> {

    private int count;
    private int limit;
    private int refrence;
    private String nextFrom;
    /**
     * Never null, so callers can add to it directly.
     */
    private List<T> response = new ArrayList<>();

    /**
     * Copies count, limit, refrence and nextFrom from src to dst; the response list is not copied.
     */
    public static void copyFrom(ResponseHolder<?> src, ResponseHolder<?> dst) {
        dst.setCount(src.getCount());
        dst.setLimit(src.getLimit());
        dst.setRefrence(src.getRefrence());
        dst.setNextFrom(src.getNextFrom());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getRefrence() {
        return refrence;
    }

    public void setRefrence(int refrence) {
        this.refrence = refrence;
    }

    public String getNextFrom() {
        return nextFrom;
    }

    public void setNextFrom(String nextFrom) {
        this.nextFrom = nextFrom;
    }

    public List<T> getResponse() {
        return response;
    }
}
