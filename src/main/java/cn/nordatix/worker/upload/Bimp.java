/*
 * Holds one static list of strings shared across the app.
 */
package cn.nordatix.worker.upload;

import java.util.ArrayList;
import java.util.List;

public class Bimp {

	/**
	 * Static and mutable, so every user reads and changes the same list.
	 */
	public static List<String> drr = new ArrayList<String>();

}
