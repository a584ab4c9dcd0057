/*
 * Pairs an event id, given to the public constructor, with an execute string that stays null until
 * it is set.
 */
package com.neusoft.denza.model;

public class ExecuteModel {
    private String evevtId;
    private String execute;

    public ExecuteModel(String evevtId){
        this.evevtId=evevtId;
    }
    /**
     * Private, so code outside this class must supply an event id.
     */
    private ExecuteModel(){

    }
    public String getEvevtId() {
        return evevtId;
    }

    public void setEvevtId(String evevtId) {
        this.evevtId = evevtId;
    }

    public String getExecute() {
        return execute;
    }

    public void setExecute(String execute) {
        this.execute = execute;
    }
}
