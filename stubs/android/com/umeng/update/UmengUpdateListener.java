package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's listener (the SDK cannot be had here). {@link UmengUpdateAgent}
 * always calls it with status 1 ("no update") and no response.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
