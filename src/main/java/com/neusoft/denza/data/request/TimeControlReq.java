/*
 * Holds the same kind of fields as ControlReq (openId, vin, pwd, controltype, chargepwd, level1,
 * level2, seat, checkElectricity) plus scheduling strings: appointment, a second appointment-time
 * field, starttime, endtime and week. Every field is package-private and every accessor uses the
 * capitalized Get/Set style, storing values as given.
 */
package com.neusoft.denza.data.request;

import com.neusoft.denza.data.RequestData;

public class TimeControlReq extends RequestData{
    String openId;
    String vin;
    String pwd;
    String controltype;
	String appointment;
	/**
	 * Separate from appointment: it is read and written only by GetAppoitTime and SetAppoitTime,
	 * so the two values can differ.
	 */
	String appoitment;
    /**
     * Start and end times are plain strings with no check that starttime comes before endtime.
     */
    String starttime;
    String endtime;
    /**
     * A single string, so how days are encoded is left to the caller.
     */
    String week;
    String chargepwd;
	String level1;
	String level2;
	String seat;
	/**
	 * Primitive boolean, so it is false unless SetCheckElectricity(true) is called.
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

	/**
	 * Reads appointment, not appoitment; GetAppoitTime returns the other field.
	 */
	public String GetAppointment()
	{
		return appointment;
	}
	public void SetAppointment(String appointment) {
		this.appointment = appointment;
	}
	public String GetControlType()
	{
		return controltype;
	}
	public void SetControlType(String controltype) {
		this.controltype = controltype;
	}
	public String GetAppoitTime()
	{
		return appoitment;
	}
	public void SetAppoitTime(String appoitment) {
		this.appoitment = appoitment;
	}
    public String GetStartTime()
    {
        return starttime;
    }
    public void SetStartTime(String starttime) {
        this.starttime = starttime;
    }
    public String GetChargePwd() {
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

	public String GetEndTime()
	{
		return endtime;
	}
	public void SetEndTime(String endtime) {
		this.endtime = endtime;
	}
	public String GetSeat()
	{
		return seat;
	}
	public void SetSeat(String seat) {
		this.seat = seat;
	}

	public String GetWeek()
	{
		return week;
	}
	public void SetWeek(String week) {
		this.week = week;
	}
	public boolean GetCheckElectricity()
	{
		return checkElectricity;
	}
	public void SetCheckElectricity(boolean checkElectricity) {
		this.checkElectricity = checkElectricity;
	}
}
