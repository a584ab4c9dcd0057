/*
 * Response data extending ResponseData for a charger search: the ChargerPoint results list, the
 * total count as a string, and a list of model strings.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class ChargerPointRes extends ResponseData {
    private List<ChargerPoint> results;

    /**
     * Kept as a string and set apart from results, so nothing here keeps it equal to
     * results.size(); parse it before doing arithmetic.
     */
    private String chargerssum;//搜索充电桩的总数量

    private List<String> model;

    public List<ChargerPoint> getResults() {
        return results;
    }

    public void setResults(List<ChargerPoint> results) {
        this.results = results;
    }

    public String getChargerssum() {
        return chargerssum;
    }

    public void setChargerssum(String chargerssum) {
        this.chargerssum = chargerssum;
    }

    public void setModel(List<String> model) {
        this.model = model;
    }

    public List<String> getModel() {
        return model;
    }
}
