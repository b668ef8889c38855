/*
 * Binds the two tab labels, the indicator bar, the pager and the back button of a
 * ConstructionIndexActivity. Clicks on the tabs and the back button go to its inCompleted, history
 * and back methods through debouncing listeners that ignore rapid repeat clicks.
 */
package cn.nordatix.worker.activity.construction;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class ConstructionIndexActivity$$ViewBinder<T extends ConstructionIndexActivity> implements ButterKnife.ViewBinder<T> {

	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_incompleted, "field 'mTvInCompleted' and method 'inCompleted'");
		target.mTvInCompleted = finder.castView(view, R.id.tv_incompleted, "field 'mTvInCompleted'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.inCompleted();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_history, "field 'mTvHistory' and method 'history'");
		target.mTvHistory = finder.castView(view, R.id.tv_history, "field 'mTvHistory'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.history();
			}
		});
		view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
		// Stored as a plain View, so no cast is needed.
		target.mIndicator = view;
		view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
		// The back button only gets a listener and is not kept in a field, which is why unbind has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.ivBtn_back, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.back();
			}
		});
	}

	/**
	 * Listeners set in bind stay on the views; only the fields are cleared.
	 */
	@Override public void unbind(T target) {
		target.mTvInCompleted = null;
		target.mTvHistory = null;
		target.mIndicator = null;
		target.mViewPager = null;
	}
}
