package cn.nordatix.worker.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Puts a bar (the "poppy view") over one edge of a list; it slides out of sight while the user
 * scrolls further into the list and comes back when the user scrolls back.
 */
public class PoppyViewHelper {

    /** Edge of the list that the bar sits on. */
    public enum PoppyViewPosition {
        TOP, BOTTOM
    }

    private final Activity mActivity;
    private final PoppyViewPosition mPosition;
    private View mPoppyView;
    private boolean mShown = true;

    public PoppyViewHelper(Activity activity, PoppyViewPosition position) {
        mActivity = activity;
        mPosition = position;
    }

    /**
     * Wraps the list in a frame and lays the inflated bar over it.
     *
     * @param listViewId  id of a ListView in the activity's layout
     * @param poppyViewResId layout of the bar
     * @return the bar
     */
    public View createPoppyViewOnListView(int listViewId, int poppyViewResId) {
        final ListView listView = (ListView) mActivity.findViewById(listViewId);
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        parent.removeView(listView);

        FrameLayout frame = new FrameLayout(mActivity);
        parent.addView(frame, index, params);
        frame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mPoppyView = LayoutInflater.from(mActivity).inflate(poppyViewResId, frame, false);
        FrameLayout.LayoutParams poppyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mPosition == PoppyViewPosition.TOP ? Gravity.TOP : Gravity.BOTTOM);
        frame.addView(mPoppyView, poppyParams);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstItem;
            private int mLastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = view.getChildAt(0);
                int top = first == null ? 0 : first.getTop();
                // Moving into the list: a later first row, or the same row moved up.
                if (firstVisibleItem > mLastFirstItem || (firstVisibleItem == mLastFirstItem && top < mLastTop)) {
                    showPoppyView(false);
                } else if (firstVisibleItem < mLastFirstItem || top > mLastTop) {
                    showPoppyView(true);
                }
                mLastFirstItem = firstVisibleItem;
                mLastTop = top;
            }
        });
        return mPoppyView;
    }

    private void showPoppyView(boolean show) {
        if (mShown == show) {
            return;
        }
        mShown = show;
        int height = mPoppyView.getHeight();
        float hidden = mPosition == PoppyViewPosition.TOP ? -height : height;
        mPoppyView.animate().translationY(show ? 0 : hidden).setDuration(300);
    }
}
