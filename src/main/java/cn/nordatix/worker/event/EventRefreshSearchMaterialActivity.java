package cn.nordatix.worker.event;

/**
 * 搜索材料界面全局刷新
 */
public class EventRefreshSearchMaterialActivity {

}
