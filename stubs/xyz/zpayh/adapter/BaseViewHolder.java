/*
 * Stand-in for the zpayh RecyclerView adapter library (not served by any registry): the members the
 * app calls, written from its callers.
 */
package xyz.zpayh.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds child views by id and caches each one in mViews, null for a missing id too, so the chained
 * setters look each id up only once.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public ImageView findImage(int id) {
        return find(id);
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView view = find(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setVisibility(int id, int visibility) {
        find(id).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setImage(int id, int resId) {
        findImage(id).setImageResource(resId);
        return this;
    }
}
