package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's update description (the SDK cannot be had here). The
 * stand-in agent never finds an update, so none is ever made; the type is here for the listener's
 * signature.
 */
public class UpdateResponse {
}
