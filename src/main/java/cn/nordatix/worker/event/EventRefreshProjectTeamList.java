package cn.nordatix.worker.event;

/**
 * 项目排期-团队列表刷新
 */
public class EventRefreshProjectTeamList {
}
