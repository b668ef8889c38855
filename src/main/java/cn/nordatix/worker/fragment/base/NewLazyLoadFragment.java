package cn.nordatix.worker.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates getLayout(), hands the view to initViews(View), and calls loadData()
 * once, when its view exists and it is visible to the user (the current page of a ViewPager).
 * Subclasses that override loadData() call super.loadData() first.
 */
public abstract class NewLazyLoadFragment extends Fragment {

    private boolean isViewCreated;
    private boolean isLoaded;

    public abstract int getLayout();

    public abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view is filled again when it is created.
        isViewCreated = false;
        isLoaded = false;
    }

    private void tryLoad() {
        if (isViewCreated && !isLoaded && getUserVisibleHint()) {
            loadData();
        }
    }

    /**
     * Loads the data into the view; marks it loaded.
     */
    public void loadData() {
        isLoaded = true;
    }
}
