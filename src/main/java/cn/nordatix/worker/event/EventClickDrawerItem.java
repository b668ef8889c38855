/*
 * Carries an int icon resource id, given in the only constructor.
 */
package cn.nordatix.worker.event;

/**
 * drawerLayout 点击列表项
 */
public class EventClickDrawerItem {
    public int iconResId;
    public EventClickDrawerItem(int iconResId){
        this.iconResId = iconResId;
    }
}
