/*
 * Reports a collection as empty when it is null or holds no elements.
 */
package com.solbelio.chargingpilesdk.util;

import java.util.Collection;

/**
 * 集合判空
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
