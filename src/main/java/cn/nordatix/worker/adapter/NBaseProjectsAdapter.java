/*
 * Base list adapter for construction projects. Each row shows the cover image, address, current
 * step or completion state, a score rating, one donut progress view per segment, the owner,
 * supervisor and foreman avatars, and a team icon. getView binds all of this and sets the
 * listeners. Row taps and progress-strip taps go to two abstract hooks that subclasses implement.
 * Avatar taps open a bottom dialog offering to call that person, and the team icon opens
 * ProjectTeamActivity. calculateTime builds the status text for projects not marked completed. The
 * user type read at construction sets isProjectManagerOrSupervisor for subclasses.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.ProjectTeamActivity;
import cn.nordatix.worker.bean.BeanMySegment;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ScreenUtil;
import cn.nordatix.worker.widget.CircleImageView;
import cn.nordatix.worker.widget.DonutProgress;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

/**
 * 工地和项目列表的基础Adapter，子类处理条目和进度的点击
 */
public abstract class NBaseProjectsAdapter extends BaseAdapter {

    protected Activity mActivity;
    protected Fragment mFragment;
    /**
     * May be null, which counts as zero rows, until setProjects supplies a list; addMoreProjects
     * needs it non-null.
     */
    protected List<NBeanProject> mProjects;  
    protected final LayoutInflater mInflater;
    /**
     * True only when the stored user type is exactly "foreman" or "supervisor". It is fixed at
     * construction, so a change of user type needs a new adapter.
     */
    protected boolean isProjectManagerOrSupervisor;
    /**
     * Set by each getView call from that row's status, so it describes the row bound most
     * recently, not any given position.
     */
    private boolean isComplete=false;
    private boolean isEvaluation=false;

    public NBaseProjectsAdapter(Activity activity, Fragment fragment, List<NBeanProject> projects) {
        // getUserType must not return null here, since equals is called on its result.
        String type = SharedPrefMgr.getInstance().getUserType();

        if (type.equals("foreman") || type.equals("supervisor")) {

            isProjectManagerOrSupervisor = true;
        } else {
            isProjectManagerOrSupervisor = false;
        }

        this.mActivity = activity;
        this.mFragment = fragment;
        this.mProjects = projects;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Swaps in the given list by reference; passing null makes the list show no rows.
     */
    public void setProjects(List<NBeanProject> projects) {
        this.mProjects = projects;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, which must be non-null.
     */
    public void addMoreProjects(List<NBeanProject> projects) {
        this.mProjects.addAll(projects);
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return mProjects == null ? 0 : mProjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mProjects == null ? null : mProjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NBeanProject project = mProjects.get(position);
        ProjectViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.base_item_project, parent, false);
            viewHolder = new ProjectViewHolder();

            viewHolder.projectAvatar = (ImageView) convertView.findViewById(R.id.project_liste_item_project_avatar);

            viewHolder.projectAddress = (TextView) convertView.findViewById(R.id.project_liste_item_project_address);
            viewHolder.projectDetailAddress = (TextView) convertView.findViewById(R.id.project_liste_item_project_detail_address);

            viewHolder.projectOnSegment = (TextView) convertView.findViewById(R.id.project_liste_item_project_current_progress);

            viewHolder.projectTime = (TextView) convertView.findViewById(R.id.project_liste_item_project_state);

            viewHolder.ratingBar = (ProperRatingBar)convertView.findViewById(R.id.ratingbar_evaluation);

            viewHolder.progressContainer = (LinearLayout) convertView.findViewById(R.id.project_liste_item_progress_container);

            viewHolder.llOwenerContainer = (LinearLayout) convertView.findViewById(R.id.item_project_owener);
            viewHolder.memberAvatar = (ImageView) convertView.findViewById(R.id.project_liste_item_member_avatar);

            viewHolder.llSupervisorContainer = (LinearLayout) convertView.findViewById(R.id.item_project_supervisor);
            viewHolder.supervisorAvatar = (ImageView) convertView.findViewById(R.id.project_liste_item_supervisor_avatar);

            viewHolder.llProjectManagerContainer = (LinearLayout) convertView.findViewById(R.id.item_project_worker_master);
            viewHolder.projectManagerAvatar = (ImageView) convertView.findViewById(R.id.project_liste_item_worker_avatar);


            viewHolder.ivProjectTeam = (ImageView) convertView.findViewById(R.id.iv_project_team);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProjectViewHolder) convertView.getTag();
        }
        // The visibility set here is set again further down, once this project's status has been
        // read.
        if(!isComplete()){
            //在工地
            viewHolder.ratingBar.setVisibility(View.GONE);
        }else{
            //已竣工
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
        }
        // The score is an integer string, and the rating is half of it by integer division: "7"
        // gives 3 and "10" gives 5. Null or empty clears the rating to 0, and a non-numeric string
        // throws NumberFormatException.
        if(project.getScore()==null||project.getScore().isEmpty()){
            viewHolder.ratingBar.setRating(0);
        }else{
            int score=Integer.parseInt(project.getScore());
            int realScore=score/2;
            viewHolder.ratingBar.setRating(realScore);
        }

