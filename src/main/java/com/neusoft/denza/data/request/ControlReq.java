/*
 * Holds the fields of one control command on top of RequestData: openId, vin, pwd, controltype,
 * isopen, chargepwd, level1, level2, seat, eventId and a checkElectricity flag, all stored as
 * given with no validation.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class ControlReq extends RequestData{
    /**
     * Package-private fields, so classes in this package can read them directly without the
     * accessors.
     */
    String openId;
    String vin;
    String pwd;
	String controltype;
	String isopen;
	String chargepwd;
	String level1;
	String level2;
	String seat;
	String eventId;
	/**
	 * Primitive boolean, so it is false until SetCheckElectricity(true) is called.
	 */
	boolean checkElectricity;

	public String GetOpenId()
	{
		return openId;
	}
	public void SetOpenId(String openId) {
		this.openId = openId;
	}	
	public String GetVin()
	{
		return vin;
	}
	public void SetVin(String vin) {
		this.vin = vin;
	}
	public String GetPwd()
	{
		return pwd;
	}
	public void SetPwd(String pwd) {
		this.pwd = pwd;
	}
	public String GetControlType()
	{
		return controltype;
	}
	public void SetControlType(String controltype) {
		this.controltype = controltype;
	}
	public String GetIsOpen()
	{
		return isopen;
	}
	public void SetIsOpen(String isopen) {
		this.isopen = isopen;
	}
	public String GetChargePwd()
	{
		return chargepwd;
	}
	public void SetChargePwd(String chargepwd) {
		this.chargepwd = chargepwd;
	}
	public String GetLevel1()
	{
		return level1;
	}
	public void SetLevel1(String level1) {
		this.level1 = level1;
	}
	public String GetLevel2()
	{
		return level2;
	}
	public void SetLevel2(String level2) {
		this.level2 = level2;
	}
	public String GetSeat()
	{
		return seat;
	}
	public void SetSeat(String seat) {
		this.seat = seat;
	}
	public boolean GetCheckElectricity()
	{
		return checkElectricity;
	}
	public void SetCheckElectricity(boolean checkElectricity) {
		this.checkElectricity = checkElectricity;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * Second getter for isopen, returning the same value as GetIsOpen; writes go through
	 * SetIsOpen.
	 */
	public String getIsopen() {
		return isopen;
	}
	/**
	 * Same field as GetControlType and SetControlType, so either accessor style reads and writes
	 * one value.
	 */
	public String getControltype() {
		return controltype;
	}

	public void setControltype(String controltype) {
		this.controltype = controltype;
	}
}
