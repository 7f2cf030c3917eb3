package com.bravalin.ui.listener;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Asks for the next page when the user scrolls near the end. The view must be a ListView, because
 * of the cast in onScroll.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold;
    // The current offset index of data you have loaded
    private int currentPage;
    // The total number of items in the dataset after the last load
    private int previousTotal;
    // True if we are still waiting for the last set of data to load.
    private boolean loading;

    public EndlessScrollListener() {
        this(5);
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
        this.currentPage = 0;
        this.previousTotal = 0;
        // Starting as loading means the first rows to appear count as page 1 loaded, not as a
        // trigger.
        this.loading = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        ListView listView = (ListView) view;
        int headerViewsCount = listView.getHeaderViewsCount();
        int footerViewsCount = listView.getFooterViewsCount();

        // Only data rows are counted, so header and footer views never look like a finished load.
        int totalItemCountWithoutHeaderAndFooter = totalItemCount - headerViewsCount - footerViewsCount;

        // An empty list means the rows were cleared for a new search, so paging starts over as in
        // the constructor.
        if (totalItemCountWithoutHeaderAndFooter == 0) {
            currentPage = 0;
            previousTotal = 0;
            loading = true;
        }

        // A load that adds no rows leaves loading true, so no further page is requested.
        if (loading && totalItemCountWithoutHeaderAndFooter > previousTotal) {
            // If it's still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            loading = false;
            previousTotal = totalItemCountWithoutHeaderAndFooter;
            currentPage++;
        }

        // Example with threshold 5 and one footer: first 10, visible 6, total 22 gives 10+6+5 = 21
        // ≥ 21, so a load starts.
        if (!loading && hasMore() && (firstVisibleItem + visibleItemCount + visibleThreshold) >= (totalItemCount - footerViewsCount)) {
            // Load the next page of items
            loading = true;
            loadMore(currentPage);
        }
    }

    protected abstract void loadMore(int page);

    protected abstract boolean hasMore();
}
