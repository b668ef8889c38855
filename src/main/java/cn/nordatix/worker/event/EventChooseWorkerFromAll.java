/*
 * Carries one public BeanWorkerCooperated field, read and written without accessors.
 */
package cn.nordatix.worker.event;

import cn.nordatix.worker.bean.BeanWorkerCooperated;

/**
 * 项目排期，询价，从所有工种添加工种
 */
public class EventChooseWorkerFromAll {
    public BeanWorkerCooperated beanWorker;
}
