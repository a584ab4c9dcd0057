package com.neusoft.denza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.neusoft.denza.model.Area;
import com.neusoft.denza.model.City;
import com.neusoft.denza.model.Privince;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The dealer filter's area list: the shape DealerActivity's popup relies on. */
@RunWith(RobolectricTestRunner.class)
public class AreaDataTest {

    @Test
    public void allComesFirstThenProvincesWhoseCitiesStartWithAllAndHoldTheirDistricts() {
        List<Privince> provinces = AreaData.readAreaData(RuntimeEnvironment.getApplication());
        assertTrue(provinces.size() > 1);
        // index 0: "全部" clears the filter, with no cities (DealerActivity keeps it at 0 and puts the located province at 1)
        assertEquals("全部", provinces.get(0).getName());
        assertTrue(provinces.get(0).getCitys().isEmpty());

        Privince guangdong = null;
        for (Privince p : provinces.subList(1, provinces.size())) {
            assertFalse(p.getNameEn().isEmpty());
            // city 0 is "全部"/"ALL" (the whole province, sent as an empty city); the others have districts
            assertEquals("全部", p.getCitys().get(0).getName());
            assertEquals("ALL", p.getCitys().get(0).getNameEn());
            assertTrue(p.getCitys().get(0).getArras().isEmpty());
            for (City c : p.getCitys().subList(1, p.getCitys().size())) {
                assertFalse(c.getNameEn().isEmpty());
                assertFalse(c.getArras().isEmpty());
            }
            if (p.getName().equals("广东省")) {
                guangdong = p;
            }
        }
        // the located "广东省"/"深圳市" (AMap names) are found by contains(), as DealerActivity matches them
        List<String> cities = new ArrayList<>();
        for (City c : guangdong.getCitys()) {
            cities.add(c.getName());
        }
        assertTrue(cities.contains("深圳市"));
        City shenzhen = guangdong.getCitys().get(cities.indexOf("深圳市"));
        List<String> districts = new ArrayList<>();
        for (Area a : shenzhen.getArras()) {
            districts.add(a.getName() + "/" + a.getNameEn());
        }
        assertTrue(districts.toString(), districts.contains("福田区/Futian District"));
    }
}
