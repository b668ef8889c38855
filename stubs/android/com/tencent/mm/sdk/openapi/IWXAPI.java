package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API handle (the SDK cannot be had here). WeChat is taken as not
 * installed: every request is refused.
 */
public interface IWXAPI {

    /** Hands a request to WeChat; false when it could not be handed over (always, here). */
    boolean sendReq(BaseReq req);
}
