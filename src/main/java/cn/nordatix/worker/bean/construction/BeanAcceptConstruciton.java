/*
 * Carries one construction order's data for a single segment: ids, address, price, step, status, a
 * series of time strings, completion flags, a foreman's name and mobile, and a set of pre_ fields.
 * All 26 fields are Strings, including price and every time value, so callers must parse them and
 * handle null or unparsable text themselves. The class holds no logic and does not implement
 * Serializable. BeanAllHistoryConstruction declares the same fields in the same order without a
 * shared base type, so a field added here has to be added there by hand.
 */
package cn.nordatix.worker.bean.construction;

public class BeanAcceptConstruciton {

	/**
	 * order_id and segment_id are both Strings, and nothing here checks that they are numeric or
	 * non-empty.
	 */
	private String order_id;
	private String segment_id;
	private String segment_name;
	private String detail_address;
	/**
	 * Price stays as text, so arithmetic needs a conversion, which fails on null or non-numeric
	 * values.
	 */
	private String price;
	private String step;
	private String step_name;
	private String status;
	/**
	 * These time fields are plain strings with no stated format; ordering them as text works only
	 * if every value uses the same fixed-width layout.
	 */
	private String place_at;
	private String taking_at;
	private String start_at;
	private String end_at;
	private String service_type;
	private String plan_start_at;
	private String plan_end_at;
	/**
	 * overdue is text rather than a boolean, so callers compare its content; an unset value is
	 * null, not false.
	 */
	private String overdue;
	/**
	 * The two completion strings are kept separately, and nothing ties one to the other.
	 */
	private String complete_supervisor;
	private String complete_member;
	private String foreman_name;
	private String foreman_mobile;
	/**
	 * The pre_ fields parallel segment_name, step, step_name, plan_start_at, plan_end_at and
	 * end_at; each is set on its own and none is derived from the fields above.
	 */
	private String pre_segment_name;
	private String pre_step;
	private String pre_step_name;
	private String pre_plan_start_at;
	private String pre_plan_end_at;
	private String pre_end_at;

	/**
	 * Accessor names keep the field's underscores, so bean-property lookups resolve names such as
	 * segment_id and pre_end_at.
	 */
	public String getSegment_id() {
		return segment_id;
	}

	public void setSegment_id(String segment_id) {
		this.segment_id = segment_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getSegment_name() {
		return segment_name;
	}

	public void setSegment_name(String segment_name) {
		this.segment_name = segment_name;
	}

	public String getDetail_address() {
		return detail_address;
	}

	public void setDetail_address(String detail_address) {
		this.detail_address = detail_address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getStep_name() {
		return step_name;
	}

	public void setStep_name(String step_name) {
		this.step_name = step_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPlace_at() {
		return place_at;
	}

	public void setPlace_at(String place_at) {
		this.place_at = place_at;
	}

	public String getTaking_at() {
		return taking_at;
	}

	public void setTaking_at(String taking_at) {
		this.taking_at = taking_at;
	}

	public String getStart_at() {
		return start_at;
	}

	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}

	public String getEnd_at() {
		return end_at;
	}

	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getPlan_start_at() {
		return plan_start_at;
	}

	public void setPlan_start_at(String plan_start_at) {
		this.plan_start_at = plan_start_at;
	}

	public String getPlan_end_at() {
		return plan_end_at;
	}

	public void setPlan_end_at(String plan_end_at) {
		this.plan_end_at = plan_end_at;
	}

	public String getOverdue() {
		return overdue;
	}

	public void setOverdue(String overdue) {
		this.overdue = overdue;
	}

	public String getComplete_supervisor() {
		return complete_supervisor;
	}

	public void setComplete_supervisor(String complete_supervisor) {
		this.complete_supervisor = complete_supervisor;
	}

	public String getComplete_member() {
		return complete_member;
	}

	public void setComplete_member(String complete_member) {
		this.complete_member = complete_member;
	}

	public String getForeman_name() {
		return foreman_name;
	}

	public void setForeman_name(String foreman_name) {
		this.foreman_name = foreman_name;
	}

	public String getForeman_mobile() {
		return foreman_mobile;
	}

	public void setForeman_mobile(String foreman_mobile) {
		this.foreman_mobile = foreman_mobile;
	}

	public String getPre_segment_name() {
		return pre_segment_name;
	}

	public void setPre_segment_name(String pre_segment_name) {
		this.pre_segment_name = pre_segment_name;
	}

	public String getPre_step() {
		return pre_step;
	}

	public void setPre_step(String pre_step) {
		this.pre_step = pre_step;
	}

	public String getPre_step_name() {
		return pre_step_name;
	}

	public void setPre_step_name(String pre_step_name) {
		this.pre_step_name = pre_step_name;
	}

	public String getPre_plan_start_at() {
		return pre_plan_start_at;
	}

	public void setPre_plan_start_at(String pre_plan_start_at) {
		this.pre_plan_start_at = pre_plan_start_at;
	}

	public String getPre_plan_end_at() {
		return pre_plan_end_at;
	}

	public void setPre_plan_end_at(String pre_plan_end_at) {
		this.pre_plan_end_at = pre_plan_end_at;
	}

	public String getPre_end_at() {
		return pre_end_at;
	}

	public void setPre_end_at(String pre_end_at) {
		this.pre_end_at = pre_end_at;
	}
}
