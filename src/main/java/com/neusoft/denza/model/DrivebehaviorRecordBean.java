/*
 * Plain holder for one week's driving-behavior record: the week's date bounds, an overall score,
 * four sub-scores and a command value. Each is kept as a String with a matching getter and setter.
 * Nothing here parses, checks or defaults the values, so a field reads back null until its setter
 * runs.
 */
package com.neusoft.denza.model;

public class DrivebehaviorRecordBean {

    private String monDate;//周数
    private String sunDate;//周日期
    private String goal;// 评分
    private String economic;// 经济性
    private String smooth;// 平顺性
    private String safety;//安全性
    private String prejudgment;//预判性
    private String command;//指令

    public String getMonDate() {
        return monDate;
    }

    public void setMonDate(String monDate) {
        this.monDate = monDate;
    }

    public String getSunDate() {
        return sunDate;
    }

    public void setSunDate(String sunDate) {
        this.sunDate = sunDate;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getEconomic() {
        return economic;
    }

    public void setEconomic(String economic) {
        this.economic = economic;
    }

    public String getSmooth() {
        return smooth;
    }

    public void setSmooth(String smooth) {
        this.smooth = smooth;
    }

    public String getSafety() {
        return safety;
    }

    public void setSafety(String safety) {
        this.safety = safety;
    }

    public String getPrejudgment() {
        return prejudgment;
    }

    public void setPrejudgment(String prejudgment) {
        this.prejudgment = prejudgment;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
