package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base (the SDK cannot be had here; WeChat is taken as not
 * installed, so no response ever arrives).
 */
public abstract class BaseResp {
}
