package cn.nordatix.worker.constant;

/**
 * error的错误刷新类型提示
 */
public class ErrorConstant {
}
