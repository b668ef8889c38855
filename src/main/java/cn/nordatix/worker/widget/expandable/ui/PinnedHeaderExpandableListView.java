package cn.nordatix.worker.widget.expandable.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView of the project details screen. Its OnHeaderUpdateListener is the contract of
 * a header pinned above the list that shows the first visible group (the screen implements it).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Makes the pinned header view and fills it for the first visible group.
     */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }
}
