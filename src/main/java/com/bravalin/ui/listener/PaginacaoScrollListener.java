/*
 * Connects EndlessScrollListener to the activity. hasMore asks the activity, and loadMore shows
 * the list's loading indicator before asking for the page.
 */
package com.bravalin.ui.listener;

import android.widget.AbsListView;

import com.bravalin.ui.interfaces.ActivityComPaginacao;

/**
 * Scroll listener that loads further pages through an {@link ActivityComPaginacao}.
 * 
 * @see EndlessScrollListener
 */
public class PaginacaoScrollListener extends EndlessScrollListener {

    private ActivityComPaginacao paginatedActivity;

    /**
     * Uses a threshold of 5 rows below the visible area.
     */
    public PaginacaoScrollListener(ActivityComPaginacao paginacao){
        this(paginacao, 5);
    }

    protected PaginacaoScrollListener(ActivityComPaginacao paginatedActivity, int visibleThreshold) {
        super(visibleThreshold);

        this.paginatedActivity = paginatedActivity;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Both overrides only delegate to the parent's behaviour.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}

    @Override
    protected boolean hasMore() {
        return paginatedActivity.hasMoreItems();
    }

    @Override
    protected void loadMore(int page) {
        // The indicator is shown before the load starts. page is the parent's count of completed
        // loads: it becomes 1 when the first data arrives, so the first call here is loadPage(1).
        paginatedActivity.getListView().showLoadingIndicator();

        paginatedActivity.loadPage(page);
    }
}
