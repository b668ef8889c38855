/*
 * Lets a user pick one of six work types from a list of tappable rows and sends the choice back as
 * level and type strings. bindData works out which row starts selected from the level and type of
 * the user bean passed in. Each row tap sets userLevel and userType, then calls setWorkTypeId,
 * which moves the highlight and keeps workTypeId matched to the one highlighted row. The confirm
 * button posts an EventModifyUserJob on the default EventBus and closes the page; the numeric id
 * is used only for highlighting, logging and the nothing-chosen check. registerListener and
 * bindData use views that initComponent looks up, so initComponent must run before them.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.NBeanUser;
import cn.nordatix.worker.event.EventModifyUserJob;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import de.greenrobot.event.EventBus;

/**
 * 修改工人类型
 *
 */
public class ModifyJobsActivity extends MyBaseActivity implements View.OnClickListener, CustomTitleBar.CustomTitleBarClickListener {

    /**
     * Intent key under which actionStart stores the user bean and bindData reads it back; both
     * sides must use this same constant.
     */
    private static final String EXTRA_USER_BEAN = "cn.nordatix.worker.user.bean";
    // 工种ID
    private static final int JOB_TYPE_ID_PLUMBER = 1;
    private static final int JOB_TYPE_ID_MASON = 2;
    private static final int JOB_TYPE_ID_PAINTER = 3;
    private static final int JOB_TYPE_ID_FOREMAN = 4;
    private static final int JOB_TYPE_ID_SUPERVISOR = 5;
    private static final int JOB_TYPE_ID_INSTALL = 6;

