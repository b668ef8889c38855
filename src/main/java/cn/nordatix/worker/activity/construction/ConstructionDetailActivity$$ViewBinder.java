/*
 * Copies views from a layout source into the fields of a ConstructionDetailActivity and clears
 * them again. bind looks up each view by its resource id through the ButterKnife finder, casts it
 * to the field's declared type and stores it on the target. unbind sets the same fields back to
 * null. bind needs a layout that holds every one of these ids, and the two member lists must stay
 * in step whenever a field is added or removed.
 */
package cn.nordatix.worker.activity.construction;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.widget.CircleImageView;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.FlexibleRatingBar;

/**
 * Typed on the activity subclass T so the package-private fields can be assigned directly from
 * this class in the same package.
 */
public class ConstructionDetailActivity$$ViewBinder<T extends ConstructionDetailActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each pair of calls finds one required view and then casts it. The quoted text names the
	 * field and is only used to describe it if the lookup or cast fails, so a missing id or a
	 * wrong view type in the layout stops binding at that field.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Reused for every lookup; it only ever holds the most recent uncast view.
		View view;
		// Title bar comes first; the activity's initComponent and registerListener use this field.
		view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitlebar'");
		target.mTitlebar = finder.castView(view, R.id.titlebar, "field 'mTitlebar'");
		view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
		target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
		view = finder.findRequiredView(source, R.id.tv_construcion_type, "field 'mTvConstrucionType'");
		target.mTvConstrucionType = finder.castView(view, R.id.tv_construcion_type, "field 'mTvConstrucionType'");
		view = finder.findRequiredView(source, R.id.tv_schedule, "field 'mTvSchedule'");
		target.mTvSchedule = finder.castView(view, R.id.tv_schedule, "field 'mTvSchedule'");
		view = finder.findRequiredView(source, R.id.tv_order_titme, "field 'mTvOrderTitme'");
		target.mTvOrderTitme = finder.castView(view, R.id.tv_order_titme, "field 'mTvOrderTitme'");
		view = finder.findRequiredView(source, R.id.tv_accept_time, "field 'mTvAcceptTime'");
		target.mTvAcceptTime = finder.castView(view, R.id.tv_accept_time, "field 'mTvAcceptTime'");
		view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
		target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
		view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
		target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
		view = finder.findRequiredView(source, R.id.tv_supervisor_accept, "field 'mTvSupervisorAccept'");
		target.mTvSupervisorAccept = finder.castView(view, R.id.tv_supervisor_accept, "field 'mTvSupervisorAccept'");
		view = finder.findRequiredView(source, R.id.tv_owner_accept, "field 'mTvOwnerAccept'");
		target.mTvOwnerAccept = finder.castView(view, R.id.tv_owner_accept, "field 'mTvOwnerAccept'");
		// Text view that the activity fills with the overdue or not-overdue label.
		view = finder.findRequiredView(source, R.id.current_status, "field 'mCurrentStatus'");
		target.mCurrentStatus = finder.castView(view, R.id.current_status, "field 'mCurrentStatus'");
		// Supervisor review block: the container, whose visibility the activity switches, and then
		// the avatar, time, name, rating and comment views inside it.
		view = finder.findRequiredView(source, R.id.rl_supervisor_container, "field 'mRlSupervisorContainer'");
		target.mRlSupervisorContainer = finder.castView(view, R.id.rl_supervisor_container, "field 'mRlSupervisorContainer'");
		view = finder.findRequiredView(source, R.id.iv_supervisor_avtart, "field 'mIvSupervisorAvtart'");
		target.mIvSupervisorAvtart = finder.castView(view, R.id.iv_supervisor_avtart, "field 'mIvSupervisorAvtart'");
		view = finder.findRequiredView(source, R.id.tv_supervisor_comments_time, "field 'mTvSupervisorCommentsTime'");
		target.mTvSupervisorCommentsTime = finder.castView(view, R.id.tv_supervisor_comments_time, "field 'mTvSupervisorCommentsTime'");
		view = finder.findRequiredView(source, R.id.tv_supervisor_name, "field 'mTvSupervisorName'");
		target.mTvSupervisorName = finder.castView(view, R.id.tv_supervisor_name, "field 'mTvSupervisorName'");
		// Cast to FlexibleRatingBar, the type the activity calls setRating on.
		view = finder.findRequiredView(source, R.id.ratingbar_supervisor, "field 'mRatingbarSupervisor'");
		target.mRatingbarSupervisor = finder.castView(view, R.id.ratingbar_supervisor, "field 'mRatingbarSupervisor'");
		view = finder.findRequiredView(source, R.id.tv_supervisor_comments, "field 'mTvSupervisorComments'");
		target.mTvSupervisorComments = finder.castView(view, R.id.tv_supervisor_comments, "field 'mTvSupervisorComments'");
		// Owner review block, bound the same way as the supervisor block above.
		view = finder.findRequiredView(source, R.id.rl_owner_container, "field 'mRlOwnerContainer'");
		target.mRlOwnerContainer = finder.castView(view, R.id.rl_owner_container, "field 'mRlOwnerContainer'");
		view = finder.findRequiredView(source, R.id.iv_owner_avatar, "field 'mIvOwnerAvatar'");
		target.mIvOwnerAvatar = finder.castView(view, R.id.iv_owner_avatar, "field 'mIvOwnerAvatar'");
		view = finder.findRequiredView(source, R.id.tv_owner_comments_time, "field 'mTvOwnerCommentsTime'");
		target.mTvOwnerCommentsTime = finder.castView(view, R.id.tv_owner_comments_time, "field 'mTvOwnerCommentsTime'");
		view = finder.findRequiredView(source, R.id.tv_owner_name, "field 'mTvOwnerName'");
		target.mTvOwnerName = finder.castView(view, R.id.tv_owner_name, "field 'mTvOwnerName'");
		view = finder.findRequiredView(source, R.id.ratingbar_owner, "field 'mRatingbarOwner'");
		target.mRatingbarOwner = finder.castView(view, R.id.ratingbar_owner, "field 'mRatingbarOwner'");
		view = finder.findRequiredView(source, R.id.tv_owner_comments, "field 'mTvOwnerComments'");
		target.mTvOwnerComments = finder.castView(view, R.id.tv_owner_comments, "field 'mTvOwnerComments'");
	}

	/**
	 * Clears exactly the fields that bind set, in the same order, so the activity holds no views
	 * after unbinding; no listeners need removing because bind sets none.
	 */
	@Override public void unbind(T target) {
		target.mTitlebar = null;
		target.mTvAddress = null;
		target.mTvConstrucionType = null;
		target.mTvSchedule = null;
		target.mTvOrderTitme = null;
		target.mTvAcceptTime = null;
		target.mTvStartTime = null;
		target.mTvEndTime = null;
		target.mTvSupervisorAccept = null;
		target.mTvOwnerAccept = null;
		target.mCurrentStatus = null;
		target.mRlSupervisorContainer = null;
		target.mIvSupervisorAvtart = null;
		target.mTvSupervisorCommentsTime = null;
		target.mTvSupervisorName = null;
		target.mRatingbarSupervisor = null;
		target.mTvSupervisorComments = null;
		target.mRlOwnerContainer = null;
		target.mIvOwnerAvatar = null;
		target.mTvOwnerCommentsTime = null;
		target.mTvOwnerName = null;
		target.mRatingbarOwner = null;
		target.mTvOwnerComments = null;
	}
}
