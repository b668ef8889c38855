package cn.nordatix.worker.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views above its cells (the user header of the main screen's function
 * grid). Each header takes a whole row: it is the first cell of the row, stretched to the grid's
 * width, and the other cells of that row are empty.
 */
public class HeaderGridView extends GridView {

    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    private HeaderViewGridAdapter mWrapper;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a header row above the cells. Call it before setAdapter.
     */
    public void addHeaderView(View v) {
        FullWidthFixedViewLayout container = new FullWidthFixedViewLayout(getContext());
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        mHeaderViews.add(container);
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaderViews.size() > 0) {
            mWrapper = new HeaderViewGridAdapter(adapter);
            int columns = getNumColumns();
            if (columns > 1) {
                mWrapper.setNumColumns(columns);
            }
            super.setAdapter(mWrapper);
        } else {
            mWrapper = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The number of columns is only known once the grid has measured itself; the header rows
        // are padded to it.
        if (mWrapper != null && getNumColumns() > 0 && mWrapper.setNumColumns(getNumColumns())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Header container that always measures to the grid's inner width. */
    private class FullWidthFixedViewLayout extends FrameLayout {

        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (targetWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Puts the header rows before the cells of the app's adapter. */
    private class HeaderViewGridAdapter extends android.widget.BaseAdapter {

        private final ListAdapter mAdapter;
        private int mNumColumns = 1;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        /** @return whether the number changed */
        boolean setNumColumns(int numColumns) {
            if (mNumColumns == numColumns) {
                return false;
            }
            mNumColumns = numColumns;
            notifyDataSetChanged();
            return true;
        }

        private int headerCells() {
            return mHeaderViews.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + (mAdapter == null ? 0 : mAdapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            int adjPosition = position - headerCells();
            return adjPosition < 0 ? null : mAdapter.getItem(adjPosition);
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - headerCells();
            return adjPosition < 0 ? -1 : mAdapter.getItemId(adjPosition);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int adjPosition = position - headerCells();
            return adjPosition >= 0 && mAdapter.isEnabled(adjPosition);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int adjPosition = position - headerCells();
            return adjPosition < 0 ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(adjPosition);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int adjPosition = position - headerCells();
            if (adjPosition >= 0) {
                return mAdapter.getView(adjPosition, convertView, parent);
            }
            final View header = mHeaderViews.get(position / mNumColumns);
            if (position % mNumColumns == 0) {
                return header;
            }
            // The other cells of a header row stay empty; the header is drawn over them. They take the
            // header's height, so that the next row starts below it.
            View filler = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            filler.setVisibility(View.INVISIBLE);
            return filler;
        }
    }
}
