/*
 * Hosts the completed-order history as three pages in a ViewPager, with three tab labels above it.
 * loadData fetches the counts for the labels and builds the pages in the fixed order AllHistory,
 * NoAcceptance and HasAcceptance, and the tab methods select pages 0, 1 and 2 to match. When a
 * page is selected, the listener restyles all three labels so only the chosen one looks pressed.
 * Counts are fetched again whenever an EventRefreshConstructionHistoryCount arrives on the default
 * EventBus, which the fragment joins in initViews and leaves in onDestroy.
 */
package cn.nordatix.worker.fragment.construction;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.event.EventRefreshConstructionHistoryCount;
import cn.nordatix.worker.fragment.base.NewLazyLoadFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HistoryFragment extends NewLazyLoadFragment {


    @Bind(R.id.tv_all)
    TextView mTvAll;

    @Bind(R.id.tv_no_accept)
    TextView mTvNoAccept;

    @Bind(R.id.tv_has_accept)
    TextView mTvHasAccept;

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @OnClick(R.id.tv_all)
    public void allConstruction() {
        // Index 0 is AllHistoryConstructionFragment, as added in loadData; reordering that list
        // changes what each tab opens.
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_no_accept)
    public void noAcceptConstruction() {
        mViewPager.setCurrentItem(1);
    }

    @OnClick(R.id.tv_has_accept)
    public void hasAcceptConstruction() {
        mViewPager.setCurrentItem(2);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_construction_history;
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        // Registered only after binding, since onEvent writes to the bound labels.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on each EventRefreshConstructionHistoryCount post and refreshes only the three label
     * counts, not the pages.
     */
    public void onEvent(EventRefreshConstructionHistoryCount event) {
        getDataCount();
    }

    @Override
    public void loadData() {
        super.loadData();

        getDataCount();
        // New child fragments are built on each loadData call; the anonymous adapter keeps this
        // list and returns its entries by position.
        final List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new AllHistoryConstructionFragment());
        fragments.add(new NoAcceptanceConstructionFragment());
        fragments.add(new HasAcceptanceConstructionFragment());
        // The child fragment manager makes the pages belong to this fragment rather than to its
        // activity.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        // A limit of 3 pages on each side of the current one keeps all three pages alive once they
        // are created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case gives the chosen label its pressed drawable with white text, and gives
                // the other two their normal drawable with the main color. This runs only on a
                // page change, not for the page shown when the adapter is set.
                switch (position) {
                    case 0:
                        mTvAll.setBackgroundResource(R.drawable.tv_wait_press);
                        mTvAll.setTextColor(Color.WHITE);
                        mTvNoAccept.setBackgroundResource(R.drawable.tv_accept_normal);
                        mTvNoAccept.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        mTvHasAccept.setBackgroundResource(R.drawable.tv_live_normal);
                        mTvHasAccept.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        break;
                    case 1:
                        mTvAll.setBackgroundResource(R.drawable.tv_wait_normal);
                        mTvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        mTvNoAccept.setBackgroundResource(R.drawable.tv_accept_press);
                        mTvNoAccept.setTextColor(Color.WHITE);
                        mTvHasAccept.setBackgroundResource(R.drawable.tv_live_normal);
                        mTvHasAccept.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        break;
                    case 2:
                        mTvAll.setBackgroundResource(R.drawable.tv_wait_normal);
                        mTvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        mTvNoAccept.setBackgroundResource(R.drawable.tv_accept_normal);
                        mTvNoAccept.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        mTvHasAccept.setBackgroundResource(R.drawable.tv_live_press);
                        mTvHasAccept.setTextColor(Color.WHITE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getDataCount() {

        // Asks for counts with the status "Complete" and fills the three labels from the reply.
        WorkerRestClient.constructionCount(getContext(), "Complete", new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                if (srvResp.getStatus() == 200) {
                    // getIntValue yields 0 for a missing key, so a reply with complete_all 12 and
                    // no normal_d sets the labels to 全部(12) and 未验收(0).
                    JSONObject jsonObj = JSON.parseObject(srvResp.getData());
                    mTvAll.setText("全部(" + jsonObj.getIntValue("complete_all") + ")");
                    mTvNoAccept.setText("未验收(" + jsonObj.getIntValue("normal_d") + ")");
                    mTvHasAccept.setText("已验收(" + jsonObj.getIntValue("normal_s") + ")");
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
            }
        });
    }

}
