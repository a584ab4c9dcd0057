/*
 * Declares no members of its own, so its instances hold only what RequestData defines.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class VersionUpdateReq extends RequestData {
    /*APP更新检查*/
}
