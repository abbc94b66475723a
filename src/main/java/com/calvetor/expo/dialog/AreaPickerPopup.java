/*
 * Bottom popup that walks the user through province, city and area picks, loading each lower level
 * from ShrRegionDao by the id of the row just picked. Three RecyclerView pages sit in a ViewPager
 * whose page count follows tabTitles, so each click handler edits that list and then refreshes the
 * pager and selects a tab. Choices are kept as pairs of indexes, current and old, where -1 means
 * none, while each row's status flag drives its highlight. An area click dismisses the popup and
 * reports ids, then names, through AreaPickerViewCallback. setLatestAreaData replays saved ids
 * through the same click handlers.
 */
package com.calvetor.expo.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.calvetor.expo.AppContext;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.RegionAdapter;
import com.calvetor.expo.db.ShrRegion;
import com.calvetor.expo.db.ShrRegionDao;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import xyz.zpayh.adapter.OnItemClickListener;

/**
 * Bottom popup for picking a province, a city and an area on three tabbed pages. tabTitles holds the
 * tab titles, and its size is the page count. Pages therefore appear one at a time as each level
 * is chosen. The placeholder 请选择 marks the level still open.
 */
public class AreaPickerPopup extends BasePopupWindow {
    private static final String TAG = AreaPickerPopup.class.getSimpleName();
    private Context context;
    /**
     * Page views in province, city, area order; ViewPagerAdapter picks them by page position.
     */
    private List<View> views;
    private TabLayout tabLayout;
    private ViewPagerAdapter viewPagerAdapter;
    private RecyclerView provinceRecyclerView, cityRecyclerView, areaRecyclerView;
    private RegionAdapter regionProvinceAdapter, regionCityAdapter, regionAreaAdapter;

    private ShrRegionDao shrRegionDao;
    private AreaPickerViewCallback areaPickerViewCallback;
    /**
     * Owned by this popup and handed to the adapters once; they are cleared and refilled in place,
     * so the adapters keep the same list objects.
     */
    private List<ShrRegion> cityBeans, areaBeans;
    private List<ShrRegion> provinceBeans;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Index into the matching list of the row picked at each level, -1 when none is picked.
     */
    private int provinceSelected = -1, citySelected = -1, areaSelected = -1;
    /**
     * The previous pick at each level. The click handlers compare it with the current index to
     * tell a repeat pick from a change, and onPageSelected scrolls back to it.
     */
    private int oldProvinceSelected = -1, oldCitySelected = -1, oldAreaSelected = -1;


