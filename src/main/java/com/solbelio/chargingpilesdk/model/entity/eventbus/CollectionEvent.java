/*
 * Pairs a type string with a ZhanCollectionBean, a list position, or both. The three constructors
 * fill different subsets. There are no setters, so the fields are fixed once built. Constructors
 * that omit position leave it at 0.
 */
package com.solbelio.chargingpilesdk.model.entity.eventbus;

import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;

public class CollectionEvent {
    private ZhanCollectionBean zhanCollectionBean;
    private int position;
    private String type;

    public CollectionEvent(String type, ZhanCollectionBean zhanCollectionBean) {
        this.type = type;
        this.zhanCollectionBean = zhanCollectionBean;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public ZhanCollectionBean getZhanCollectionBean() {
        return zhanCollectionBean;
    }

    public CollectionEvent(String type, ZhanCollectionBean zhanCollectionBean, int position) {
        this.type = type;
        this.zhanCollectionBean = zhanCollectionBean;
        this.position = position;
    }

    /**
     * Leaves zhanCollectionBean null, so receivers of this form must not read the bean.
     */
    public CollectionEvent(String type, int position) {
        this.type = type;
        this.position = position;
    }
}
