package cn.nordatix.worker.fragment.base;

import android.support.v4.app.Fragment;

/**
 * A fragment that loads its data only when it becomes visible to the user (a page of a
 * ViewPager): isVisible follows setUserVisibleHint, and lazyLoad() runs each time it turns visible.
 * Subclasses check in lazyLoad() that their view is ready as well.
 */
public abstract class LazyLoadFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();
}
