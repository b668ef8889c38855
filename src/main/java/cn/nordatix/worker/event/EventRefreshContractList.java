package cn.nordatix.worker.event;

/**
 * 刷新合同列表
 */
public class EventRefreshContractList {
}
