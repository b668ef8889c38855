/*
 * Callbacks a screen implements to reload its data or to append the next batch.
 */
package cn.nordatix.worker.activity;

public interface ILoadData {
     void refreshData();
     void loadMoreData();
}
