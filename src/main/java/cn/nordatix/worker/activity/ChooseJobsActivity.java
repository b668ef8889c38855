/*
 * Lets a worker pick one of six job types from a swipeable pager of cards, then uses that choice
 * in one of two ways. Started without a user extra, it runs registration and hands type and level
 * to SetAccountActivity. Started with a UserInfosBean, it preselects the user's current job and
 * posts the new choice back over EventBus before closing. The selected index chooseTag, the bean
 * list and the one-view-per-page list mViewList are shared by the card click handler, the adapter
 * and nextStep. initComponent uses mTitleBar, so setLayout, which binds the fields, must run
 * before it.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanChooseJob;
import cn.nordatix.worker.bean.NBeanUser;
import cn.nordatix.worker.event.EventModifyUserJob;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.GalleryViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseJobsActivity extends MyBaseActivity{
	private static final String TAG = "ChooseJobsActivity";
	@Bind(R.id.viewPager)
	GalleryViewPager mViewPager;
	@Bind(R.id.viewPagerIndicator)
	CirclePageIndicator mPageIndicator;
	@Bind(R.id.tv_myJob)
	TextView mTvJobName;
	@Bind(R.id.titlebar)
    CustomTitleBar mTitleBar;
	private List<View> mViewList;
	private JobAdapter mAdapter;
	
	/**
	 * These three arrays run in parallel, so index i in each describes the same card. The order
	 * must match the switch cases in nextStep: 0 to 3 are worker levels, 4 is foreman and 5 is
	 * supervisor.
	 */
	private String[] jobStr = {"水电工","泥水工","油漆工","安装工","工长","监理"};
	private String[] jobContentStr = {"负责水电阶段的施工","负责泥水阶段的施工","负责油漆阶段的施工","负责安装阶段的施工","负责项目派工/安排实施计划","负责项目的监理工作"};
	private int[] jobImgId = {R.drawable.icon_work_01,R.drawable.icon_work_02,R.drawable.icon_work_03,R.drawable.icon_work_04,R.drawable.icon_work_05,R.drawable.icon_work_06};
	
	/**
	 * A value of -1 means no card is selected; any other value is an index into the arrays above
	 * and into the bean list.
	 */
	private int chooseTag = -1;
	
	private String level;
	private String type;
	//标志是否执行注册过程，true：注册，   false：修改个人信息
	private boolean isDoRegister;
	//用于接收传递的实体类
	private static final String EXTRA_USER_BEAN = "cn.nordatix.worker.user.bean";

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_choose_jobs);
		ButterKnife.bind(this);
	}

	@Override
	protected void initComponent() {
		mTitleBar.setTitleText(R.string.choose_your_job);
		mTitleBar.hideBtnSearch();
		mTitleBar.hideBtnOK();
		mTitleBar.setOnclickListener(true, false, false);
	}

	@Override
	protected void registerListener() {
		mTitleBar.setCustomTitleBarOnclickListener(new CustomTitleBar.CustomTitleBarClickListener() {
			@Override
			public void onCustomTitleBarClick(int codeClick) {
				finish();
			}
		});
	}

	@Override
	protected void bindData() {
		/**
		 * 初始化数据
		 */
        List<BeanChooseJob> beanList = new ArrayList<BeanChooseJob>();
        // The count 6 is written out here and at the mViewList loop rather than taken from the
        // arrays. Adding a job therefore means changing both loops, all three arrays and the
        // switch in nextStep.
        for(int i=0;i<6;i++){
            BeanChooseJob mBean = new BeanChooseJob();
            mBean.setIsChoosed(false);
            mBean.setJobType(jobStr[i]);
            mBean.setBgDrawableId(R.drawable.round_bg_gray);
            mBean.setJobContent(jobContentStr[i]);
            mBean.setChooseImgId(R.drawable.icon_com_tick_04_2);
            mBean.setJobImgId(jobImgId[i]);
            beanList.add(mBean);
        }		
		// Inflates one view per position ahead of time. The adapter reuses these same View objects
		// each time a page is created or destroyed.
		mViewList = new ArrayList<View>();
        for(int i=0;i<6;i++){
        	mViewList.add(addView());
        }
		
		mAdapter = new JobAdapter(this,beanList);
		mViewPager.setAdapter(mAdapter);
		// The page margin is in pixels. With an offscreen limit of 3, up to three pages on each
		// side of the current one stay instantiated.
		mViewPager.setPageMargin(25);
		mViewPager.setOffscreenPageLimit(3);
		mPageIndicator.setViewPager(mViewPager);
        // 进入选择作业类型界面携带用户实体类代表是用户信息的修改
        UserInfosBean beanUser = (UserInfosBean) getIntent().getSerializableExtra(EXTRA_USER_BEAN);
        if (beanUser != null) {
            level = beanUser.getLevel();
            type = beanUser.getType();

            /**
             * 选择器设置
             */
            //根据用户之前的选择显示上次选中的项目
            mTvJobName.setVisibility(View.VISIBLE);
            mTvJobName.setText("我是"+beanUser.getTeamerType().getName());
            // Matches the user's current team type name against the job labels. If no label
            // matches, chooseTag stays -1 and the user must tap a card before nextStep proceeds.
            for(int i=0;i<jobStr.length;i++){
            	if(jobStr[i].equals(beanUser.getTeamerType().getName())){
            		mViewPager.setCurrentItem(i);
                    // The gray values are set and then at once replaced by the purple selected
                    // state. Only the last three setters take effect.
                    beanList.get(i).setBgDrawableId(R.drawable.round_bg_gray);
                    beanList.get(i).setChooseImgId(R.drawable.icon_com_tick_04_2);
                    beanList.get(i).setIsChoosed(false);
        			beanList.get(i).setBgDrawableId(R.drawable.round_bg_purple);
        			beanList.get(i).setChooseImgId(R.drawable.icon_com_tick_04);
        			beanList.get(i).setIsChoosed(true);
        			chooseTag = i;
            		break;
            	}
            }
            // Replaces the title that initComponent set, so edit mode shows a different heading.
            mTitleBar.setTitleText(R.string.modify_your_worktype);
            isDoRegister = false;
        }else{
        	isDoRegister = true;
        }
	}

    /**
     * 下一步
     */
    @OnClick(R.id.btn_next_step)
    void nextStep() {
        // With nothing selected, a toast is shown and no navigation happens.
        if (-1 == chooseTag) {
            ToastUtil.longShow(ChooseJobsActivity.this, R.string.please_choose_your_job);
        } else {
            // Every index from 0 to 5 overwrites both type and level, so the values read from the
            // user bean in bindData are always replaced here. For example, chooseTag 4 gives type
            // "foreman" and level null.
            switch (chooseTag) {
                case 0:
                    type = "worker";
                    level = "hydropower";
                    LogUtil.d(TAG, "我是水电工 type=" + type + " level=" + level);
                    break;
                case 1:
                    type = "worker";
                    level = "mud";
                    LogUtil.i(TAG, "我是泥水 type=" + type + " level=" + level);
                    break;
                case 2:
                    type = "worker";
                    level = "paint";
                    LogUtil.i(TAG, "我是油漆工 type=" + type + " level=" + level);
                    break;
                case 3:
                    type = "worker";
                    level = "install";
                    LogUtil.i(TAG, "我是安装工 type=" + type + " level=" + level);
                    break;
                case 4:
                    type = "foreman";
                    level = null;
                    LogUtil.i(TAG, "我是工长 type=" + type + " level=" + level);
                    break;
                case 5:
                    type = "supervisor";
                    level = null;
                    LogUtil.i(TAG, "我是监理 type=" + type + " level=" + level);
                    break;
                default:
                    break;
            }
            // In registration mode the activity stays open underneath SetAccountActivity. In edit
            // mode it finishes after posting.
            if (isDoRegister) {
                //如果 isDoRegister 为 true执行注册
                SetAccountActivity.actionStart(this, type, level);
            } else {
                //执行修改用户信息，选择完作业类型后、将选择的type与level反馈到用户信息界面
                EventModifyUserJob event = new EventModifyUserJob(level, type);
                EventBus.getDefault().post(event);
                finish();
            }
        }
    }
	
	/**
	 * Passing false attaches nothing to the pager yet; the view only gets layout params from it.
	 * instantiateItem adds the view later.
	 */
	private View addView() {
		View mView = LayoutInflater.from(this).inflate(
				R.layout.fragment_view_job, mViewPager, false);
		return mView;
	}
	
	/**
	 * Works on the outer mViewPager and mViewList rather than on the container argument. Position
	 * i always maps to mViewList.get(i) and to bean i.
	 */
	class JobAdapter extends PagerAdapter{
        
        private Context mContext;
        private List<BeanChooseJob> mBeanList;
     
        public JobAdapter(Context mContext,List<BeanChooseJob> list) {
            this.mContext = mContext;
            this.mBeanList = list;
        }
     
        @Override
        public int getCount() {
            return mBeanList.size();
        }
     
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a page
            // to its key.
            return view == object;
        }
     
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each position reuses one View instance. destroyItem must have removed it from the
            // pager before this call adds it again.
            mViewPager.addView(mViewList.get(position));
            
            final TextView mTvJob = (TextView) mViewList.get(position).findViewById(R.id.tv_job);
            final TextView mTvJobContent = (TextView) mViewList.get(position).findViewById(R.id.tv_jobContent);
            final ImageView mImgJob = (ImageView) mViewList.get(position).findViewById(R.id.img_job);
            final ImageView mImgChoose = (ImageView) mViewList.get(position).findViewById(R.id.img_choose);
            final RelativeLayout mRlBg = (RelativeLayout) mViewList.get(position).findViewById(R.id.rl_roundbg);
            
            // Applies the bean's current drawables on every instantiation. Because of this, a
            // rebuilt page shows the latest selection state.
            mTvJob.setText(mBeanList.get(position).getJobType());
            mTvJobContent.setText(mBeanList.get(position).getJobContent());
            mImgJob.setBackgroundResource(mBeanList.get(position).getJobImgId());
            mImgChoose.setBackgroundResource(mBeanList.get(position).getChooseImgId());
            mRlBg.setBackgroundResource(mBeanList.get(position).getBgDrawableId());
            /**
             * 为每一项设置点击监听事件
             */
            mRlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	mTvJobName.setVisibility(View.VISIBLE);
                	//首次选择或再次选择同一项时
                	if(chooseTag == -1 || chooseTag == position){
            			mBeanList.get(position).setBgDrawableId(R.drawable.round_bg_purple);
            			mBeanList.get(position).setChooseImgId(R.drawable.icon_com_tick_04);
            			mBeanList.get(position).setIsChoosed(true);
            			chooseTag = position;
                	}else{
                		mBeanList.get(chooseTag).setBgDrawableId(R.drawable.round_bg_gray);
                		mBeanList.get(chooseTag).setChooseImgId(R.drawable.icon_com_tick_04_2);
                		mBeanList.get(chooseTag).setIsChoosed(false);
            			mBeanList.get(position).setBgDrawableId(R.drawable.round_bg_purple);
            			mBeanList.get(position).setChooseImgId(R.drawable.icon_com_tick_04);
            			mBeanList.get(position).setIsChoosed(true);
            			chooseTag = position;
                	}
                	mTvJobName.setText("我是"+jobStr[position]);
                	// Together with getItemPosition returning POSITION_NONE, this makes the pager
                	// destroy and re-instantiate its live pages, so the changed drawables appear.
                	mAdapter.notifyDataSetChanged();
                }
            });
            return mViewList.get(position);
        }
     
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            if(v != null){
                mViewPager.removeView(v);
            }
        }
        @Override
        public int getItemPosition(Object object) {   
               // Treating every page as changed forces a full rebuild whenever
               // notifyDataSetChanged is called.
               return POSITION_NONE;   
        }
    }

	/**
	 * Starts registration mode, because no user extra is set.
	 */
	public static void actionStart(Context ctx) {
		ctx.startActivity(new Intent(ctx, ChooseJobsActivity.class));
	}

    /**
     * The bean is put as a Serializable under EXTRA_USER_BEAN. bindData reads it back under the
     * same key to enter edit mode.
     */
    public static void actionStart(Context context, UserInfosBean beanUser) {
        Intent intent = new Intent(context, ChooseJobsActivity.class);
        intent.putExtra(EXTRA_USER_BEAN, (Serializable) beanUser);
        context.startActivity(intent);
    }

}
