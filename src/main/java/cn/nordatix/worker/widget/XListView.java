package cn.nordatix.worker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;

/**
 * ListView with pull-to-refresh and load-more. Pulling the top of the list down past the header's
 * height and letting go asks the listener to refresh; pulling the end of the list up, scrolling to
 * its end, or tapping the footer asks it to load more. The owner ends either with stopRefresh or
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /** A pull moves the header or footer by the finger's distance divided by this. */
    private static final float OFFSET_RADIO = 1.8f;

    private float mLastY = -1;
    private int mScrollState = SCROLL_STATE_IDLE;
    private IXListViewListener mListViewListener;

    private View mHeaderView;
    private View mHeaderContainer;
    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgressBar;
    private TextView mHeaderHint;
    /** Height of the header's content: a pull beyond it starts a refresh. */
    private int mHeaderViewHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgressBar;
    private TextView mFooterHint;
    /** Footer pull (bottom margin) beyond which letting go loads more. */
    private int mPullLoadMoreDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContainer = mHeaderView.findViewById(R.id.xlistview_header_container);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mPullLoadMoreDelta = getResources().getDimensionPixelSize(R.dimen.xlistview_pull_load_more_delta);
        // Load-more stays off until the owner turns it on.
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after the header, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /** Turns pull-to-refresh on or off. */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /** Turns load-more on (footer shown, tap or pull loads) or off (footer hidden). */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
            mFooterView.setClickable(false);
        } else {
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Ends a refresh: the header closes. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
            setHeaderState(STATE_NORMAL);
        }
    }

    /** Ends a load-more: the footer shows its hint again. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // At the top, pulling down opens the header.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // At the end, pulling up lifts the footer.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    setFooterBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll by the user that comes to rest with the footer in sight loads more.
        if (scrollState == SCROLL_STATE_IDLE && mScrollState != SCROLL_STATE_IDLE
                && mEnablePullLoad && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its top while the header grows.
        setSelection(0);
    }

    /** Closes the header, or leaves just its content showing while a refresh runs. */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        setHeaderVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
    }

    private void setHeaderState(int state) {
        if (state == mHeaderState) {
            return;
        }
        if (state == STATE_LOADING) {
            mHeaderArrow.setVisibility(View.INVISIBLE);
            mHeaderProgressBar.setVisibility(View.VISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderArrow.setVisibility(View.VISIBLE);
            mHeaderProgressBar.setVisibility(View.INVISIBLE);
            // The arrow points down while pulling and up once letting go would refresh.
            mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
            mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
        mHeaderState = state;
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterBottomMargin() + (int) delta;
        setFooterState(margin > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        setFooterBottomMargin(margin);
        // Keeps the end of the list in sight while the footer rises.
        setSelection(getCount() - 1);
    }

    private void setFooterState(int state) {
        mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                : R.string.xlistview_footer_hint_normal);
    }

    /**
     * Told when the user asks for a refresh or for more rows.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
