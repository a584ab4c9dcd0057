/*
 * Carries the two strings supplier_sql and supplier_string, both set by the only constructor and
 * replaceable later through setters. The class does not inspect, check or combine them.
 */
package com.solbelio.chargingpilesdk.model.entity.eventbus;

public class CheckDBEvent {
    private String supplier_sql;
    private String supplier_string;

    public CheckDBEvent(String supplier_sql, String supplier_string) {
        this.supplier_sql = supplier_sql;
        this.supplier_string = supplier_string;
    }

    public String getSupplier_sql() {
        return supplier_sql;
    }

    public String getSupplier_string() {
        return supplier_string;
    }

    public void setSupplier_sql(String supplier_sql) {
        this.supplier_sql = supplier_sql;
    }

    public void setSupplier_string(String supplier_string) {
        this.supplier_string = supplier_string;
    }
}
