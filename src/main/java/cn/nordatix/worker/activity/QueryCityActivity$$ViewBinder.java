/*
 * Butter Knife view binder for QueryCityActivity. bind looks up five views by id in source, checks
 * their types and assigns them to the target's fields. unbind sets the same five fields back to
 * null.
 */
package cn.nordatix.worker.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;

public class QueryCityActivity$$ViewBinder<T extends QueryCityActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView throws if the id is missing from source, and castView throws if the view is
    // of another type. The string only names the field in that error message.
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");

    view = (View) finder.findRequiredView(source, R.id.ivBtn_back, "field 'ivBtnBack'");
    target.ivBtnBack = (ImageButton) finder.castView(view, R.id.ivBtn_back, "field 'ivBtnBack'");

    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (RelativeLayout) finder.castView(view, R.id.btn_back, "field 'btnBack'");

    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");

    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (TextView) finder.castView(view, R.id.empty_view, "field 'emptyView'");

  }

  @Override public void unbind(T target) {

    // Clearing the fields drops the activity's references to the views once it is unbound.
    target.progressBar = null;

    target.ivBtnBack = null;

    target.btnBack = null;

    target.listView = null;

    target.emptyView = null;

  }
}
