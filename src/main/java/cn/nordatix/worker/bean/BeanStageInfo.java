/*
 * Describes one stage inside a BeanSegmentInfo: a title, a group title, a name, a completion
 * string, an int progress value, button text and a list of BeanNationalInfo. Like its parent it
 * implements Serializable, and it only stores values.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 具体阶段信息.
 */
public class BeanStageInfo implements Serializable {
	
	private static final long serialVersionUID = 3064515883847048183L;
	private String title;
	private String name;
	private String complete;
	/**
	 * Because this is an int, an unset progress reads as 0 rather than null.
	 */
	private int progress;
	private ArrayList<BeanNationalInfo> national;

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<BeanNationalInfo> getNational() {
		return national;
	}

	public void setNational(ArrayList<BeanNationalInfo> national) {
		this.national = national;
	}

	/**
	 * The printed label is BeanStepInfo, not the class name, so searches in logs must use that
	 * text; grouptitle and btn_text are not printed.
	 */
	@Override
	public String toString() {
		return "BeanStepInfo [title=" + title + ", name=" + name
				+ ", progress=" + progress + ", national=" + national
				+ ", complete=" + complete + "]";
	}

	/**
	 * This field is declared after toString but is an ordinary field, and its position has no
	 * effect.
	 */
	private String grouptitle;

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	private String btn_text;

	public String getBtn_text() {
		return btn_text;
	}

	public void setBtn_text(String btn_text) {
		this.btn_text = btn_text;
	}

}
