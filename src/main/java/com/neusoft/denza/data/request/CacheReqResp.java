/*
 * Holds five private strings on top of RequestData: request, response, token, type and systim.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class CacheReqResp extends RequestData{
    private String request;
    private String response;
    private String token;
    private String type;
    private String systim;

}
