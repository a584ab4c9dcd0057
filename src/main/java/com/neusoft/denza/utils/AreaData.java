/*
 * Loads the province, city and district list from the area.json asset with Gson into a List of
 * Privince. The file is read again on every call, with no caching, and an IOException or a null
 * result leaves the empty list.
 */
package com.neusoft.denza.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.denza.model.Privince;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据（经销商筛选用），来自 assets/area.json。
 * 第 0 项是“全部”（没有城市）；每个省的城市第 0 项也是“全部”（name 全部，nameEn ALL，没有区县）。
 */
public class AreaData {

    private static final String AREA_FILE = "area.json";

    /**
     * 读取省市区列表，较慢，在子线程调用；读取失败时返回空列表
     */
    public static List<Privince> readAreaData(Context context) {
        List<Privince> privinces = new ArrayList<>();
        // try-with-resources closes the reader, and with it the asset stream, even when reading
        // fails.
        try (Reader reader = new InputStreamReader(context.getAssets().open(AREA_FILE), "UTF-8")) {
            List<Privince> data = new Gson().fromJson(reader, new TypeToken<List<Privince>>() {
            }.getType());
            // If Gson yields null, as it does for an empty file, the empty list created above is
            // returned.
            if (data != null) {
                privinces = data;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return privinces;
    }
}
