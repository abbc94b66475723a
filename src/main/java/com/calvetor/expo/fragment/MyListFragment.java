package com.calvetor.expo.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab page that loads its data once it is shown: isFragmentVisible follows the visible hint, and
 * lazyLoad runs on each change.
 */
public abstract class MyListFragment extends Fragment {

    protected boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
        lazyLoad();
    }

    protected abstract void lazyLoad();
}
