/*
 * Checks ShrRegionDao's queries against the region table it reads: the order of the province list,
 * the cities of a province code, the areas of a city code, lookup by id, and the total row count.
 * In the expected data, 440000 leads to city 440300 (深圳市) and then to area 440305.
 */
package com.calvetor.expo.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShrRegionDaoTest {

    /**
     * Keeps the order of the query result, so the list assertions also check the order the DAO
     * returns.
     */
    private static List<String> names(List<ShrRegion> list) {
        List<String> out = new ArrayList<>();
        for (ShrRegion r : list) {
            out.add(r.getName());
        }
        return out;
    }

    @Test
    public void queriesTheShippedRegionTable() {
        ShrRegionDao dao = new ShrRegionDao(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("北京", "上海", "浙江省", "广东省"), names(dao.queryProvince()));
        assertEquals(Arrays.asList("广州市", "深圳市", "佛山市"), names(dao.queryCityByPro(440000)));
        assertEquals(Arrays.asList("上城区", "西湖区", "滨江区"), names(dao.queryAreaByCity(330100)));
        assertEquals("南山区", dao.queryById(440305).getName());
        // An id with no row gives null. Asking for the cities of an area code such as 330106 gives
        // an empty list, not null.
        assertNull(dao.queryById(1));
        assertEquals(0, dao.queryCityByPro(330106).size());
        assertEquals(29, dao.queryAll().size());
    }
}
