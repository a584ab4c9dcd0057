/*
 * Username or mail change carrying old and new values of both; a field never set stays null rather
 * than empty, since the setters are the only way to fill them.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

/**
 * 修改用户名或邮箱（/user/updateuser），未修改的一项传空串。
 */
public class UpdateuserReq extends RequestData {
    private String oldMail;
    private String oldName;
    private String newName;
    private String newMail;

    public void setOldMail(String oldMail) {
        this.oldMail = oldMail;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setNewMail(String newMail) {
        this.newMail = newMail;
    }
}
