/*
 * Feeds an ExpandableListView two levels of LiveClassBean: group i is mGroupList's entry i and its
 * rows are mChildList's entry i. The list asks getGroupCount and getChildrenCount for sizes, then
 * getGroupView and getChildView for rows. Both row methods go through text(), which reuses or
 * inflates a stock Android layout and writes the bean's name into its text1 view. Ids come from
 * the beans' own ids, and hasStableIds declares them stable.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calvetor.expo.bean.LiveClassBean;

import java.util.List;

/**
 * The live classes: groupList's classes, each with childList's entry at the same index as its
 * children (a null entry: none). Every child can be picked.
 */
public class LiveClassExpandAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    private final List<LiveClassBean> mGroupList;
    /**
     * Indexed in step with mGroupList, so both lists need the same order, and this one at least
     * the same length, for every group position to find its children.
     */
    private final List<List<LiveClassBean>> mChildList;

    public LiveClassExpandAdapter(Context context, List<LiveClassBean> groupList, List<List<LiveClassBean>> childList) {
        mInflater = LayoutInflater.from(context);
        mGroupList = groupList;
        mChildList = childList;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<LiveClassBean> children = mChildList.get(groupPosition);
        // A null entry counts as zero children, e.g. mChildList.get(2) == null makes group 2
        // appear with nothing under it.
        return children == null ? 0 : children.size();
    }

    @Override
    public LiveClassBean getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public LiveClassBean getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // True because ids come from the beans rather than from positions, so the list may match
        // rows by id across data changes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_list_item_1, convertView, parent, getChild(groupPosition, childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View text(int layout, View convertView, ViewGroup parent, LiveClassBean bean) {
        // Reuses the recycled row when one is passed, otherwise inflates with parent for layout
        // params but without attaching, as the list adds the view itself; both stock layouts carry
        // android.R.id.text1.
        View view = convertView != null ? convertView : mInflater.inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getName());
        return view;
    }
}
