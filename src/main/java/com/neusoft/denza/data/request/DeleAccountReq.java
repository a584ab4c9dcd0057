/*
 * Carries a user string and a vin string on top of RequestData, each read and written through its
 * own accessor pair.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class DeleAccountReq extends RequestData{
    private String user;
    private String vin;

    public void setUser(String user){
        this.user=user;
    }

    public String getUer(){
        return user;
}

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
