/*
 * Holds a flat, mutable set of properties behind plain getters and setters, plus a toString that
 * prints every field. Almost all values are stored as String, including ones that read like counts
 * or costs, such as total_num or charge_cost, so callers must parse them. Only dcNum, acNum,
 * acableNum and dcableNum are int. The only getter that computes anything is getLevel, which
 * returns "0" while level is null. No method validates or copies its input.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

import java.util.List;

public class Zhan {

    /**
     * id and zhan_id are separate fields. Nothing in this class keeps them equal or derives one
     * from the other.
     */
    private String id;
    /**
     * status and operation_state are independent strings, and no setter updates both.
     */
    private String status;
    /**
     * inputtime and uptime are plain text, with no format enforced here, so any string is accepted
     * and stored as given.
     */
    private String inputtime;
    private String zhan_name;
    private String zhan_address;
    private String supplier;
    /**
     * poi_jing and poi_wei are kept as text with no parsing or range check here, so a malformed
     * value only shows up where a caller converts it.
     */
    private String poi_jing;
    private String poi_wei;
    /**
     * total_num, fast_num and slow_num are strings. This class never relates them to one another
     * or to the int counters below, so they can disagree.
     */
    private String total_num;
    private String fast_num;
    private String slow_num;
    private String open_object;
    private String charges;
    private String stop_cost;
    private String stop_cost_way;
    private String charge_cost;
    private String charge_cost_way;
    private String other_cost;
    private String telephone;
    private String zhuang_produce;
    private String remarks;
    private String city;
    private String facilities_classify;
    private String zhan_id;
    private String belong_attribute;
    private String operation_state;
    /**
     * The opening and closing strings for work and holiday are stored separately, and nothing
     * checks their format or that open comes before close.
     */
    private String work_open;
    private String work_close;
    private String holiday_open;
    private String holiday_close;
    private String company_name;
    private String person_name;
    private String zhuang_num;
    private String zy_num;
    private String suit_car;
    private String hot_num;
    private String park_location;
    private String user_id;
    private String claimer;
    private String own_pay;
    private String uptime;
    /**
     * charge_cost_way2 is stored apart from charge_cost_way, and setting one never touches the
     * other.
     */
    private String charge_cost_way2;
    /**
     * fenshi_is is a string kept apart from fenshi_info, and neither setter updates the other, so
     * they can contradict each other.
     */
    private String fenshi_is;
    private String remind;
    /**
     * The four int counters start at 0 on a new instance, so to the getters an unset counter looks
     * the same as a real zero.
     */
    private int dcNum;
    private int acNum;
    private int acableNum;
    private int dcableNum;
    /**
     * Read through getLevel, which replaces null with "0". toString reads the raw field instead.
     */
    private String level;
    /**
     * Because of the wildcard element type, the list can hold anything and readers must cast each
     * element. The object passed to the setter is the same one the getter returns.
     */
    private List<?> fenshi_info;

    /**
     * distance is an ordinary settable string, and this class does not compute it from any other
     * field.
     */
    private String distance;

    public int getAcNum() {
        return acNum;
    }

    public int getAcableNum() {
        return acableNum;
    }

    public String getBelong_attribute() {
        return belong_attribute;
    }

    public String getCharge_cost() {
        return charge_cost;
    }

    public String getCharge_cost_way() {
        return charge_cost_way;
    }

    public String getCharge_cost_way2() {
        return charge_cost_way2;
    }

    public String getCharges() {
        return charges;
    }

    public String getCity() {
        return city;
    }

    public String getClaimer() {
        return claimer;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getDcNum() {
        return dcNum;
    }

    public int getDcableNum() {
        return dcableNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getFacilities_classify() {
        return facilities_classify;
    }

    public String getFast_num() {
        return fast_num;
    }

    /**
     * Returns the stored reference itself, or null if it was never set. Changes made through the
     * returned list alter this object's list.
     */
    public List<?> getFenshi_info() {
        return fenshi_info;
    }

    public String getFenshi_is() {
        return fenshi_is;
    }

    public String getHoliday_close() {
        return holiday_close;
    }

    public String getHoliday_open() {
        return holiday_open;
    }

    public String getHot_num() {
        return hot_num;
    }

    public String getId() {
        return id;
    }

    public String getInputtime() {
        return inputtime;
    }

    /**
     * Only null is replaced. new Zhan().getLevel() gives "0" and after setLevel("2") it gives "2",
     * while an empty string is returned unchanged rather than defaulted.
     */
    public String getLevel() {
        if (level == null) {
            return "0";
        } else {
            return level;
        }
    }

    public String getOpen_object() {
        return open_object;
    }

    public String getOperation_state() {
        return operation_state;
    }

    public String getOther_cost() {
        return other_cost;
    }

    public String getOwn_pay() {
        return own_pay;
    }

    public String getPark_location() {
        return park_location;
    }

    public String getPerson_name() {
        return person_name;
    }

    public String getPoi_jing() {
        return poi_jing;
    }

    public String getPoi_wei() {
        return poi_wei;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRemind() {
        return remind;
    }

    public String getSlow_num() {
        return slow_num;
    }

    public String getStatus() {
        return status;
    }

    public String getStop_cost() {
        return stop_cost;
    }

    public String getStop_cost_way() {
        return stop_cost_way;
    }

    public String getSuit_car() {
        return suit_car;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getUptime() {
        return uptime;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWork_close() {
        return work_close;
    }

    public String getWork_open() {
        return work_open;
    }

    public String getZhan_address() {
        return zhan_address;
    }

    public String getZhan_id() {
        return zhan_id;
    }

    public String getZhan_name() {
        return zhan_name;
    }

    public String getZhuang_num() {
        return zhuang_num;
    }

    public String getZhuang_produce() {
        return zhuang_produce;
    }

    public String getZy_num() {
        return zy_num;
    }

    public void setAcNum(int acNum) {
        this.acNum = acNum;
    }

    public void setAcableNum(int acableNum) {
        this.acableNum = acableNum;
    }

    public void setBelong_attribute(String belong_attribute) {
        this.belong_attribute = belong_attribute;
    }

    public void setCharge_cost(String charge_cost) {
        this.charge_cost = charge_cost;
    }

    public void setCharge_cost_way(String charge_cost_way) {
        this.charge_cost_way = charge_cost_way;
    }

    public void setCharge_cost_way2(String charge_cost_way2) {
        this.charge_cost_way2 = charge_cost_way2;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClaimer(String claimer) {
        this.claimer = claimer;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setDcNum(int dcNum) {
        this.dcNum = dcNum;
    }

    public void setDcableNum(int dcableNum) {
        this.dcableNum = dcableNum;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFacilities_classify(String facilities_classify) {
        this.facilities_classify = facilities_classify;
    }

    public void setFast_num(String fast_num) {
        this.fast_num = fast_num;
    }

    /**
     * Stores the given reference without copying it, so later changes the caller makes to that
     * list show through getFenshi_info and toString.
     */
    public void setFenshi_info(List<?> fenshi_info) {
        this.fenshi_info = fenshi_info;
    }

    public void setFenshi_is(String fenshi_is) {
        this.fenshi_is = fenshi_is;
    }

    public void setHoliday_close(String holiday_close) {
        this.holiday_close = holiday_close;
    }

    public void setHoliday_open(String holiday_open) {
        this.holiday_open = holiday_open;
    }

    public void setHot_num(String hot_num) {
        this.hot_num = hot_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    /**
     * Passing null brings back the "0" default from getLevel, though toString will then print
     * level='null'.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public void setOpen_object(String open_object) {
        this.open_object = open_object;
    }

    public void setOperation_state(String operation_state) {
        this.operation_state = operation_state;
    }

    public void setOther_cost(String other_cost) {
        this.other_cost = other_cost;
    }

    public void setOwn_pay(String own_pay) {
        this.own_pay = own_pay;
    }

    public void setPark_location(String park_location) {
        this.park_location = park_location;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public void setPoi_jing(String poi_jing) {
        this.poi_jing = poi_jing;
    }

    public void setPoi_wei(String poi_wei) {
        this.poi_wei = poi_wei;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setSlow_num(String slow_num) {
        this.slow_num = slow_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStop_cost(String stop_cost) {
        this.stop_cost = stop_cost;
    }

    public void setStop_cost_way(String stop_cost_way) {
        this.stop_cost_way = stop_cost_way;
    }

    public void setSuit_car(String suit_car) {
        this.suit_car = suit_car;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWork_close(String work_close) {
        this.work_close = work_close;
    }

    public void setWork_open(String work_open) {
        this.work_open = work_open;
    }

    public void setZhan_address(String zhan_address) {
        this.zhan_address = zhan_address;
    }

    public void setZhan_id(String zhan_id) {
        this.zhan_id = zhan_id;
    }

    public void setZhan_name(String zhan_name) {
        this.zhan_name = zhan_name;
    }

    public void setZhuang_num(String zhuang_num) {
        this.zhuang_num = zhuang_num;
    }

    public void setZhuang_produce(String zhuang_produce) {
        this.zhuang_produce = zhuang_produce;
    }

    public void setZy_num(String zy_num) {
        this.zy_num = zy_num;
    }

    @Override
    public String toString() {
        // Builds the text by concatenating the fields in declaration order. String fields are
        // wrapped in single quotes and print as 'null' when unset, while the ints and fenshi_info
        // are unquoted, the list using its own toString. A fresh instance yields text starting
        // Zhan{id='null', status='null' and containing dcNum=0, acNum=0 and level='null', even
        // though getLevel would return "0".
        return "Zhan{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", inputtime='" + inputtime + '\'' +
                ", zhan_name='" + zhan_name + '\'' +
                ", zhan_address='" + zhan_address + '\'' +
                ", supplier='" + supplier + '\'' +
                ", poi_jing='" + poi_jing + '\'' +
                ", poi_wei='" + poi_wei + '\'' +
                ", total_num='" + total_num + '\'' +
                ", fast_num='" + fast_num + '\'' +
                ", slow_num='" + slow_num + '\'' +
                ", open_object='" + open_object + '\'' +
                ", charges='" + charges + '\'' +
                ", stop_cost='" + stop_cost + '\'' +
                ", stop_cost_way='" + stop_cost_way + '\'' +
                ", charge_cost='" + charge_cost + '\'' +
                ", charge_cost_way='" + charge_cost_way + '\'' +
                ", other_cost='" + other_cost + '\'' +
                ", telephone='" + telephone + '\'' +
                ", zhuang_produce='" + zhuang_produce + '\'' +
                ", remarks='" + remarks + '\'' +
                ", city='" + city + '\'' +
                ", facilities_classify='" + facilities_classify + '\'' +
                ", zhan_id='" + zhan_id + '\'' +
                ", belong_attribute='" + belong_attribute + '\'' +
                ", operation_state='" + operation_state + '\'' +
                ", work_open='" + work_open + '\'' +
                ", work_close='" + work_close + '\'' +
                ", holiday_open='" + holiday_open + '\'' +
                ", holiday_close='" + holiday_close + '\'' +
                ", company_name='" + company_name + '\'' +
                ", person_name='" + person_name + '\'' +
                ", zhuang_num='" + zhuang_num + '\'' +
                ", zy_num='" + zy_num + '\'' +
                ", suit_car='" + suit_car + '\'' +
                ", hot_num='" + hot_num + '\'' +
                ", park_location='" + park_location + '\'' +
                ", user_id='" + user_id + '\'' +
                ", claimer='" + claimer + '\'' +
                ", own_pay='" + own_pay + '\'' +
                ", uptime='" + uptime + '\'' +
                ", charge_cost_way2='" + charge_cost_way2 + '\'' +
                ", fenshi_is='" + fenshi_is + '\'' +
                ", remind='" + remind + '\'' +
                ", dcNum=" + dcNum +
                ", acNum=" + acNum +
                ", acableNum=" + acableNum +
                ", dcableNum=" + dcableNum +
                ", level='" + level + '\'' +
                ", fenshi_info=" + fenshi_info +
                ", distance='" + distance + '\'' +
                '}';
    }
}
