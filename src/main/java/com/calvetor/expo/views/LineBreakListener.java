/*
 * Callback carrying a clicked position together with the label list it indexes.
 */
package com.calvetor.expo.views;

import java.util.List;

public interface LineBreakListener {
    public void onClick(int position, List<String> labels);
}
