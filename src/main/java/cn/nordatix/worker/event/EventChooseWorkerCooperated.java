/*
 * Carries one public BeanWorkerCooperated field, set and read directly.
 */
package cn.nordatix.worker.event;

import cn.nordatix.worker.bean.BeanWorkerCooperated;

/**
 * 项目排期询价从合作团队选择，添加工种吊起此事件
 */
public class EventChooseWorkerCooperated {
    public BeanWorkerCooperated beanWorker;
}
