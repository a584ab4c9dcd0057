/*
 * Response data extending ResponseData for one logbook trip: a LogbooksingleLn list, start and end
 * coordinates with times and descriptions, counts of driving events, and a set of driving scores
 * along with good and bad values for starts, stops and bends. The scores and the good/bad values
 * are ints, while the coordinates, times, counts, distance and sum are strings, so an absent value
 * reads as 0 in the first group and as null in the second. Each field has one getter and one
 * setter that store or return the value as is, and no method combines fields.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class LogbooksingleRes extends ResponseData {
	private List<LogbooksingleLn> results;
	private int smooth;	//	平顺性得分
	private int safety;	//	安全得分
	private int economic;	//	经济得分
	private String logid;
	/**
	 * Coordinates are strings, so they must be parsed before they are used as a map position, and
	 * parsing fails on a null or malformed value.
	 */
	private String startLongitude;  //初始经度
	private String startLatitude;   //初始纬度
	private String startime;   //起点时间
	private String endLongitude;  //结束经度
	private String endLatitude;   //结束纬度
	private String endtime;   //结束时间
	private String acceleratenum;   //急加速次数
	private String deceleratenum;   //急减速次数
	private String hardturnnum;     //急转弯次数
	private String startDesc;       //起点描述
	private String endDesc;         //终点描述
	/**
	 * time, distance and sum carry no comment or unit here and stay the raw strings they were set
	 * to.
	 */
	private String time;
	private String distance;
	private String sum;
	private int goal;	//	油门得分
	private int command;	//	指令得分
	private int prejudgment;	//	预判得分
	/**
	 * Good and bad values come in pairs for start, stop and bend, but each one is set alone, so
	 * nothing ties a pair together or to a total.
	 */
	private int badStart;	//	差起步值
	private int goodStart;	//	好起步值
	private int badStop;	//	差停车值
	private int goodStop;	//	好停车值
	private int badBend;	//	差转弯值
	private int goodBend;	//	好转弯值
	/**
	 * Has no comment; it is a string like the other event counts above, not an int.
	 */
	private String highspeedturnnum;

	public String getEndtime() {
		return endtime;
	}

	/**
	 * A final parameter only stops it being reassigned inside the method and has no effect on
	 * callers.
	 */
	public void setEndtime(final String endtime) {
		this.endtime = endtime;
	}

	public String getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(final String endLatitude) {
		this.endLatitude = endLatitude;
	}

	public String getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(final String startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getStartime() {
		return startime;
	}

	public void setStartime(final String startime) {
		this.startime = startime;
	}

	public int getSmooth() {
		return smooth;
	}

	public void setSmooth(int smooth) {
		this.smooth = smooth;
	}

	public int getGoodStart() {
		return goodStart;
	}

	public void setGoodStart(final int goodStart) {
		this.goodStart = goodStart;
	}

	public int getGoodStop() {
		return goodStop;
	}

	public void setGoodStop(final int goodStop) {
		this.goodStop = goodStop;
	}

	public int getBadStop() {
		return badStop;
	}

	public void setBadStop(final int badStop) {
		this.badStop = badStop;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getHardturnnum() {
		return hardturnnum;
	}

	public void setHardturnnum(final String hardturnnum) {
		this.hardturnnum = hardturnnum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(final String time) {
		this.time = time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(final String distance) {
		this.distance = distance;
	}

	public String getStartDesc() {
		return startDesc;
	}

	public void setStartDesc(final String startDesc) {
		this.startDesc = startDesc;
	}

	public int getBadStart() {
		return badStart;
	}

	public void setBadStart(final int badStart) {
		this.badStart = badStart;
	}

	public String getHighspeedturnnum() {
		return highspeedturnnum;
	}

	public void setHighspeedturnnum(final String highspeedturnnum) {
		this.highspeedturnnum = highspeedturnnum;
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public String getEndDesc() {
		return endDesc;
	}

	public void setEndDesc(final String endDesc) {
		this.endDesc = endDesc;
	}

	public String getDeceleratenum() {
		return deceleratenum;
	}

	public void setDeceleratenum(final String deceleratenum) {
		this.deceleratenum = deceleratenum;
	}

	public String getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(final String startLatitude) {
		this.startLatitude = startLatitude;
	}

	public int getPrejudgment() {
		return prejudgment;
	}

	public void setPrejudgment(int prejudgment) {
		this.prejudgment = prejudgment;
	}

	public String getAcceleratenum() {
		return acceleratenum;
	}

	public void setAcceleratenum(final String acceleratenum) {
		this.acceleratenum = acceleratenum;
	}

	public String getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(final String endLongitude) {
		this.endLongitude = endLongitude;
	}

	public int getEconomic() {
		return economic;
	}

	public void setEconomic(int economic) {
		this.economic = economic;
	}

	public int getGoal() {
		return goal;
	}

	public void setGoal(int goal) {
		this.goal = goal;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public int getGoodBend() {
		return goodBend;
	}

	public void setGoodBend(final int goodBend) {
		this.goodBend = goodBend;
	}

	public int getSafety() {
		return safety;
	}

	public void setSafety(int safety) {
		this.safety = safety;
	}

	public int getBadBend() {
		return badBend;
	}

	public void setBadBend(int badBend) {
		this.badBend = badBend;
	}

	/**
	 * Returns the stored list itself, so a caller that changes the list changes this object's
	 * contents.
	 */
	public List<LogbooksingleLn> getResults() {
		return results;
	}

	public void setResults(List<LogbooksingleLn> results) {
		this.results = results;
	}
}
