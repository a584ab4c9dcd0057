/*
 * Carries one integer error code in a Serializable bean; the code is 0 until setErrorcode is
 * called.
 */
package com.neusoft.denza.data;

import java.io.Serializable;

public class ErrorData implements Serializable {
    private static final long serialVersionUID = 1L;
    int errorcode;
    
    public int getErrorcode() {
        return errorcode;
    }
    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }
    
}
