/*
 * Binds a list of UserItemBean to RecyclerView rows inflated from item_main_me and writes each
 * entry's name into the row's name view. Each Vh registers itself as its row's click listener when
 * it is created. onClick looks up the bean at the holder's current adapter position and passes
 * bean and position to the listener given to setOnItemClickListener. setList swaps in a whole new
 * list and redraws every row.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.UserItemBean;
import com.calvetor.expo.interfaces.OnItemClickListener;

import java.util.List;

/**
 * The Me tab's menu: one row per entry, showing its name; a click hands the entry on.
 */
public class MainMeAdapter extends RecyclerView.Adapter<MainMeAdapter.Vh> {

    private final LayoutInflater mInflater;
    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<UserItemBean> mList;
    private OnItemClickListener<UserItemBean> mOnItemClickListener;

    public MainMeAdapter(Context context, List<UserItemBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<UserItemBean> listener) {
        mOnItemClickListener = listener;
    }

    public void setList(List<UserItemBean> list) {
        mList = list;
        // A full refresh, since nothing is known about which rows changed; without it the rows of
        // the old list would stay on screen.
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_me, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.mName.setText(mList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mName;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time rather than at bind time so a row moved by later updates reports
            // its current index; NO_POSITION, seen while a change is pending, drops the click.
            int position = getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    }
}
