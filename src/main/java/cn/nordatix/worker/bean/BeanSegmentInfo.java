/*
 * Holds one work segment's data as a serializable bean: a title, a numeric id, a nested
 * BeanMySegmentInfo, start and end times as long values, string status fields and a list of
 * BeanStageInfo entries. BeanSegmentsDetails keeps a list of these beans, and each one owns its
 * stages, which gives a three-level tree. There is no logic beyond getters and setters, so any
 * reference field may be null and any number may be zero until it is set.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阶段信息.
 */
public class BeanSegmentInfo implements Serializable {

	/**
	 * Java serialization rejects a stream whose UID differs from this value, so change it only
	 * when old serialized objects should stop loading.
	 */
	private static final long serialVersionUID = -2354740460250396184L;

    /** 泥水 */
	public static final String SEGMENT_MACON = "泥水阶段";
	/** 水电 */
	public static final String SEGMENT_PLUMBER = "水电阶段";
	/** 油漆 */
	public static final String SEGMENT_PAINTER = "油漆阶段";

	/** 未评价 */
	public static final String NO_EVALUATION = "No_Evaluation";
	/** 验收通过 */
	public static final String ACCEPTANCE = "Acceptance";
	/** 验收未通过 */
	public static final String NO_ACCEPTANCE = "No_Acceptance";

	/** 阶段中文名 */
	private String title;
	/** 阶段id */
	private long segment_id;
	/** 阶段文档 */
	private BeanMySegmentInfo my_segment;
	/**
	 * Start and end times are long values, unlike the String time fields in the construction
	 * beans, and they read as 0 when unset.
	 */
	private long start_time;
	private long end_time;
	private String overdue;
	/** 当前阶段完成状况 */
	private String complete;
	/** 阶段 */
	private ArrayList<BeanStageInfo> stage;
	private String percent;
    private String is_check;
	private String worker_comment;

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BeanMySegmentInfo getMy_segment() {
		return my_segment;
	}

	public void setMy_segment(BeanMySegmentInfo my_segment) {
		this.my_segment = my_segment;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getOverdue() {
		return overdue;
	}

	public void setOverdue(String overdue) {
		this.overdue = overdue;
	}

	public long getSegment_id() {
		return segment_id;
	}

	public void setSegment_id(long segment_id) {
		this.segment_id = segment_id;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	/**
	 * The text includes only title, segment_id, complete, my_segment, stage and percent; the two
	 * times, overdue, is_check and worker_comment are left out, and the stage list prints through
	 * each BeanStageInfo's own toString.
	 */
	@Override
	public String toString() {
		return "BeanSegmentInfo [title=" + title + ", segment_id="
				+ segment_id + ", complete=" + complete + ", my_segment="
				+ my_segment + ", stage=" + stage + ", percent=" + percent
				+ "]";
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	/**
	 * Returns the stored list itself, so changes made through the caller's reference show up in
	 * this bean.
	 */
	public ArrayList<BeanStageInfo> getStage() {
		return stage;
	}

	public void setStage(ArrayList<BeanStageInfo> stage) {
		this.stage = stage;
	}

	public String getWorker_comment() {
		return worker_comment;
	}

	public void setWorker_comment(String worker_comment) {
		this.worker_comment = worker_comment;
	}

}
