/*
 * Stand-in for the zpayh RecyclerView adapter library (not served by any registry): the members the
 * app calls, written from its callers. getLayoutRes(position) gives each row's layout (also its view
 * type); bind(holder, layoutRes) runs once per created holder; convert fills a row.
 */
package xyz.zpayh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public abstract int getLayoutRes(int index);

    public abstract void convert(BaseViewHolder holder, T data, int index);

    public abstract void bind(BaseViewHolder holder, int layoutRes);

    @Override
    public int getItemViewType(int position) {
        return getLayoutRes(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        bind(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Shows the given list itself: later changes to it show after a notify.
     */
    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * The item at index, or null out of range.
     */
    public T getData(int index) {
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void removeData(int index) {
        if (index >= 0 && index < mData.size()) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }
}
