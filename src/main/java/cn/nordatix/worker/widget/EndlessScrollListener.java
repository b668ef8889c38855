package cn.nordatix.worker.widget;

import android.widget.AbsListView;

/**
 * Scroll listener for lists that grow page by page: when the user scrolls within a few rows of
 * the end, onLoadMore is called once for the next page; it is called again only after the list
 * has grown.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /** Rows left below the visible ones when the next page is asked for. */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrunk list (e.g. cleared adapter) starts the count again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // The previous page has arrived once the list has grown.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Asks for the next page.
     *
     * @param page            the page to load; the rows there at the first scroll count as page 1
     * @param totalItemsCount rows in the list now (footer included)
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
