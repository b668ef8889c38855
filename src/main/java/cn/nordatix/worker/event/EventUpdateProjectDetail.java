package cn.nordatix.worker.event;

/**
 * 刷新项目详情
 */
public class EventUpdateProjectDetail {
}
