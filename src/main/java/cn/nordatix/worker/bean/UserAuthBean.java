package cn.nordatix.worker.bean;

/**
 * 用户认证bean
 * 
 */
public class UserAuthBean {}
