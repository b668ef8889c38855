/*
 * Pairs a long standard id with a content string as public fields.
 */
package cn.nordatix.worker.event;

public class EventStandContentUpdate {
    public long nationStandId;
    public String myContent;
}
