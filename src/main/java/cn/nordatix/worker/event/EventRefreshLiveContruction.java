/*
 * Empty class, so an instance carries nothing but its type.
 */
package cn.nordatix.worker.event;

public class EventRefreshLiveContruction {
}
