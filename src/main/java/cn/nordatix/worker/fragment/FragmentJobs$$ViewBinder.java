/*
 * Binds the five views of the job card layout into a FragmentJobs instance and clears them again;
 * bind has to run, through ButterKnife.bind, before any code reads those fields.
 */
package cn.nordatix.worker.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;

public class FragmentJobs$$ViewBinder<T extends FragmentJobs> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source and uses the quoted text to name
    // the field in its message, so a layout missing any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.rl_roundbg, "field 'mRlRoundBg'");
    target.mRlRoundBg = finder.castView(view, R.id.rl_roundbg, "field 'mRlRoundBg'");
    view = finder.findRequiredView(source, R.id.img_choose, "field 'mImgChoose'");
    target.mImgChoose = finder.castView(view, R.id.img_choose, "field 'mImgChoose'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'mTvJob'");
    target.mTvJob = finder.castView(view, R.id.tv_job, "field 'mTvJob'");
    view = finder.findRequiredView(source, R.id.tv_jobContent, "field 'mTvJobContent'");
    target.mTvJobContent = finder.castView(view, R.id.tv_jobContent, "field 'mTvJobContent'");
    view = finder.findRequiredView(source, R.id.img_job, "field 'mImgJob'");
    target.mImgJob = finder.castView(view, R.id.img_job, "field 'mImgJob'");
  }

  @Override public void unbind(T target) {
    target.mRlRoundBg = null;
    target.mImgChoose = null;
    target.mTvJob = null;
    target.mTvJobContent = null;
    target.mImgJob = null;
  }
}
