/*
 * Drives an expandable list of project stages, where each group maps to an entry of the stage list
 * and each child is a grid of national items fed by a child adapter. When isComplete is set, an
 * owner evaluation header is inserted as group zero, so almost every method shifts the group
 * position down by one to reach the stage index. getGroupType picks one of four group layouts, and
 * getGroupView inflates or reuses a holder tagged on the view under that layout's resource id.
 * setDataList must run before groups are drawn, because the title map and segment details it sets
 * are read only in getGroupView.
 */
package cn.nordatix.worker.adapter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.AcceptanceActivity;
import cn.nordatix.worker.activity.AllEvaluationActivity;
import cn.nordatix.worker.activity.ConfirmAcceptanceActivity;
import cn.nordatix.worker.activity.EvaluationActivity;
import cn.nordatix.worker.bean.BeanNationalInfo;
import cn.nordatix.worker.bean.BeanSegmentInfo;
import cn.nordatix.worker.bean.BeanSegmentsDetails;
import cn.nordatix.worker.bean.BeanStageInfo;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.segment.ProjectDetailsActivity;
import cn.nordatix.worker.widget.NoScrollGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ProjectDetailsExpandableAdapter extends BaseExpandableListAdapter {

    private static final int ItemHolderKey = 0xb;
    private static final int EvaluationKey = 0xc;
    /**
     * Stage list indexed from zero; group positions map onto it directly, or shifted by one when
     * isComplete.
     */
    private ArrayList<BeanStageInfo> mStepInfos;
    /**
     * Segment info keyed by stage title; child views look it up by the stage's own title, group
     * views by the title map entry for the stage index.
     */
    private HashMap<String, BeanSegmentInfo> mSegmentMap;
    private ProjectDetailsActivity mActivity;
    private String projectName;
    private String mOrderId;
    /**
     * Stage index to title, set only by setDataList; group views take both the header text and the
     * segment lookup key from it.
     */
    private HashMap<Integer, String> mTitleMap;
    /**
     * Fixed at construction, since setDataList does not change it; it selects the layout with the
     * evaluation header as group zero.
     */
    private boolean isComplete;
    /**
     * Owner avatar, name, score, comment and comment time for the evaluation header; null until
     * setDataList supplies it.
     */
    private BeanSegmentsDetails segmentsDetails;


    /**
     * The title map and segment details are not taken here, so setDataList has to supply them
     * before the list draws any group view.
     */
    public ProjectDetailsExpandableAdapter(ProjectDetailsActivity activity, ArrayList<BeanStageInfo> stepInfos,
                                           HashMap<String, BeanSegmentInfo> segmentMap, String projectName, String orderId,
                                           boolean isComplete) {
        this.mActivity = activity;
        this.mSegmentMap = segmentMap;
        this.mStepInfos = stepInfos;
        this.projectName = projectName;
        this.mOrderId = orderId;
        this.isComplete = isComplete;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Shifts by one in complete mode so group 1 reads stage 0; group 0 there reports no
        // children, so this is not reached for it.
        return mStepInfos.get(isComplete ? groupPosition - 1 : groupPosition).getNational().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child and group reports id 0; hasStableIds returns false, so the list does not
        // treat these as identities.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int itemPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Converts the group position to a stage index; a negative result, the evaluation header,
        // skips the block and returns convertView as passed in.
        if (isComplete) {
            groupPosition--;
        }
        if (groupPosition >= 0) {
            // The row is inflated afresh on each call, so a recycled convertView is replaced
            // rather than rebound, and each call builds a new grid adapter.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.project_details_list_item, null);

            ItemHolder itemHolder = new ItemHolder();
            itemHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView1);
            itemHolder.btnAccept = (RelativeLayout) convertView.findViewById(R.id.btn_acceptance);
            itemHolder.button = (Button) convertView.findViewById(R.id.button1);

            final BeanStageInfo beanStepInfo = mStepInfos.get(groupPosition);
            BeanNationalInfo beanNationalInfo = beanStepInfo.getNational().get(itemPosition);
            // Segment info is found by the stage's title, and its segment id goes to the grid
            // adapter together with the stage, the national item and its position.
            BeanSegmentInfo beanSegmentInfo = mSegmentMap.get(beanStepInfo.getTitle());
            WoodChildAdapter adapter = new WoodChildAdapter(mActivity, projectName, beanNationalInfo, beanStepInfo,
                    itemPosition, beanSegmentInfo.getSegment_id(), mOrderId);
            itemHolder.gridView.setAdapter(adapter);
            // Only the stage whose title matches the final_payment string resource hides its grid;
            // every other stage shows it.
            if (beanStepInfo.getTitle().equals(mActivity.getResources().getString(R.string.final_payment))) {
                itemHolder.gridView.setVisibility(View.GONE);
            } else {
                itemHolder.gridView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Inflates a fresh details row, collects its grid, acceptance layout and button, and tags them
     * on that row under the layout id; the returned holder refers to widgets of that newly
     * inflated row.
     */
    private ItemHolder initItemHolder(View v) {
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.project_details_list_item, null);
        ItemHolder itemHolder = new ItemHolder();
        itemHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView1);
        itemHolder.btnAccept = (RelativeLayout) convertView.findViewById(R.id.btn_acceptance);
        itemHolder.button = (Button) convertView.findViewById(R.id.button1);
        convertView.setTag(R.layout.project_details_list_item, itemHolder);
        return itemHolder;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // In complete mode group 0 is the evaluation header with no children and group n counts
        // stage n-1; a null stage entry yields 0 children in either mode.
        int childrenCount = 0;
        if (isComplete) {
            if (groupPosition != 0) {
                if (mStepInfos.get(groupPosition - 1) != null) {
                    childrenCount = mStepInfos.get(groupPosition - 1).getNational().size();
                }
            }
        } else {
            if (mStepInfos.get(groupPosition) != null) {
                childrenCount = mStepInfos.get(groupPosition).getNational().size();
            }
        }
        return childrenCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (isComplete) {
            // Group 0 in complete mode carries no stage object, so it returns null.
            return groupPosition == 0 ? null : mStepInfos.get(groupPosition - 1);
        }
        return mStepInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Complete mode adds one group for the evaluation header, e.g. 5 stages give 6 groups; a
        // null stage list gives 0 in both modes.
        int count = 0;
        if (isComplete) {
            if (mStepInfos != null) {
                count = mStepInfos.size() + 1;
            }
        } else {
            if (mStepInfos != null) {
                count = mStepInfos.size();
            }
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final BeanSegmentInfo beanSegmentInfo;
        final BeanStageInfo beanStepInfo;
        // Resolves the stage and its segment before choosing a layout; in complete mode group 0
        // takes the else branch and reads stage 0 and title 0, which the evaluation layout then
        // leaves unused.
        if (groupPosition > 0 && isComplete) {
            int i = groupPosition - 1;
            beanStepInfo = mStepInfos.get(i);
            beanSegmentInfo = mSegmentMap.get(mTitleMap.get(i));
        } else {
            beanStepInfo = mStepInfos.get(groupPosition);
            beanSegmentInfo = mSegmentMap.get(mTitleMap.get(groupPosition));
        }

        // The list recycles group views per group type, so a non-null convertView here was built
        // by the same case and carries that case's tag.
        switch (getGroupType(groupPosition)) {
            case 0:
                // The title map is indexed by stage, so the position is shifted back the same way
                // as the lookups above.
                if (isComplete) {
                    groupPosition--;
                }
                SetionHoldertitle setionHoldertitle;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.project_details_header_title, null);
                    setionHoldertitle = new SetionHoldertitle();
                    setionHoldertitle.title = (TextView) convertView.findViewById(R.id.tv_segment_title);
                    setionHoldertitle.percent = (TextView) convertView.findViewById(R.id.tv_total_progress);
                    setionHoldertitle.tvProjectTime = (TextView) convertView.findViewById(R.id.tv_project_time);
                    // Holders are tagged under their layout resource id, so each group type stores
                    // its holder under its own key on the view.
                    convertView.setTag(R.layout.project_details_header_title, setionHoldertitle);
                } else {
                    setionHoldertitle = (SetionHoldertitle) convertView.getTag(R.layout.project_details_header_title);
                }

                setionHoldertitle.title.setText(mTitleMap.get(groupPosition));
                setionHoldertitle.percent.setText("(" + beanSegmentInfo.getPercent() + ")");
                // A zero start or end time hides the date range while keeping its space, since
                // INVISIBLE is used rather than GONE.
                if (beanSegmentInfo.getStart_time() == 0 || beanSegmentInfo.getEnd_time() == 0) {
                    setionHoldertitle.tvProjectTime.setVisibility(View.INVISIBLE);
                    Log.d("asdfasdf", "不现实");
                } else {
                    setionHoldertitle.tvProjectTime.setVisibility(View.VISIBLE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
                    // Times are multiplied by 1000, treating them as seconds for Date's
                    // millisecond constructor; both ends are formatted yy/MM/dd and joined with a
                    // tilde.
                    Date date1 = new Date(beanSegmentInfo.getStart_time() * 1000);
                    Date date2 = new Date(beanSegmentInfo.getEnd_time() * 1000);
                    setionHoldertitle.tvProjectTime.setText(sdf.format(date1) + '~' + sdf.format(date2));
                    // Only the exact string Yes turns the range red; a null or any other value
                    // leaves it black, and setting black explicitly clears red left on a recycled
                    // view.
                    if ("Yes".equals(beanSegmentInfo.getOverdue())) {
                        setionHoldertitle.tvProjectTime.setTextColor(ContextCompat.getColor(mActivity, android.R
                                .color.holo_red_light));
                    } else {
                        setionHoldertitle.tvProjectTime.setTextColor(Color.BLACK);
                    }
                }

                break;
            case 1:
                // 查看明细
                SetionHoldername setionHoldername;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.project_details_header_item, null);
                    setionHoldername = new SetionHoldername();
                    setionHoldername.currenPro = (TextView) convertView.findViewById(R.id.tv_current_pro);
                    setionHoldername.name = (TextView) convertView.findViewById(R.id.tv_step_name);
                    setionHoldername.total = (TextView) convertView.findViewById(R.id.tv_step_total);
                    setionHoldername.imageView = (ImageView) convertView.findViewById(R.id.btn_next_d);
                    convertView.setTag(R.layout.project_details_header_item, setionHoldername);
                } else {
                    setionHoldername = (SetionHoldername) convertView.getTag(R.layout.project_details_header_item);
                }
                // Progress text ends with a slash and the total with a closing parenthesis, e.g.
                // progress 2 of 5 national items gives 2/ and 5).
                setionHoldername.name.setText(beanStepInfo.getName());
                setionHoldername.currenPro.setText(beanStepInfo.getProgress() + "/");
                setionHoldername.total.setText(beanStepInfo.getNational().size() + ")");
                // The arrow icon is set on every bind from the expanded state, since a recycled
                // view may still show the other icon.
                if (isExpanded) {
                    setionHoldername.imageView.setImageResource(R.drawable.btn_next_u);
                } else {
                    setionHoldername.imageView.setImageResource(R.drawable.btn_next_d);
                }
                break;
            case 2:
                // A holder with only the check button and acceptance layout is tagged when
                // inflating; its grid stays null because this layout has none.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.project_check_list_item, null);
                    ItemHolder itemHolder = new ItemHolder();
                    itemHolder.button = (Button) convertView.findViewById(R.id.check_btn);
                    itemHolder.btnAccept = (RelativeLayout) convertView.findViewById(R.id.btn_acceptance);
                    convertView.setTag(R.layout.project_check_list_item, itemHolder);
                }
                ItemHolder itemHolder = (ItemHolder) convertView.getTag(R.layout.project_check_list_item);
                // If the view carries no holder under this key, a holder is built on a separately
                // inflated details row instead.
                if (itemHolder == null) {
                    itemHolder = initItemHolder(LayoutInflater.from(mActivity).inflate(R.layout.project_details_list_item, null));
                }
                // The button's text, background and click target depend on the segment's
                // completion status and percent.
                setAcceptanceBtn(itemHolder, beanSegmentInfo, beanStepInfo);
                break;
            case 3:// 业主评价
                // Type 3 only occurs as group 0 in complete mode, and all its data comes from
                // segmentsDetails rather than from a stage.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.evaluation_header, null);
                    EvaluationHead evaluationHead = new EvaluationHead();
                    evaluationHead.imageUserIcon = (CircleImageView) convertView.findViewById(R.id.image_user_icon);
                    evaluationHead.properRatingBar = (ProperRatingBar) convertView.findViewById(R.id
                            .ratingbar_evaluation);
                    evaluationHead.txtEvalution = (TextView) convertView.findViewById(R.id.txt_evaluation);
                    // The text view's gravity from the layout is saved once, so a later bind with
                    // a score can undo the centring applied for a missing score.
                    evaluationHead.defaultGravity = evaluationHead.txtEvalution.getGravity();
                    evaluationHead.txtUsername = (TextView) convertView.findViewById(R.id.txt_username);
                    evaluationHead.txtAllEvaluation = (TextView) convertView.findViewById(R.id.txt_all_evaluation);
                    evaluationHead.txtTime = (TextView) convertView.findViewById(R.id.txt_time);

                    convertView.setTag(R.layout.evaluation_header, evaluationHead);
                }

                final EvaluationHead evaluationHead = (EvaluationHead) convertView.getTag(R
                        .layout.evaluation_header);
                // 数据填充
                ImageLoaderMgr.getInstance().display(segmentsDetails.getMember_avatar_url(),
                        evaluationHead.imageUserIcon);
                String name = segmentsDetails.getMember_name();

                if (name == null || name.equals("")) {
                    Log.d(ProjectDetailsExpandableAdapter.class.getSimpleName(), "业主名词为空");
                } else {
                    Log.d(ProjectDetailsExpandableAdapter.class.getSimpleName(), name);
                }
                // Names longer than six characters are cut to six and suffixed with three dots,
                // e.g. an eight-character name becomes its first six plus ...; a null name shows
                // as empty.
                if (name != null && name.length() > 6) {
                    name = name.substring(0, 6);
                    name += "...";
                } else if (name == null) {
                    name = "";
                }

                evaluationHead.txtUsername.setText(name);
                // A null or empty score shows zero stars and a centred placeholder message, and
                // hides the time and the see-all link.
                if (segmentsDetails.getScore() == null || segmentsDetails.getScore().equals("")) {
                    evaluationHead.properRatingBar.setRating(0);
                    evaluationHead.txtTime.setVisibility(View.GONE);
                    evaluationHead.txtEvalution.setText("业主暂未评价!");
                    evaluationHead.txtEvalution.setGravity(Gravity.CENTER);
                    evaluationHead.txtAllEvaluation.setVisibility(View.GONE);
                } else {
                    evaluationHead.txtEvalution.setText(segmentsDetails.getComment());
                    evaluationHead.txtEvalution.setGravity(evaluationHead.defaultGravity);
                    evaluationHead.txtTime.setVisibility(View.VISIBLE);
                    // The score is halved with integer division for the star count, e.g. 8 gives 4
                    // and 9 also gives 4; a non-numeric score throws NumberFormatException.
                    final int evaluationCount = Integer.parseInt(segmentsDetails.getScore()) / 2;
                    evaluationHead.properRatingBar.setRating(evaluationCount);

                    // The see-all screen receives the avatar, name, comment, the full comment time
                    // and the halved star count.
                    evaluationHead.txtAllEvaluation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, AllEvaluationActivity.class);
                            intent.putExtra("imageUrl", segmentsDetails.getMember_avatar_url());
                            intent.putExtra("username", segmentsDetails.getMember_name());
                            intent.putExtra("evaluation", segmentsDetails.getComment());
                            intent.putExtra("time", segmentsDetails.getComment_at());
                            intent.putExtra("evaluationCount", evaluationCount);
                            mActivity.startActivity(intent);
                        }
                    });

                    // Only the part before the first space of the comment time is shown, so a
                    // value holding a date and a clock time keeps just the date part.
                    String time = segmentsDetails.getComment_at().split(" ")[0];
                    evaluationHead.txtTime.setText(time);

                    TextView test = evaluationHead.txtEvalution;
                    // Posted so it runs after the text view has been laid out and getLayout can
                    // return its lines; the see-all link shows only when the last line is
                    // ellipsized, meaning the comment was cut off.
                    test.post(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void run() {
                            Layout textLayout;

                            int line;
                            textLayout = evaluationHead.txtEvalution.getLayout();
                            if (textLayout != null) {
                                line = textLayout.getLineCount();
                                if (line > 0) {
                                    if (textLayout.getEllipsisCount(line - 1) > 0) {
                                        evaluationHead.txtAllEvaluation.setVisibility(View.VISIBLE);
                                    } else {
                                        evaluationHead.txtAllEvaluation.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                // 防止textLayout为空而影响ui的显示
                                evaluationHead.txtAllEvaluation.setVisibility(View.GONE);
                            }
                        }
                    });

                }

                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list that the constant ids above cannot identify groups or children
        // across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts selection, including the grid rows built in getChildView.
        return true;
    }

    // 显示数据的方法
    public void setDataList(BeanSegmentsDetails segmentsDetails, ArrayList<BeanStageInfo> stepInfo,
                            HashMap<String, BeanSegmentInfo> map, HashMap<Integer, String> mTitleMap) {

        // Replaces all four data sources by reference without notifying the list; isComplete is
        // not touched, so the new stage list is read under the mode chosen at construction.
        this.mSegmentMap = map;
        this.mStepInfos = stepInfo;
        this.mTitleMap = mTitleMap;
        this.segmentsDetails = segmentsDetails;
    }

    private class SetionHoldername {
        public TextView name;
        public TextView currenPro;
        public TextView total;
        public ImageView imageView;
    }

    /**
     * Shared by child rows, which fill the grid and button, and acceptance rows, which fill only
     * the button and acceptance layout.
     */
    private class ItemHolder {
        public NoScrollGridView gridView;
        public RelativeLayout btnAccept;
        public Button button;
    }

    private class SetionHoldertitle {
        public TextView title;
        public TextView percent;
        public TextView tvProjectTime;
    }

    private class EvaluationHead {
        CircleImageView imageUserIcon;
        ProperRatingBar properRatingBar;
        TextView txtEvalution;
        TextView txtUsername;
        TextView txtAllEvaluation;
        TextView txtTime;
        /**
         * Holds the layout's original gravity for restoring after the centred no-score message.
         */
        int defaultGravity;
    }

    /**
     * 验收、评价按钮的状态变化
     */
    private void setAcceptanceBtn(ItemHolder holder, final BeanSegmentInfo beanSegmentInfo, final
    BeanStageInfo beanStepInfo) {
        // The user type from shared preferences decides, in the No_Evaluation state, whether the
        // button offers evaluation to a supervisor or only shows the acceptance results.
        final String userType = SharedPrefMgr.getInstance().getUserType();
        // An unrecognised status string leaves the button text and background as they were; a null
        // status throws on equals.
        if (beanSegmentInfo.getComplete().equals("Acceptance")) { // 已验收
            holder.button.setBackgroundResource(R.drawable.segment_acceptance_btn_bg_green);
            holder.button.setText("查看" + beanStepInfo.getTitle() + "验收结果");
        } else if (beanSegmentInfo.getComplete().equals("No_Acceptance")) { // 验收
            holder.button.setBackgroundResource(R.drawable.segment_acceptance_btn_bg);
            holder.button.setText(beanStepInfo.getTitle() + "验收");
        } else if (beanSegmentInfo.getComplete().equals("No_Evaluation")) { // 评价
            holder.button.setBackgroundResource(R.drawable.segment_acceptance_btn_bg_green);
            if ("supervisor".equals(userType)) {
                holder.button.setText("对" + beanStepInfo.getTitle() + "进行评价");
            } else {
                holder.button.setText("查看" + beanStepInfo.getTitle() + "验收结果");
            }
        }

        // Only an exact percent of 100% keeps the status text and sends the click by status; any
        // other value replaces that text with a view of the acceptance standard.
        if (beanSegmentInfo.getPercent().equals("100%")) { // 已完成
            holder.button.setClickable(true);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The order id comes from the activity's static field, not from the order id
                    // this adapter stores.
                    intent.putExtra("orderId", ProjectDetailsActivity.mOrderId);
                    intent.putExtra("segmentId", beanSegmentInfo.getSegment_id());
                    intent.putExtra("segmentTitle", beanStepInfo.getTitle());
                    intent.putExtra("worker_comment", beanSegmentInfo.getWorker_comment());
                    // Status is read again when clicked: Acceptance opens the confirm screen,
                    // No_Acceptance the acceptance screen, and No_Evaluation the evaluation screen
                    // for a supervisor or the confirm screen otherwise.
                    if (beanSegmentInfo.getComplete().equals("Acceptance")) { // 已验收
                        intent.setClass(mActivity, ConfirmAcceptanceActivity.class);
                    } else if (beanSegmentInfo.getComplete().equals("No_Acceptance")) { // 验收
                        intent.setClass(mActivity, AcceptanceActivity.class);
                    } else if (beanSegmentInfo.getComplete().equals("No_Evaluation")) { // 评价
                        if ("supervisor".equals(userType)) {
                            intent.setClass(mActivity, EvaluationActivity.class);
                        } else {
                            intent.setClass(mActivity, ConfirmAcceptanceActivity.class);
                        }
                    }
                    mActivity.startActivity(intent);
                }
            });
        } else { // 未完成
            // An incomplete segment still opens the acceptance screen, but with isEnable set to
            // false and without the clickable call made in the complete branch.
            holder.button.setText("查看" + beanStepInfo.getTitle() + "验收标准");
            holder.button.setBackgroundResource(R.drawable.segment_acceptance_btn_unclick);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("orderId", ProjectDetailsActivity.mOrderId);
                    intent.putExtra("segmentId", beanSegmentInfo.getSegment_id());
                    intent.putExtra("worker_comment", beanSegmentInfo.getWorker_comment());
                    intent.putExtra("segmentTitle", beanStepInfo.getTitle());
                    intent.putExtra("isEnable", false);
                    intent.setClass(mActivity, AcceptanceActivity.class);
                    mActivity.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getGroupType(int groupPosition) {
        // Type 0 stays only for a null stage entry; a stage with button text is an acceptance row
        // (2), one without is a step row (1), and complete mode makes group 0 the evaluation
        // header (3). E.g. complete with stages A without text and B with text gives groups of
        // type 3, 1, 2.
        int type = 0;
        if (isComplete) {
            if (groupPosition - 1 == -1) {
                type = 3;
            } else if (mStepInfos.get(groupPosition - 1) != null) {
                if (mStepInfos.get(groupPosition - 1).getBtn_text() != null) {
                    type = 2;
                } else {
                    type = 1;
                }
            }
            return type;
        } else {
            if (mStepInfos.get(groupPosition) != null) {
                if (mStepInfos.get(groupPosition).getBtn_text() != null) {
                    type = 2;
                } else {
                    type = 1;
                }
            }
            return type;
        }
    }

    @Override
    public int getGroupTypeCount() {
        // 已完成时多出评价头部这一类型（3）
        if (isComplete) {
            // The count has to exceed every type getGroupType can return, because the list keeps
            // its recycled views separated by these type values.
            return 4;
        } else {
            return 3;
        }
    }
}
