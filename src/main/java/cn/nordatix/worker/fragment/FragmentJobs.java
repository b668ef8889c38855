/*
 * Shows one job choice as a card: the view is inflated and bound, then filled from a BeanChooseJob
 * passed in the arguments under BEAN_CONTENT. Tapping the card sets the bean's background to the
 * purple drawable and asks the pager adapter given through setViewPager to refresh, so that
 * adapter has to be set before the first tap.
 */
package cn.nordatix.worker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanChooseJob;

public class FragmentJobs extends Fragment {

    /**
     * Argument key; callers must store a serializable BeanChooseJob under it before the fragment's
     * view is created.
     */
    public static String BEAN_CONTENT = "fragment_content";

    @Bind(R.id.img_job)
    ImageView mImgJob;

    @Bind(R.id.img_choose)
    ImageView mImgChoose;

    @Bind(R.id.tv_job)
    TextView mTvJob;

    @Bind(R.id.tv_jobContent)
    TextView mTvJobContent;

    @Bind(R.id.rl_roundbg)
    RelativeLayout mRlRoundBg;


    private BeanChooseJob mBean;
    private FragmentPagerAdapter mAdapter;
    private int currentId;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_job, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument or key leaves mBean null, and the lines below then fail.
        mBean = (BeanChooseJob) getArguments().getSerializable(BEAN_CONTENT);

        mRlRoundBg.setBackgroundResource(mBean.getBgDrawableId());
        mImgChoose.setBackgroundResource(mBean.getChooseImgId());
        mTvJob.setText(mBean.getJobType());
        mTvJobContent.setText(mBean.getJobContent());
        mImgJob.setBackgroundResource(mBean.getJobImgId());

        mRlRoundBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bean's field changes here; the views already filled above are not
                // touched by this handler.
                mBean.setBgDrawableId(R.drawable.round_bg_purple);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setViewPager(FragmentPagerAdapter mAdapter) {

        this.mAdapter = mAdapter;
    }



}
