/*
 * Holds one gallery image's paths, MediaStore id and selection flag.
 */
package cn.nordatix.worker.upload;

public class LocalImage {
	/**
	 * 缩略图地址
	 */
	public String thumburi;
	/**
	 * 图片地址
	 */
	public String uri;
	/**
	 * MediaStore里的id
	 */
	public int id;
	/**
	 * 是否被选择
	 */
	public boolean isChecked = false;
}
