package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's login authorisation message (the SDK cannot be had here). Only the
 * request is used: its scope and state are filled by the caller and handed to IWXAPI.sendReq,
 * which refuses it because WeChat is taken as not installed.
 */
public final class SendAuth {

    private SendAuth() {
    }

    /** An authorisation request: the scopes asked for and a state echoed back by WeChat. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
