/*
 * Exercises AreaPickerPopup's three-level province, city and area choice on a SettingActivity, fed
 * with the provinces from ShrRegionDao. The @Before hook shows the popup and records every
 * callback value in picked; the tests expect the three ids from callback before the three names
 * from callbackName. tabs reads the TabLayout titles, where 请选择 marks the level still open. tap
 * finds a row by name across the ViewPager's lists and clicks it. After each step the main looper
 * is advanced 300 ms, so later reads see the result of the posted work.
 */
package com.calvetor.expo.dialog;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.calvetor.expo.R;
import com.calvetor.expo.activity.SettingActivity;
import com.calvetor.expo.adapter.RegionAdapter;
import com.calvetor.expo.db.ShrRegion;
import com.calvetor.expo.db.ShrRegionDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerPopupTest {

    private AreaPickerPopup popup;
    /**
     * Holds Integers and Strings together so one list can be compared with the mixed expected
     * list.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void show() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        popup = new AreaPickerPopup(activity, new ShrRegionDao(activity).queryProvince());
        popup.setAreaPickerViewCallback(new AreaPickerPopup.AreaPickerViewCallback() {
            @Override
            public void callback(int... ids) {
                for (int id : ids) {
                    picked.add(id);
                }
            }

            @Override
            public void callbackName(String... names) {
                picked.addAll(Arrays.asList(names));
            }
        });
        popup.showPopupWindow();
        idle();
    }

    /**
     * idleFor advances the main looper's clock by 300 ms and runs everything due within that
     * window.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private List<String> tabs() {
        TabLayout tabLayout = popup.findViewById(R.id.tablayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            out.add(tabLayout.getTabAt(i).getText().toString());
        }
        return out;
    }

    /** Taps the row named name (names are unique across the levels); false when no list shows it. */
    public static boolean tap(ViewPager pager, String name) {
        // Idles first so the lists created by the previous step are pager children before the
        // search.
        idle();
        // Only pages the pager currently holds as children are searched, so a level whose page is
        // not attached returns false.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerview);
            List<ShrRegion> rows = ((RegionAdapter) list.getAdapter()).getData();
            for (int p = 0; p < rows.size(); p++) {
                if (rows.get(p).getName().equals(name)) {
                    // findViewHolderForAdapterPosition returns null for a row that is not laid
                    // out, so this click needs the named row to be on screen.
                    list.findViewHolderForAdapterPosition(p).itemView.performClick();
                    idle();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean tap(String name) {
        return tap((ViewPager) popup.findViewById(R.id.viewpager), name);
    }

    @Test
    public void provinceCityAreaGiveIdsAndNames() {
        assertEquals(Arrays.asList("请选择"), tabs());
        tap("浙江省");
        assertEquals(Arrays.asList("浙江省", "请选择"), tabs());
        tap("杭州市");
        assertEquals(Arrays.asList("浙江省", "杭州市", "请选择"), tabs());
        tap("西湖区");
        assertEquals(Arrays.asList("浙江省", "杭州市", "西湖区"), tabs());
        // Three ids, then three names, each in province, city, area order.
        assertEquals(Arrays.<Object>asList(330000, 330100, 330106, "浙江省", "杭州市", "西湖区"), picked);
    }

    @Test
    public void anotherProvinceClearsTheLowerLists() {
        tap("浙江省");
        tap("杭州市");
        TabLayout tabLayout = popup.findViewById(R.id.tablayout);
        // Reselects the province tab so another province can be picked; the city and area tabs of
        // the old choice must then disappear.
        tabLayout.getTabAt(0).select();
        idle();
        tap("广东省");
        assertEquals(Arrays.asList("广东省", "请选择"), tabs());
        // 宁波市 belongs to 浙江省, so after switching to 广东省 no attached list may contain it.
        assertFalse(tap("宁波市"));
        tap("深圳市");
        tap("南山区");
        assertEquals(Arrays.<Object>asList(440000, 440300, 440305, "广东省", "深圳市", "南山区"), picked);
    }

    @Test
    public void setLatestAreaDataReplaysAChoiceAfterAnotherProvince() {
        tap("浙江省");
        tap("宁波市");
        tap("鄞州区");
        popup.showPopupWindow();
        ((TabLayout) popup.findViewById(R.id.tablayout)).getTabAt(0).select();
        tap("广东省");
        // Passes the ids of the first choice after another province was picked; the tabs must be
        // rebuilt for that choice without any taps.
        popup.setLatestAreaData(330000, 330200, 330212);
        idle();
        assertEquals(Arrays.asList("浙江省", "宁波市", "鄞州区"), tabs());
        // Clears the record so only the callbacks from the next tap are compared.
        picked.clear();
        tap("鄞州区");
        assertEquals(Arrays.<Object>asList(330000, 330200, 330212, "浙江省", "宁波市", "鄞州区"), picked);
    }
}