        // Every listener is reassigned per bind, so a recycled row always acts on the project now
        // at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClick(project);
            }
        });

        // getCover() must be non-null, as its URL is read directly.
        ImageLoaderMgr.getInstance().displayProject(project.getCover().getUrl(), viewHolder.projectAvatar);

        viewHolder.projectAddress.setText(project.getAddress());
        viewHolder.projectDetailAddress.setText(project.getDetail_address());
        // Shows the current step name first; completed projects overwrite it just below.
        viewHolder.projectOnSegment.setText(project.getNew_step_name());

        // A "Completed" status replaces the step text, hides the countdown and shows the rating.
        // Any other status shows the text from calculateTime and hides the rating. getStatus()
        // must be non-null.
        if(project.getStatus().equals("Completed")){
            //已竣工
            viewHolder.projectOnSegment.setText("已竣工");
            viewHolder.projectTime.setVisibility(View.GONE);
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            isComplete=true;
        }else {
            String projectStatus = calculateTime(project);
            viewHolder.projectTime.setVisibility(View.VISIBLE);
            viewHolder.projectTime.setText(projectStatus);
            viewHolder.ratingBar.setVisibility(View.GONE);
            isComplete=false;
        }


        // Taps on the segment strip go to the subclass's segment hook rather than the row hook.
        viewHolder.progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                segmentProgressClick(project);


            }
        });

        // A recycled row still holds the segment views of the project it showed before, so they
        // are removed before this project's segments are added.
        viewHolder.progressContainer.removeAllViews();


        // Each segment gets its own inflated view with a 10dp left margin. getMy_segment() must be
        // non-null.
        for (BeanMySegment mySegment : project.getMy_segment()) {
            View segmentView = mInflater.inflate(R.layout.segment_item, viewHolder.progressContainer, false);
            LinearLayout.LayoutParams segmentViewlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            segmentViewlayoutParams.setMargins(ScreenUtil.dip2px(mActivity, 10), 0, 0, 0);

            viewHolder.progressContainer.addView(segmentView, segmentViewlayoutParams);

            DonutProgress donutProgress = (DonutProgress) segmentView.findViewById(R.id.project_liste_item_segment);

            TextView tvSegmentName = (TextView) segmentView.findViewById(R.id.project_liste_item_segment_text);

            tvSegmentName.setText(mySegment.getName());

            // Progress is a fraction string scaled to a percentage and truncated: "0.50" gives 50
            // and "1.00" gives 100. A non-numeric string throws NumberFormatException.
            int progressNum = (int) (Float.parseFloat(mySegment.getProgress()) * 100);

            donutProgress.setProgress(progressNum);

        }

        // Owner, supervisor and foreman follow one pattern. A null person hides the container, and
        // a null avatar loads the empty address so the recycled image is reset. An avatar tap
        // opens the call dialog with that person's avatar address (or empty), nickname and mobile.
        if (project.getMember() == null) {
            viewHolder.llOwenerContainer.setVisibility(View.GONE);
        } else {
            viewHolder.llOwenerContainer.setVisibility(View.VISIBLE);
            if (project.getMember().getAvatar() != null) {
                ImageLoaderMgr.getInstance().display(project.getMember().getAvatar().getUrl(), viewHolder.memberAvatar);
            } else {
                ImageLoaderMgr.getInstance().display("", viewHolder.memberAvatar);
            }

            viewHolder.memberAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("NBaseProjectsAdapter", "memberAvatar");
                    callMobilePhone( project.getMember().getAvatar()==null?"":project.getMember().getAvatar().getUrl(),project.getMember().getNickname(),project.getMember().getMobile());


                }
            });
        }

        // Same handling as the owner, for the supervisor.
        if (project.getTeamer_supervisor() == null) {
            viewHolder.llSupervisorContainer.setVisibility(View.GONE);
        } else {
            viewHolder.llSupervisorContainer.setVisibility(View.VISIBLE);
            if (project.getTeamer_supervisor().getAvatar() != null) {
                ImageLoaderMgr.getInstance().display(project.getTeamer_supervisor().getAvatar().getUrl(), viewHolder.supervisorAvatar);
            } else {
                ImageLoaderMgr.getInstance().display("", viewHolder.supervisorAvatar);
            }
            viewHolder.supervisorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("NBaseProjectsAdapter", "supervisorAvatar");
                    callMobilePhone( project.getTeamer_supervisor().getAvatar()==null?"":project.getTeamer_supervisor().getAvatar().getUrl(),project.getTeamer_supervisor().getNickname(),project.getTeamer_supervisor().getMobile());

                }
            });
        }

        // Same handling as the owner, for the foreman.
        if (project.getTeamer_foreman() == null) {
            viewHolder.llProjectManagerContainer.setVisibility(View.GONE);
        } else {
            viewHolder.llProjectManagerContainer.setVisibility(View.VISIBLE);
            if(project.getTeamer_foreman().getAvatar() != null) {
                ImageLoaderMgr.getInstance().display(project.getTeamer_foreman().getAvatar().getUrl(), viewHolder.projectManagerAvatar);
            } else {
                ImageLoaderMgr.getInstance().display("", viewHolder.projectManagerAvatar);
            }

            viewHolder.projectManagerAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("NBaseProjectsAdapter", "projectManagerAvatar");
                    callMobilePhone( project.getTeamer_foreman().getAvatar()==null?"":project.getTeamer_foreman().getAvatar().getUrl(),project.getTeamer_foreman().getNickname(),project.getTeamer_foreman().getMobile());

                }
            });
        }

        // Opens the team screen for this project with its address, detail address and id.
        viewHolder.ivProjectTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectTeamActivity.actionStart(mActivity,project.getAddress(),project.getDetail_address(),project.getId());
            }
        });

        return convertView;
    }

    /**
     * Called with the row's project when its segment progress strip is tapped.
     */
    public abstract void segmentProgressClick(NBeanProject project);

    /**
     * Returns the flag left by the last getView call, so it reflects the most recently bound row.
     */
    protected boolean isComplete() {
        return isComplete;
    }
    /**
     * Called with the row's project when a tap lands on the row outside children that have their
     * own listeners.
     */
    public abstract void itemViewClick(NBeanProject project);

    /**
     * Caches one row's child views. Segment views are not cached, since their count varies per
     * project and they are rebuilt on each bind.
     */
    static class ProjectViewHolder {
        ImageView projectAvatar;
        TextView projectAddress;
        TextView projectDetailAddress;
        TextView projectOnSegment;
        TextView projectTime;
        ProperRatingBar ratingBar;
        LinearLayout progressContainer;

        LinearLayout llOwenerContainer;
        ImageView memberAvatar;

        LinearLayout llSupervisorContainer;
        ImageView supervisorAvatar;

        LinearLayout llProjectManagerContainer;
        ImageView projectManagerAvatar;

        ImageView ivProjectTeam;

    }

    /**
     * Finds the first segment whose name equals the project's current step name and turns its day
     * count into status text. A positive count gives the remaining-days text. A negative count
     * gives one of two overdue texts with the count made positive. A count of 0 gives the
     * due-today text. With no segments or no matching name the result is empty. Example: time -3
     * with progress "0.80" gives "状态：已逾期：3天".
     */
    private String calculateTime(final NBeanProject project) {
        long time;
        String result = "";
        if (project.getMy_segment().size() == 0) {
            result = "";
        }

        for (BeanMySegment mySegment : project.getMy_segment()) {
            if (mySegment.getName().equals(project.getNew_step_name())) {
                time = mySegment.getTime();

                if (time > 0) {
                    result = "状态：剩余" + time + "天";
                } else if (time < 0) {
                    // The exact string "1.00" is compared, so "1" or "1.0" falls to the other
                    // overdue text.
                    if (mySegment.getProgress().equals("1.00")) {
                        result = "状态：验收已超时" + (0 - time) + "天";
                    } else {
                        result = "状态：已逾期：" + (0 - time) + "天";
                    }
                } else {
                    result = "状态：今天该验收了";
                }
                break;
            }
        }
        return result;
    }

    /**
     * The view is inflated without a parent because DialogPlus hosts it. The dialog opens at the
     * bottom and can be cancelled. Only a click on the view with id tv_worker_call_phone dials the
     * number passed in.
     */
    private void callMobilePhone( String avatarUrl,String realName, final String phoneNum){
        View customView = mInflater.inflate(R.layout.action_call_phone_no_star, null, false);
        CircleImageView headView = (CircleImageView) customView.findViewById(R.id.action_call_phone_no_star_im_woker_avatar);
        TextView tvWorkType_Name = (TextView) customView.findViewById(R.id.action_call_phone_no_star_tv_woker_worktype_and_realname);
        TextView tvPhone = (TextView) customView.findViewById(R.id.action_call_phone_no_star_tv_worker_phone_num);
        ImageLoaderMgr.getInstance().display(avatarUrl, (ImageView)headView);

        tvWorkType_Name.setText(realName);
        tvPhone.setText(phoneNum);

        final DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_worker_call_phone) {
                            CommonUtils.callPhone(mActivity, phoneNum);
                        }

                    }
                })
                .setContentHolder(new DialogPlusViewHolder(customView))
                .setCancelable(true)
                .create();
        dialog.show();
    }
}
