/*
 * Generic RecyclerView adapter that owns its own ArrayList and leaves subclasses only a row layout
 * id and a bindView that fills one row from one bean. setList replaces the contents and redraws
 * everything, while insertList appends and announces just the new range, so rows already shown
 * stay in place. Click handling is wired once per holder in onCreateViewHolder, not on every bind.
 */
package com.calvetor.expo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetor.expo.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a RefreshView: setList puts in the first page, insertList appends a later one. A tap on
 * a row hands its bean and position to the OnItemClickListener.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * Elements are copied in by setList and insertList, so later changes to a caller's list do not
     * reach the adapter.
     */
    protected List<T> mList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        mContext = context;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View itemView, T bean);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void insertList(List<T> list) {
        // Size before the append is the first new position; e.g. with 20 rows and 10 added,
        // positions 20 to 29 are announced as inserted.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is taken at click time so it matches mList after inserts; NO_POSITION
                // means the holder is mid-change and the click is dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(holder.itemView, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
