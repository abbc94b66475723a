/*
 * Base of the live room's player views: subclasses supply the layout and all playback, cover and
 * container behaviour, while this class owns the inflated view and scopes lookups to it.
 */
package com.calvetor.expo.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetor.expo.interfaces.LifeCycleAdapter;

/**
 * The live room's player: the constructor puts getLayoutId() into the parent; the room then calls
 * init(), setCover and play, and passes its lifecycle to getLifeCycleListener().
 */
public abstract class LiveRoomPlayViewHolder {

    protected Context mContext;
    protected View mContentView;
    /**
     * Stays null unless a subclass assigns it, and getLifeCycleListener returns it as it is.
     */
    protected LifeCycleAdapter mLifeCycleListener;

    public LiveRoomPlayViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        // getLayoutId() runs here, before subclass fields are initialized, so it must not depend
        // on them; inflating against the parent without attaching gives the view the parent's
        // layout params.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        parentView.addView(mContentView);
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public LifeCycleAdapter getLifeCycleListener() {
        return mLifeCycleListener;
    }

    public abstract void hideCover();

    public abstract void setCover(String coverUrl);

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void play(String url);

    public abstract void Rplay(String url);

    public abstract void release();

    public abstract void stopPlay();

    public abstract ViewGroup getSmallContainer();

    public abstract ViewGroup getRightContainer();

    public abstract ViewGroup getPkContainer();

    public abstract void changeToLeft();

    public abstract void changeToBig();
}
