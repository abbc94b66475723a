/*
 * Reports a click on a list item with its value and position.
 */
package com.calvetor.expo.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
