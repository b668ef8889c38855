/*
 * Holds one standard-content record: text content, order id, stage-standard id and picture id as
 * Strings, an int id, and two time strings. Unlike the segment beans it does not implement
 * Serializable, so Java serialization cannot write it as it stands.
 */
package cn.nordatix.worker.bean;

public class BeanStandContent {
	private String content;
	private String order_id;
	/**
	 * 最后一次更新时间
	 */
	private String updated_at;
	private String stage_standard_id;
	/**
	 * This is the only numeric field; an unset id reads as 0, so a missing id and an id of 0 look
	 * the same.
	 */
	private int id;
	private String my_standard_picture_id;
	private String created_at;

	/**
	 * The setters come first and the getters after; each one only stores or returns its field.
	 */
	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMy_standard_picture_id(String my_standard_picture_id) {
		this.my_standard_picture_id = my_standard_picture_id;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStage_standard_id(String stage_standard_id) {
		this.stage_standard_id = stage_standard_id;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public int getId() {
		return id;
	}

	public String getMy_standard_picture_id() {
		return my_standard_picture_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getContent() {
		return content;
	}

	public String getStage_standard_id() {
		return stage_standard_id;
	}

}
