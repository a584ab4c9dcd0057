/*
 * Holds five mutable strings (id, user_id, zhan_id, zhan_name, zhan_address) with getters, setters
 * and a toString. It shares the zhan_id, zhan_name and zhan_address names with Zhan, but nothing
 * here links or copies values between the two classes. CollectionEvent carries it as its payload.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

public class ZhanCollectionBean {

    private String id;
    private String user_id;
    /**
     * zhan_id and id are separate values; no code here ties one to the other.
     */
    private String zhan_id;
    private String zhan_name;
    private String zhan_address;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    @Override
    public String toString() {
        // Every field is printed in single quotes, so unset fields appear as 'null'.
        return "ZhanCollectionBean{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", zhan_id='" + zhan_id + '\'' +
                ", zhan_name='" + zhan_name + '\'' +
                ", zhan_address='" + zhan_address + '\'' +
                '}';
    }
}
