/*
 * Hosts three order lists in a swipeable pager, with three tab labels above it that both select
 * pages and show each list's order count. initViews binds the views and registers for events.
 * loadData fills the pager and fetches the counts, and every later
 * EventRefreshConstructionIncompletedCount fetches them again. Tab index 0, 1 and 2 stand for the
 * wait, accept and live lists. The click handlers, the adapter order and the page listener all
 * depend on that same order.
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
import cn.nordatix.worker.event.EventRefreshConstructionIncompletedCount;
import cn.nordatix.worker.fragment.base.NewLazyLoadFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class InCompletedFragment extends NewLazyLoadFragment {

    @Bind(R.id.tv_wait)
    TextView mTvWait;
    @Bind(R.id.tv_accept)
    TextView mTvAccept;
    @Bind(R.id.tv_live)
    TextView mTvLive;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Tab clicks only move the pager. Restyling happens in the page listener, so swiping and
     * clicking end with the same tab look.
     */
    @OnClick(R.id.tv_wait)
    public void waitConstruction() {
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_accept)
    public void acceptConstruction() {
        mViewPager.setCurrentItem(1);
    }

    @OnClick(R.id.tv_live)
    public void liveConstruction() {
        mViewPager.setCurrentItem(2);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_construction_container;
    }

    @Override
    public void initViews(View v) {
        // loadData and the count callback use these bound fields, so this binding must have
        // happened before they run.
        ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroy. Until then, each count-refresh event posted by
        // the child lists reaches onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus finds this handler by its onEvent name and parameter type. The wait and live lists
     * post this event after reloading, so the tab counts follow their changes.
     */
    public void onEvent(EventRefreshConstructionIncompletedCount event) {
        getDataCount();
    }

    @Override
    public void loadData() {
        super.loadData();

        getDataCount();

        // The order of this list fixes the page indices: 0 wait, 1 accept, 2 live.
        final List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new WaitConstructionFragment());
        fragments.add(new AcceptConstructionFragment());
        fragments.add(new LiveConstructionFragment());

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
        // A limit of 3 exceeds the two neighbours any page of a three-page pager can have, so no
        // page is destroyed while swiping and each list keeps its loaded state.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one tab gets its pressed background and white text, and the other two
                // get their normal background and the main colour. For example, selecting page 1
                // presses the accept tab and resets wait and live.
                switch (position) {
                    case 0:
                        mTvWait.setBackgroundResource(R.drawable.tv_wait_press);
                        mTvWait.setTextColor(Color.WHITE);
                        mTvAccept.setBackgroundResource(R.drawable.tv_accept_normal);
                        mTvAccept.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        mTvLive.setBackgroundResource(R.drawable.tv_live_normal);
                        mTvLive.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        break;
                    case 1:
                        mTvWait.setBackgroundResource(R.drawable.tv_wait_normal);
                        mTvWait.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        mTvAccept.setBackgroundResource(R.drawable.tv_accept_press);
                        mTvAccept.setTextColor(Color.WHITE);
                        mTvLive.setBackgroundResource(R.drawable.tv_live_normal);
                        mTvLive.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        break;
                    case 2:
                        mTvWait.setBackgroundResource(R.drawable.tv_wait_normal);
                        mTvWait.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        mTvAccept.setBackgroundResource(R.drawable.tv_accept_normal);
                        mTvAccept.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                        mTvLive.setBackgroundResource(R.drawable.tv_live_press);
                        mTvLive.setTextColor(Color.WHITE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void getDataCount() {
        // Requests counts of "Normal" orders. The response data is a JSON object whose normal_a,
        // normal_b and normal_c values feed the three tab labels in page order.
        WorkerRestClient.constructionCount(getContext(), "Normal", new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // Only a body status of 200 updates the labels. Any other status, and the empty
                // onNG on request failure, leave the previous labels unchanged.
                if (srvResp.getStatus() == 200) {
                    JSONObject jsonObj = JSON.parseObject(srvResp.getData());
                    // getIntValue yields 0 for a missing key, so an absent count shows as (0). A
                    // normal_a value of 4 puts (4) on the wait label.
                    mTvWait.setText("待接单(" + jsonObj.getIntValue("normal_a") + ")");
                    mTvAccept.setText("已接单(" + jsonObj.getIntValue("normal_b") + ")");
                    mTvLive.setText("正在执行(" + jsonObj.getIntValue("normal_c") + ")");
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String responseString,
                             Throwable throwable) {
            }
        });
    }
}
