/*
 * Lets the user pick a live class from a two-level list and returns the pick to the calling
 * activity as a result. The class tree comes from the app config through AppConfig.getConfig.
 * initAdapterList splits it into groupList for the top-level classes and childList for each
 * group's sub-classes, and both lists feed LiveClassExpandAdapter. Clicking a group that has no
 * children, or clicking any child, puts "classID" and "className" into the result intent, sets
 * RESULT_OK and finishes.
 */
package com.calvetor.expo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.LiveClassExpandAdapter;
import com.calvetor.expo.bean.ConfigBean;
import com.calvetor.expo.bean.LiveClassBean;
import com.calvetor.expo.interfaces.CommonCallback;
import com.calvetor.expo.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveChooseClassActivity extends AbsActivity implements OnItemClickListener<LiveClassBean> {

    private ExpandableListView expandableListView;
    /**
     * Top-level classes; replaced by the config's own list once it arrives.
     */
    private List<LiveClassBean> groupList = new ArrayList<>();
    /**
     * Entry i holds the sub-classes of groupList entry i, so both lists must stay in the same
     * order.
     */
    private List<List<LiveClassBean>> childList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_choose_class;
    }

    @Override
    protected void main() {
        setTitle("选择分类");
        expandableListView = findViewById(R.id.expand_listview);

        // The adapter and the group listener are set only once the config returns a non-empty
        // class list; with a null config or an empty list the view gets no adapter.
        AppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean configBean) {
                if (configBean != null){
                    List<LiveClassBean> list = configBean.getLiveclassOneTwo();
                    if (list != null && list.size() != 0){
                        initAdapterList(list);
                        LiveClassExpandAdapter liveClassExpandAdapter = new LiveClassExpandAdapter(LiveChooseClassActivity.this, groupList, childList);
                        expandableListView.setAdapter(liveClassExpandAdapter);
                        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
                                // A class with sub-classes opens or closes to show them; one
                                // without is picked itself.
                                if (liveClassExpandAdapter.getChildrenCount(position) > 0) {
                                    return false;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("classID", groupList.get(position).getId());
                                intent.putExtra("className", groupList.get(position).getName());
                                setResult(RESULT_OK, intent);
                                finish();
                                return true;
                            }
                        });
                    }
                }
            }
        });
        // Set at once, whether or not the config has arrived; the listener reads childList only
        // when a child is clicked.
        setChildClickListener();
    }

    private void setChildClickListener() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();
                intent.putExtra("classID", childList.get(groupPosition).get(childPosition).getId());
                intent.putExtra("className", childList.get(groupPosition).get(childPosition).getName());
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        });
    }

    private void initAdapterList(List<LiveClassBean> list){
            // groupList takes the config's list directly, and childList gets one sub-class list
            // per group, added in group order.
            groupList = list;
            for (int i = 0; i < groupList.size(); i++){
                childList.add(groupList.get(i).getList());
            }
    }

    /**
     * Picks go through the list's group and child listeners, so this interface callback does
     * nothing.
     */
    @Override
    public void onItemClick(LiveClassBean bean, int position) {

    }
}
