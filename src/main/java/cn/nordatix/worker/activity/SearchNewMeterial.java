package cn.nordatix.worker.activity;

/**
 * 新订单,材料搜索确认
 */
public class SearchNewMeterial extends MyBaseActivity {

    /**
     * 设置Activity布局.
     */
    @Override
    protected void setLayout() {

    }

    /**
     * 在这个方法里面初始化你的组件.
     */
    @Override
    protected void initComponent() {

    }

/**
 * 在这个方法里面注册监听.
 *
 * e.g. button.setOnClickListener(this);
 */
	@Override
    protected void registerListener() {
    }

    /**
     * 获取数据并绑定.
     */
    @Override
    protected void bindData() {
    }

}