    private static final String TAG = ModifyJobsActivity.class.getSimpleName();
    /**
     * Id of the row that is highlighted now: one of the JOB_TYPE_ID constants, or -1 when nothing
     * is chosen. The value -1 matches no constant, so the highlight code changes no row and the
     * confirm button shows a toast instead of posting.
     */
    private long workTypeId = -1;
    /**
     * These strings are what EventModifyUserJob carries. The four trade rows set a level and the
     * type "worker"; the foreman and supervisor rows set the level to null.
     */
    private String userLevel, userType;
    // TitleBar
    private CustomTitleBar titleBar;
    /**
     * Each of the six rows has five views: the container, an icon, a title, a detail text and a
     * check mark. The highlight code always switches all five together between their normal and
     * pressed resources.
     */
    private RelativeLayout job_item_plumber_rl, job_item_macon_rl, job_item_painter_rl, job_item_worker_rl, job_item_supervisor_rl, job_item_install_rl;
    private ImageView job_item_plumber_im, job_item_macon_im, job_item_painter_im, job_item_worker_im, job_item_supervisor_im, job_item_install_im;
    private TextView job_item_plumber_txt, job_item_plumber_detail_txt, job_item_macon_txt, job_item_macon_detail_txt, job_item_painter_txt, job_item_painter_detail_txt, job_item_worker_txt, job_item_worker_detail_txt,
            job_item_supervisor_txt, job_item_supervisor_detail_txt, job_item_install_txt, job_item_install_detail_txt;
    private ImageView job_item_plumber_ok, job_item_macon_ok, job_item_painter_ok, job_item_worker_ok, job_item_supervisor_ok, job_item_install_ok;
    private Button btnNextStep;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_modify_jobs);
    }

    @Override
    protected void initComponent() {
        //TitleBar
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.hideBtnSearch();
        titleBar.hideBtnOK();
        titleBar.setTitleText(R.string.modify_your_worktype);
        titleBar.setOnclickListener(true, false, false);
        job_item_plumber_rl = (RelativeLayout) findViewById(R.id.job_item_plumber_rl);
        job_item_plumber_im = (ImageView) findViewById(R.id.job_item_plumber_im);
        job_item_plumber_txt = (TextView) findViewById(R.id.job_item_plumber_txt);
        job_item_plumber_detail_txt = (TextView) findViewById(R.id.job_item_plumber_detail_txt);
        job_item_plumber_ok = (ImageView) findViewById(R.id.job_item_plumber_ok);
        job_item_macon_rl = (RelativeLayout) findViewById(R.id.job_item_macon_rl);
        job_item_macon_im = (ImageView) findViewById(R.id.job_item_macon_im);
        job_item_macon_txt = (TextView) findViewById(R.id.job_item_macon_txt);
        job_item_macon_detail_txt = (TextView) findViewById(R.id.job_item_macon_detail_txt);
        job_item_macon_ok = (ImageView) findViewById(R.id.job_item_macon_ok);
        // The painter fields are bound to the job_item_painting_* ids, and onClick also matches
        // R.id.job_item_painting_rl, so a rename has to change both places.
        job_item_painter_rl = (RelativeLayout) findViewById(R.id.job_item_painting_rl);
        job_item_painter_im = (ImageView) findViewById(R.id.job_item_painting_im);
        job_item_painter_txt = (TextView) findViewById(R.id.job_item_painting_txt);
        job_item_painter_detail_txt = (TextView) findViewById(R.id.job_item_painting_detail_txt);
        job_item_painter_ok = (ImageView) findViewById(R.id.job_item_painting_ok);
        // The worker_* views make up the foreman row: it maps to JOB_TYPE_ID_FOREMAN and to the
        // userType "foreman".
        job_item_worker_rl = (RelativeLayout) findViewById(R.id.job_item_worker_rl);
        job_item_worker_im = (ImageView) findViewById(R.id.job_item_worker_im);
        job_item_worker_txt = (TextView) findViewById(R.id.job_item_worker_txt);
        job_item_worker_detail_txt = (TextView) findViewById(R.id.job_item_worker_detail_txt);
        job_item_worker_ok = (ImageView) findViewById(R.id.job_item_worker_ok);
        job_item_supervisor_rl = (RelativeLayout) findViewById(R.id.job_item_supervisor_rl);
        job_item_supervisor_im = (ImageView) findViewById(R.id.job_item_supervisor_im);
        job_item_supervisor_txt = (TextView) findViewById(R.id.job_item_supervisor_txt);
        job_item_supervisor_detail_txt = (TextView) findViewById(R.id.job_item_supervisor_detail_txt);
        job_item_supervisor_ok = (ImageView) findViewById(R.id.job_item_supervisor_ok);
        job_item_install_rl = (RelativeLayout) findViewById(R.id.job_item_install_rl);
        job_item_install_im = (ImageView) findViewById(R.id.job_item_install_im);
        job_item_install_txt = (TextView) findViewById(R.id.job_item_install_txt);
        job_item_install_detail_txt = (TextView) findViewById(R.id.job_item_install_detail_txt);
        job_item_install_ok = (ImageView) findViewById(R.id.job_item_install_ok);
        // The confirm button uses the generic btn_ok id, and onClick switches on that id.
        btnNextStep = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void registerListener() {
        // TitleBar
        titleBar.setCustomTitleBarOnclickListener(this);
        // All six rows and the confirm button share this activity's onClick, which tells them
        // apart by view id.
        job_item_plumber_rl.setOnClickListener(this);
        job_item_macon_rl.setOnClickListener(this);
        job_item_painter_rl.setOnClickListener(this);
        job_item_worker_rl.setOnClickListener(this);
        job_item_supervisor_rl.setOnClickListener(this);
        job_item_install_rl.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // Seeds userLevel, userType and workTypeId from the bean that actionStart put in the
        // intent, then paints the highlight for that starting choice.
        Intent intent = getIntent();
        if (null != intent) {
            // The bean is read with the same key actionStart used. Its level and type become both
            // the strings that will be posted and the basis for the starting row.
            NBeanUser beanUser = (NBeanUser) intent.getSerializableExtra(EXTRA_USER_BEAN);
            userLevel = beanUser.getLevel();
            userType = beanUser.getType();
            // The level string picks one of four trade ids: "mud" gives 2, "paint" gives 3,
            // "hydropower" gives 1 and "install" gives 6.
            if ("mud".equals(userLevel)) {
                workTypeId = JOB_TYPE_ID_MASON;
            } else if ("paint".equals(userLevel)) {
                workTypeId = JOB_TYPE_ID_PAINTER;
            } else if ("hydropower".equals(userLevel)) {
                workTypeId = JOB_TYPE_ID_PLUMBER;
            } else if ("install".equals(userLevel)) {
                workTypeId = JOB_TYPE_ID_INSTALL;
            }
            // The type is checked after the level and overrides it. For example, a bean with level
            // "paint" and type "foreman" first gets 3, then 4, so the foreman row is highlighted.
            // If neither string matches, workTypeId stays -1 and no row starts highlighted.
            if ("foreman".equals(userType)) {
                workTypeId = JOB_TYPE_ID_FOREMAN;
            } else if ("supervisor".equals(userType)) {
                workTypeId = JOB_TYPE_ID_SUPERVISOR;
            }
            // The starting row is highlighted directly here, not through setWorkTypeId. That
            // method would do nothing now, because workTypeId already holds the chosen id.
            initChoosenWorkType();
        }
    }

    /**
     * Opens this screen for the given user. The bean rides in the intent under EXTRA_USER_BEAN,
     * where bindData expects it.
     */
    public static void actionStart(Context context, NBeanUser beanUser) {
        Intent intent = new Intent(context, ModifyJobsActivity.class);
        intent.putExtra(EXTRA_USER_BEAN, beanUser);
        context.startActivity(intent);
    }

    /**
     * Applies only the pressed look to the row for workTypeId and resets no other row, so it suits
     * the first paint before any selection; later changes go through setWorkTypeId, which also
     * clears the old row. With -1 it changes nothing.
     */
    private void initChoosenWorkType() {
        if (JOB_TYPE_ID_PLUMBER == workTypeId) {// 水电工
            job_item_plumber_rl.setBackgroundResource(R.drawable.choose_job_press);
            job_item_plumber_im.setImageResource(R.drawable.plumber_im_press);
            job_item_plumber_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_plumber_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_plumber_ok.setImageResource(R.drawable.btn_ok_press);
        } else if (JOB_TYPE_ID_MASON == workTypeId) {// 泥水工
            job_item_macon_rl.setBackgroundResource(R.drawable.choose_job_press);
            job_item_macon_im.setImageResource(R.drawable.macon_im_press);
            job_item_macon_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_macon_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_macon_ok.setImageResource(R.drawable.btn_ok_press);
        } else if (JOB_TYPE_ID_PAINTER == workTypeId) {// 漆工
            job_item_painter_rl.setBackgroundResource(R.drawable.choose_job_press);
            job_item_painter_im.setImageResource(R.drawable.painting_im_press);
            job_item_painter_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_painter_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_painter_ok.setImageResource(R.drawable.btn_ok_press);
        } else if (JOB_TYPE_ID_FOREMAN == workTypeId) {// 施工队
            job_item_worker_rl.setBackgroundResource(R.drawable.choose_job_press);
            job_item_worker_im.setImageResource(R.drawable.worker_im_press);
            job_item_worker_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_worker_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_worker_ok.setImageResource(R.drawable.btn_ok_press);
        } else if (JOB_TYPE_ID_SUPERVISOR == workTypeId) {// 工长
            job_item_supervisor_rl.setBackgroundResource(R.drawable.choose_job_press);
            job_item_supervisor_im.setImageResource(R.drawable.supervisor_im_press);
            job_item_supervisor_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_supervisor_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_supervisor_ok.setImageResource(R.drawable.btn_ok_press);
        } else if (JOB_TYPE_ID_INSTALL == workTypeId) {// 安装工
            job_item_install_rl.setBackgroundResource(R.drawable.choose_job_press);
            job_item_install_im.setImageResource(R.drawable.install_im_press);
            job_item_install_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_install_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
            job_item_install_ok.setImageResource(R.drawable.btn_ok_press);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Confirming with no row chosen shows a toast and keeps the page open. Otherwise
                // the current strings are posted and the page closes.
                if (-1 == workTypeId) {
                    ToastUtil.longShow(this, R.string.please_choose_your_job);
                } else {
                    // The id is only logged; the event is built from userLevel and userType, not
                    // from the number.
                    LogUtil.i(TAG, "" + workTypeId);
                    EventModifyUserJob event = new EventModifyUserJob(userLevel, userType);
                    // The event is posted before finish(), so subscribers on the default EventBus
                    // receive the choice as the page closes.
                    EventBus.getDefault().post(event);
                    finish();
                }
                break;
            // Each row case sets the strings first and then moves the highlight. Tapping the row
            // that is already selected rewrites the same strings, and setWorkTypeId leaves the
            // views alone.
            case R.id.job_item_plumber_rl:
                userLevel = "hydropower";
                userType = "worker";
                setWorkTypeId(JOB_TYPE_ID_PLUMBER);
                break;
            case R.id.job_item_macon_rl:
                userLevel = "mud";
                userType = "worker";
                setWorkTypeId(JOB_TYPE_ID_MASON);
                break;
            case R.id.job_item_painting_rl:
                userLevel = "paint";
                userType = "worker";
                setWorkTypeId(JOB_TYPE_ID_PAINTER);
                break;
            case R.id.job_item_install_rl:
                userType = "worker";
                userLevel = "install";
                setWorkTypeId(JOB_TYPE_ID_INSTALL);
                break;

            case R.id.job_item_worker_rl:
                // Foreman and supervisor set the level to null, so the posted event carries a type
                // but no trade level for them.
                userLevel = null;
                userType = "foreman";
                setWorkTypeId(JOB_TYPE_ID_FOREMAN);
                break;
            case R.id.job_item_supervisor_rl:
                userLevel = null;
                userType = "supervisor";
                setWorkTypeId(JOB_TYPE_ID_SUPERVISOR);
                break;
        }
    }

    /**
     * Moves the highlight from the row for workTypeId to the row for choosenId, then stores
     * choosenId. For example, going from 2 to 6 resets the mason row to its normal drawables and
     * colours, puts the install row in its pressed state, and sets workTypeId to 6. If choosenId
     * equals workTypeId, nothing happens.
     */
    private void setWorkTypeId(long choosenId) {
        if (choosenId != workTypeId) {// 做处理
            // Step one resets the row that was highlighted before. When workTypeId is -1, no
            // branch matches and nothing is reset.
            if (JOB_TYPE_ID_PLUMBER == workTypeId) {// 水电工
                job_item_plumber_rl.setBackgroundResource(R.drawable.choose_job_normal);
                job_item_plumber_im.setImageResource(R.drawable.plumber_im_normal);
                job_item_plumber_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_plumber_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_plumber_ok.setImageResource(R.drawable.btn_ok_normal);
            } else if (JOB_TYPE_ID_MASON == workTypeId) {// 泥水工
                job_item_macon_rl.setBackgroundResource(R.drawable.choose_job_normal);
                job_item_macon_im.setImageResource(R.drawable.macon_im_normal);
                job_item_macon_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_macon_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_macon_ok.setImageResource(R.drawable.btn_ok_normal);
            } else if (JOB_TYPE_ID_PAINTER == workTypeId) {// 漆工
                job_item_painter_rl.setBackgroundResource(R.drawable.choose_job_normal);
                job_item_painter_im.setImageResource(R.drawable.painting_im_normal);
                job_item_painter_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_painter_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_painter_ok.setImageResource(R.drawable.btn_ok_normal);
            } else if (JOB_TYPE_ID_FOREMAN == workTypeId) {// 施工队
                job_item_worker_rl.setBackgroundResource(R.drawable.choose_job_normal);
                job_item_worker_im.setImageResource(R.drawable.worker_im_normal);
                job_item_worker_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_worker_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_worker_ok.setImageResource(R.drawable.btn_ok_normal);
            } else if (JOB_TYPE_ID_SUPERVISOR == workTypeId) {// 工长
                job_item_supervisor_rl.setBackgroundResource(R.drawable.choose_job_normal);
                job_item_supervisor_im.setImageResource(R.drawable.supervisor_im_normal);
                job_item_supervisor_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_supervisor_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_supervisor_ok.setImageResource(R.drawable.btn_ok_normal);
            } else if (JOB_TYPE_ID_INSTALL == workTypeId) {// 安装工
                job_item_install_rl.setBackgroundResource(R.drawable.choose_job_normal);
                job_item_install_im.setImageResource(R.drawable.install_im_normal);
                job_item_install_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_install_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_normal));
                job_item_install_ok.setImageResource(R.drawable.btn_ok_normal);
            }
            // Step two highlights the newly chosen row. The reset runs first, so that only one row
            // appears selected at a time.
            if (JOB_TYPE_ID_PLUMBER == choosenId) {// 现在选中的
                job_item_plumber_rl.setBackgroundResource(R.drawable.choose_job_press);
                job_item_plumber_im.setImageResource(R.drawable.plumber_im_press);
                job_item_plumber_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_plumber_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_plumber_ok.setImageResource(R.drawable.btn_ok_press);
            } else if (JOB_TYPE_ID_MASON == choosenId) {// 现在选中的
                job_item_macon_rl.setBackgroundResource(R.drawable.choose_job_press);
                job_item_macon_im.setImageResource(R.drawable.macon_im_press);
                job_item_macon_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_macon_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_macon_ok.setImageResource(R.drawable.btn_ok_press);
            } else if (JOB_TYPE_ID_PAINTER == choosenId) {// 现在选中的
                job_item_painter_rl.setBackgroundResource(R.drawable.choose_job_press);
                job_item_painter_im.setImageResource(R.drawable.painting_im_press);
                job_item_painter_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_painter_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_painter_ok.setImageResource(R.drawable.btn_ok_press);
            } else if (JOB_TYPE_ID_FOREMAN == choosenId) {// 现在选中的
                job_item_worker_rl.setBackgroundResource(R.drawable.choose_job_press);
                job_item_worker_im.setImageResource(R.drawable.worker_im_press);
                job_item_worker_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_worker_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_worker_ok.setImageResource(R.drawable.btn_ok_press);
            } else if (JOB_TYPE_ID_SUPERVISOR == choosenId) {// 现在选中的
                job_item_supervisor_rl.setBackgroundResource(R.drawable.choose_job_press);
                job_item_supervisor_im.setImageResource(R.drawable.supervisor_im_press);
                job_item_supervisor_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_supervisor_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_supervisor_ok.setImageResource(R.drawable.btn_ok_press);
            } else if (JOB_TYPE_ID_INSTALL == choosenId) {// 安装工
                job_item_install_rl.setBackgroundResource(R.drawable.choose_job_press);
                job_item_install_im.setImageResource(R.drawable.install_im_press);
                job_item_install_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_install_detail_txt.setTextColor(getResources().getColor(R.color.job_item_info_text_press));
                job_item_install_ok.setImageResource(R.drawable.btn_ok_press);
            }
            // now we set the choose position
            workTypeId = choosenId;
        }
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Only code 1 closes the page. Unlike the confirm path it posts no event, so the choice
        // made on this screen is dropped.
        if (1 == codeClick) {
            // 返回上一层
            LogUtil.i(TAG, "返回上一个页面");
            finish();
        }
    }

}
