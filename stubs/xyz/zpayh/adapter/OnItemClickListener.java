/*
 * Stand-in for the zpayh RecyclerView adapter library (not served by any registry): the members the
 * app calls, written from its callers.
 */
package xyz.zpayh.adapter;

import android.support.annotation.NonNull;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(@NonNull View view, int adapterPosition);
}