    /**
     * The province list is used as given, and onProvinceClick writes status flags into its rows.
     */
    public AreaPickerPopup(Context context, List<ShrRegion> provinceBeans) {
        super(context);
        this.context = context;
        this.provinceBeans = provinceBeans;
        setPopupGravity(Gravity.BOTTOM);
        setMinWidth(AppContext.width);
        initView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_pos_work_place);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical slide from 1.0 to 0 over 200, reversed on dismiss.
        return getTranslateVerticalAnimation(1.0f, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1.0f, 200);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Three separate inflations of one layout give each page its own RecyclerView.
        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null, false);
        View view2 = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null, false);
        View view3 = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null, false);
        provinceRecyclerView = view1.findViewById(R.id.recyclerview);
        cityRecyclerView = view2.findViewById(R.id.recyclerview);
        areaRecyclerView = view3.findViewById(R.id.recyclerview);

        views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        // Tabs are bound while tabTitles is still empty, so no tab exists yet; they are bound
        // again after the placeholder title is added below.
        tabLayout.setupWithViewPager(viewPager);
        //省级地址添加
        regionProvinceAdapter = new RegionAdapter(context);
        LinearLayoutManager provinceManager = new LinearLayoutManager(context);
        provinceRecyclerView.setLayoutManager(provinceManager);
        provinceRecyclerView.setAdapter(regionProvinceAdapter);
        regionProvinceAdapter.setData(provinceBeans);
        // Created before any row can be tapped, because onProvinceClick needs it to load cities.
        shrRegionDao = new ShrRegionDao(context);
        regionProvinceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                onProvinceClick(position);
            }
        });
        //市级地址添加
        cityBeans = new ArrayList<>();
        regionCityAdapter = new RegionAdapter(context);
        LinearLayoutManager cityListManager = new LinearLayoutManager(context);
        cityRecyclerView.setLayoutManager(cityListManager);
        cityRecyclerView.setAdapter(regionCityAdapter);
        regionCityAdapter.setData(cityBeans);
        regionCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                onCityClick(position);
            }
        });
        //区级县级地址添加
        areaBeans = new ArrayList<>();
        regionAreaAdapter = new RegionAdapter(context);
        LinearLayoutManager areaListManager = new LinearLayoutManager(context);
        areaRecyclerView.setLayoutManager(areaListManager);
        areaRecyclerView.setAdapter(regionAreaAdapter);
        regionAreaAdapter.setData(areaBeans);
        regionAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                onAreaClick(position);
                // Dismisses first, then reports the province, city and area ids in that order,
                // then the names in the same order. For example, rows with ids 11, 1101 and 110101
                // give callback(11, 1101, 110101). The three indexes are valid here, because area
                // rows exist only after a city pick, which in turn needs a province pick.
                // setAreaPickerViewCallback must have been called before an area row is tapped.
                dismiss();
                areaPickerViewCallback.callback(
                        provinceBeans.get(provinceSelected).getId(),
                        cityBeans.get(citySelected).getId(),
                        areaBeans.get(areaSelected).getId());
                areaPickerViewCallback.callbackName(
                        provinceBeans.get(provinceSelected).getName(),
                        cityBeans.get(citySelected).getName(),
                        areaBeans.get(areaSelected).getName());
            }
        });
        //ViewPager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Scrolls the page now shown to its last chosen row, or to the top when nothing
                // was chosen there.
                switch (position) {
                    case 0:
                        provinceRecyclerView.scrollToPosition(oldProvinceSelected != -1 ? oldProvinceSelected : 0);
                        break;
                    case 1:
                        cityRecyclerView.scrollToPosition(oldCitySelected != -1 ? oldCitySelected : 0);
                        break;
                    case 2:
                        areaRecyclerView.scrollToPosition(oldAreaSelected != -1 ? oldAreaSelected : 0);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // tabTitles starts with one placeholder, so only the province page shows until a province is
        // picked.
        tabTitles.add("请选择");
        // Tabs are rebuilt now that tabTitles holds a title, so getTabAt(0) exists.
        tabLayout.setupWithViewPager(viewPager);
        viewPagerAdapter.notifyDataSetChanged();
        // Shows the province page first.
        tabLayout.getTabAt(0).select();
        regionProvinceAdapter.notifyDataSetChanged();
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    public interface AreaPickerViewCallback {
        void callback(int... ids);

        void callbackName(String... names);
    }

    /**
     * Restores a saved choice by passing matching indexes to the click handlers. Any -1 id skips
     * the whole restore. A level is clicked again only when nothing is chosen there or the chosen
     * row has another id. The city and area lists are searched only after the level above has
     * filled them. For example, provinceId 5 found at index 2 calls onProvinceClick(2), which
     * loads the cities under id 5 before the city loop runs. An id with no match leaves that level
     * and the ones below as they were.
     */
    public void setLatestAreaData(int provinceId, int cityId, int areaId) {
        if (provinceId != -1 && cityId != -1 && areaId != -1) {
            if (provinceSelected == -1 || provinceId != provinceBeans.get(provinceSelected).getId()) {
                for (int i = 0; i < provinceBeans.size(); i++) {
                    ShrRegion model = provinceBeans.get(i);
                    if (model.getId() == provinceId) {
                        onProvinceClick(i);
                        break;
                    }
                }
            }
            if (cityBeans != null && !cityBeans.isEmpty()) {
                if (citySelected == -1 || cityId != cityBeans.get(citySelected).getId()) {
                    for (int i = 0; i < cityBeans.size(); i++) {
                        ShrRegion model = cityBeans.get(i);
                        if (model.getId() == cityId) {
                            onCityClick(i);
                            break;
                        }
                    }
                }
                if (areaBeans != null && !areaBeans.isEmpty()) {
                    if (areaSelected == -1 || areaId != areaBeans.get(areaSelected).getId()) {
                        for (int i = 0; i < areaBeans.size(); i++) {
                            ShrRegion model = areaBeans.get(i);
                            if (model.getId() == areaId) {
                                onAreaClick(i);
                                // Ends the restore once the area is set, since this is the last
                                // level.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * First pick: tabTitles goes from [请选择] to [请选择, name] and then becomes [name, 请选择]. Picking a
     * different province clears both lower lists, resets their indexes and trims the titles
     * back to two. Picking the same one again keeps the lower choices.
     */
    private void onProvinceClick(int position) {
        // The new row is flagged before the old one is unflagged, so a repeat pick of the same row
        // keeps its flag.
        provinceBeans.get(position).setStatus(true);
        provinceSelected = position;

        // Three cases: first pick (old index -1), a different province, or the same province
        // again, which skips all reloading.
        if (oldProvinceSelected != -1) {
            if (oldProvinceSelected != provinceSelected) {
                provinceBeans.get(oldProvinceSelected).setStatus(false);
                Log.e(TAG, "清空");
                oldCitySelected = -1;
                oldAreaSelected = -1;
                citySelected = -1;
                areaSelected = -1;
                cityBeans.clear();
                areaBeans.clear();
                regionProvinceAdapter.notifyDataSetChanged();
                // Cities are loaded, with the picked province's id as parent_id, into the same
                // list object the city adapter already holds.
                cityBeans.addAll(shrRegionDao.queryCityByPro(provinceBeans.get(provinceSelected).getId()));
                regionCityAdapter.setData(cityBeans);
                tabTitles.set(0, provinceBeans.get(position).getName());
            }
        } else {
            regionProvinceAdapter.notifyDataSetChanged();
            cityBeans.addAll(shrRegionDao.queryCityByPro(provinceBeans.get(provinceSelected).getId()));
            regionCityAdapter.setData(cityBeans);
            tabTitles.add(provinceBeans.get(position).getName());
        }

        if (tabTitles.size() == 1) {
            tabTitles.add("请选择");
        } else if (tabTitles.size() > 1) {
            // Slot 0 always gets the province name.
            tabTitles.set(0, provinceBeans.get(position).getName());
            // On a repeat pick, position equals oldProvinceSelected, so the city and area titles
            // are kept.
            if (position != oldProvinceSelected) {
                tabTitles.set(1, "请选择");
                if (tabTitles.size() == 3) {
                    tabTitles.remove(2);
                }
            }
        }
        viewPagerAdapter.notifyDataSetChanged();
        // Moves to the city page, which exists now that tabTitles has at least two titles.
        tabLayout.getTabAt(1).select();
        // Recorded last, so the comparisons above still see the previous pick.
        oldProvinceSelected = provinceSelected;
    }

    /**
     * Needs a chosen province, so tabTitles has at least two entries for set(1). A different city
     * clears the area list and reloads it. The area tab title always resets to 请选择, even for the
     * same city.
     */
    private void onCityClick(int position) {
        cityBeans.get(position).setStatus(true);
        citySelected = position;

        // Unlike onProvinceClick, oldCitySelected is updated inside each branch. On a repeat pick
        // neither branch runs, so the loaded areas stay.
        if (oldCitySelected != -1) {
            if (oldCitySelected != citySelected) {
                cityBeans.get(oldCitySelected).setStatus(false);
                Log.e(TAG, "清空");
                oldCitySelected = citySelected;
                oldAreaSelected = -1;
                areaSelected = -1;
                areaBeans.clear();
                regionCityAdapter.notifyDataSetChanged();
                areaBeans.addAll(shrRegionDao.queryAreaByCity(cityBeans.get(citySelected).getId()));
                regionAreaAdapter.setData(areaBeans);
                tabTitles.set(1, cityBeans.get(position).getName());
            }
        } else {
            oldCitySelected = citySelected;
            tabTitles.set(1, cityBeans.get(position).getName());
            regionCityAdapter.notifyDataSetChanged();
            // On a first city pick the area list is empty, either from the start or because a
            // province change cleared it, so addAll fills it from scratch.
            areaBeans.addAll(shrRegionDao.queryAreaByCity(cityBeans.get(citySelected).getId()));
            regionAreaAdapter.setData(areaBeans);
        }
        // The list is made three titles long: with two titles the placeholder is appended, and
        // with three any earlier area name in slot 2 is overwritten.
        if (tabTitles.size() == 2) {
            tabTitles.add("请选择");
        } else if (tabTitles.size() == 3) {
            tabTitles.set(2, "请选择");
        }
        viewPagerAdapter.notifyDataSetChanged();
        // Moves to the area page so the new area list is visible.
        tabLayout.getTabAt(2).select();
    }

    /**
     * Reachable only after a city pick, which makes tabTitles three long for set(2). The previous
     * area's status flag is cleared so only one row stays marked.
     */
    private void onAreaClick(int position) {
        // The title is written and the pager refreshed before the flags change; the tab count
        // stays three.
        tabTitles.set(2, areaBeans.get(position).getName());
        viewPagerAdapter.notifyDataSetChanged();
        areaBeans.get(position).setStatus(true);
        areaSelected = position;
        // Comparing with position keeps a repeat tap on the same row from clearing the flag just
        // set.
        if (oldAreaSelected != -1 && oldAreaSelected != position) {
            areaBeans.get(oldAreaSelected).setStatus(false);
        }
        oldAreaSelected = areaSelected;
        regionAreaAdapter.notifyDataSetChanged();
    }

    public class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count follows the titles. tabTitles never grows past three, which matches the
            // three views.
            return tabTitles != null ? tabTitles.size() : 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the page view itself, as returned by instantiateItem.
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles != null ? tabTitles.get(position) : "请选择";
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The same view instances from views are added here and removed in destroyItem, so a
            // page's list and scroll state survive being taken off screen.
            container.addView(views.get(position));
            Log.e("AreaPickView", "------------instantiateItem");
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
            Log.e("AreaPickView", "------------destroyItem");
        }
    }

}
