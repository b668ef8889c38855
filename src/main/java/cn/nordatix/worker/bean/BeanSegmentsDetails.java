/*
 * Wraps a list of BeanSegmentInfo with one set of score, comment, comment time and member fields,
 * as the top level of the segment-to-stage tree. Every field is a String or a list, and values are
 * only stored and returned.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanSegmentsDetails implements Serializable {

	/**
	 * This UID has the same value as BeanSegmentInfo's; serialization checks each UID only against
	 * its own class, so the two do not clash.
	 */
	private static final long serialVersionUID = -2354740460250396184L;

	private String payment_end_complete;
	
	private String comment_at;

	private ArrayList<BeanSegmentInfo> segment;
	private String score;
	private String comment;
	private String member_name;
	private String member_avatar_url;

	public String getPayment_end_complete() {
		return payment_end_complete;
	}

	public void setPayment_end_complete(String payment_end_complete) {
		this.payment_end_complete = payment_end_complete;
	}

	public ArrayList<BeanSegmentInfo> getSegment() {
		return segment;
	}

	public void setSegment(ArrayList<BeanSegmentInfo> segment) {
		this.segment = segment;
	}

	/**
	 * Prints only payment_end_complete and the segment list, leaving out score, comment,
	 * comment_at and the member fields; each segment prints through BeanSegmentInfo.toString.
	 */
	@Override
	public String toString() {
		return "BeanSegmentsDetails [payment_end_complete="
				+ payment_end_complete + ", segment=" + segment
				+ "]";
	}

	public String getMember_avatar_url() {
		return member_avatar_url;
	}

	public void setMember_avatar_url(String member_avatar_url) {
		this.member_avatar_url = member_avatar_url;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getComment_at() {
		return comment_at;
	}

	public void setComment_at(String comment_at) {
		this.comment_at = comment_at;
	}

}
