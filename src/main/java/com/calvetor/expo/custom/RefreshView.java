/*
 * The DataHelper supplies both the adapter and the data. load asks it for a page, and each reply
 * is checked against a request counter so that only the newest request's reply is applied. Page 1
 * replaces the adapter's rows and shows or hides the no-data view. Later pages are appended while
 * they bring rows. setDataHelper must come before initData, since load reads mDataHelper without a
 * null check and the scroll listener reaches load directly.
 */
package com.calvetor.expo.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calvetor.expo.R;
import com.calvetor.expo.adapter.RefreshAdapter;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads itself page by page through its DataHelper: initData (or a pull down) loads
 * page 1 and replaces the rows, showing the no-data layout when it is empty; scrolling to the end
 * loads the next page and appends it, until a page comes back empty.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RefreshView extends FrameLayout {

    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefresh(List<T> list);

        void onNoData(boolean noData);

        void onLoadDataCompleted(int dataCount);
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private int mNoDataLayoutId;
    private View mNoDataView;
    private DataHelper mDataHelper;
    // mHasMore is set from the last reply: false after an empty page, which stops scroll loading
    // until page 1 is loaded again.
    private boolean mLoadMoreEnable = true;
    private boolean mHasMore;
    // mLoading stays true from the start of a request until its own reply or error. It keeps the
    // scroll listener from starting a second page request.
    private boolean mLoading;
    private int mPage;
    // The number of the newest request. A reply whose captured number differs is dropped without
    // touching any state.
    private int mRequest;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page loads only while the user scrolls down (dy > 0) and the list can
                // scroll no further down.
                if (dy > 0 && mLoadMoreEnable && mHasMore && !mLoading && !recyclerView.canScrollVertically(1)) {
                    load(mPage + 1);
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        mSwipeRefreshLayout.setEnabled(refreshEnable);
    }

    public void setNoDataLayoutId(int noDataLayoutId) {
        mNoDataLayoutId = noDataLayoutId;
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
        mRecyclerView.setAdapter(dataHelper.getAdapter());
    }

    public void initData() {
        if (mDataHelper != null) {
            load(1);
        }
    }

    private void load(final int page) {
        mLoading = true;
        // For example, a pull down during a page 3 load makes request 5 where the page 3 load was
        // request 4. The page 3 reply is then ignored, and mLoading is cleared by request 5's
        // reply.
        final int request = ++mRequest;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (request != mRequest) {
                    return;
                }
                // This runs before the code check, so a failed reply also stops the spinner and
                // frees the next load.
                done();
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                List list = mDataHelper.processData(info);
                if (list == null) {
                    list = new ArrayList();
                }
                mHasMore = !list.isEmpty();
                if (page == 1) {
                    mPage = 1;
                    mDataHelper.getAdapter().setList(list);
                    showNoData(list.isEmpty());
                    mDataHelper.onRefresh(list);
                    mDataHelper.onNoData(list.isEmpty());
                } else {
                    // When a later page is empty, mPage keeps the last page that had rows. For
                    // example, an empty page 4 leaves mPage at 3, and no rows are added.
                    if (mHasMore) {
                        mPage = page;
                        mDataHelper.getAdapter().insertList(list);
                    }
                    mDataHelper.onLoadDataCompleted(list.size());
                }
            }

            @Override
            public void onError() {
                if (request == mRequest) {
                    done();
                }
            }
        });
    }

    private void done() {
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showNoData(boolean noData) {
        // The no-data view is inflated once, on the first empty page 1, and only when a layout id
        // was set. After that it is only shown or hidden.
        if (mNoDataView == null && noData && mNoDataLayoutId != 0) {
            mNoDataView = LayoutInflater.from(getContext()).inflate(mNoDataLayoutId, this, false);
            addView(mNoDataView);
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(noData ? VISIBLE : GONE);
        }
    }
}
