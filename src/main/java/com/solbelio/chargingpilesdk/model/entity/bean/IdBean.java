/*
 * Read-only wrapper for the id of a saved favourite.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

/**
 * 收藏记录的 id
 */
public class IdBean {

    private String id;

    public String getId() {
        return id;
    }
}
