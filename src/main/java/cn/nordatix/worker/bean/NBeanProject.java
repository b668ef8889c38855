/*
 * Represents one project as a serializable bean: address strings, a status, the current step and
 * its name, a cover, three team-role beans, a member, and lists of workers and segments. Values
 * are only stored and returned, and each list is handed back as the same reference the setter
 * received, so callers share it. There is no toString, so printing an instance gives the default
 * class-and-hash text.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;
import java.util.List;

public class NBeanProject implements Serializable {
	/**
	 * Serialization compares this UID with the one in a stream; writeObject succeeds only if every
	 * non-null field, such as the cover and team beans, is itself serializable.
	 */
	private static final long serialVersionUID = -4953406031589122365L;
    private String id;
    private String address;
    private String detail_address;
    private String status;
    /**
     * new_step and new_step_name are separate fields, and setting one leaves the other unchanged.
     */
    private String new_step;
    private String new_step_name;
    private BeanCover cover;
    private BeanForeman teamer_foreman;
    private BeanDesigner teamer_designer;
    private BeanSupervisor teamer_supervisor;
    private BeanMember member;
    /**
     * These lists are typed as List rather than ArrayList, so any List implementation can be set;
     * the segment and stage beans require ArrayList.
     */
    private List<BeanWorker> worker;
    private List<BeanMySegment> my_segment;

	/**
	 * score is a String, so any numeric use needs a conversion that fails on null or non-numeric
	 * text.
	 */
	private String score;
	/**
	 * The explicit constructor only calls super and leaves every field null, the same as the
	 * implicit default constructor.
	 */
	public NBeanProject() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetail_address() {
		return detail_address;
	}

	public void setDetail_address(String detail_address) {
		this.detail_address = detail_address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public BeanCover getCover() {
		return cover;
	}

	public void setCover(BeanCover cover) {
		this.cover = cover;
	}

	public BeanForeman getTeamer_foreman() {
		return teamer_foreman;
	}

	public void setTeamer_foreman(BeanForeman teamer_foreman) {
		this.teamer_foreman = teamer_foreman;
	}

	public BeanDesigner getTeamer_designer() {
		return teamer_designer;
	}

	public void setTeamer_designer(BeanDesigner teamer_designer) {
		this.teamer_designer = teamer_designer;
	}

	public BeanSupervisor getTeamer_supervisor() {
		return teamer_supervisor;
	}

	public void setTeamer_supervisor(BeanSupervisor teamer_supervisor) {
		this.teamer_supervisor = teamer_supervisor;
	}

	public BeanMember getMember() {
		return member;
	}

	public void setMember(BeanMember member) {
		this.member = member;
	}

	public List<BeanWorker> getWorker() {
		return worker;
	}

	public void setWorker(List<BeanWorker> worker) {
		this.worker = worker;
	}

	public List<BeanMySegment> getMy_segment() {
		return my_segment;
	}

	public void setMy_segment(List<BeanMySegment> my_segment) {
		this.my_segment = my_segment;
	}

	public String getNew_step() {
		return new_step;
	}

	public void setNew_step(String new_step) {
		this.new_step = new_step;
	}

	public String getNew_step_name() {
		return new_step_name;
	}

	public void setNew_step_name(String new_step_name) {
		this.new_step_name = new_step_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
