/*
 * Holds one album's name, cover image path, photo count and local images.
 */
package cn.nordatix.worker.upload;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfo {
	public String name;
	public String cover_uri;
	public int count = 0;
	public List<LocalImage> list = new ArrayList<LocalImage>(1);
}
