/*
 * Carries one public BeanWorkerCooperated field, set and read directly.
 */
package cn.nordatix.worker.event;

import cn.nordatix.worker.bean.BeanWorkerCooperated;

/**
 * 项目排期，询价，工种搜索
 */
public class EventSearchWorkerFromAll {
    public BeanWorkerCooperated beanWorker;
}
