package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (the SDK cannot be had here; WeChat is taken as not
 * installed, so no request is ever delivered).
 */
public abstract class BaseReq {
}
