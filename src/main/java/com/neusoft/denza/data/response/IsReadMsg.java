/*
 * Response data extending ResponseData with one string flag for unread messages; it stays null,
 * not false, until it is set.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class IsReadMsg extends ResponseData {

    /**
     * description:是否有未读的信息
     */
    private String hasNewMessage;

    public String getHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(String hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }
}
