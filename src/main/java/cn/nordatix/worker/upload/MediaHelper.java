/*
 * Reads images and their thumbnails from MediaStore and builds the picture and album lists the
 * upload screens show. One shared instance is reached through getInstance, and init must be given
 * the application before any query, because the ContentResolver comes from it. The name "最近照片"
 * stands for all images: getRecentImgList then skips the bucket filter and getAlbumList puts it
 * first. Every list is ordered newest first by descending _ID.
 */
package cn.nordatix.worker.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import cn.nordatix.worker.app.WorkerApplication;
import cn.nordatix.worker.utils.BdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaHelper {
	private Context context;
	private ContentResolver cr;
	private static MediaHelper instance;

	public MediaHelper() {
	}

	public static MediaHelper getInstance() {
		if (null == instance) {
			instance = new MediaHelper();
		}
		return instance;
	}

	/**
	 * Only the first application passed in is kept; cr stays null until then, and every query uses
	 * it.
	 */
	public void init(WorkerApplication workerApplication) {
		if (null == context) {
			context = workerApplication;
			cr = workerApplication.getContentResolver();
		}
	}

	/**
	 * Returns one bucket's images, or all images for "最近照片", each paired with its thumbnail path
	 * from getRecentThumbList; thumburi is null when MediaStore has no thumbnail for that id.
	 */
	public List<LocalImage> getRecentImgList(String name) {
		HashMap<Integer, String> thumbList = getRecentThumbList();
		String[] projection = { Media._ID, Media.DATA };
		String sel = null;
		String[] selectionArgs = null;
		String sortOrder = Media._ID + " DESC";
		if (!name.equals("最近照片")) {
			sel = Media.BUCKET_DISPLAY_NAME + "=?";
			selectionArgs = new String[] { name };
		}
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, sel, selectionArgs, sortOrder);
		List<LocalImage> localImages = new ArrayList<LocalImage>();
		int image_idColumn = cursor.getColumnIndex(Media._ID);
		int dataColumn = cursor.getColumnIndex(Media.DATA);
		// An empty result yields an empty list.
		if (cursor.moveToFirst()) {
			do {
				LocalImage localImage = new LocalImage();
				localImage.uri = cursor.getString(dataColumn);
				localImage.id = cursor.getInt(image_idColumn);
				localImage.thumburi = thumbList.get(localImage.id);
				localImages.add(localImage);
			} while (cursor.moveToNext());
		}
		cursor.close();
		getRecentThumbList();
		return localImages;
	}

	/**
	 * Maps image id to thumbnail path. Rows arrive in descending thumbnail _ID and put replaces
	 * earlier values, so an image with several thumbnails keeps the one with the lowest _ID.
	 */
	private HashMap<Integer, String> getRecentThumbList() {
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		String sortOrder = MediaStore.Images.Thumbnails._ID + " DESC";
		Cursor cursor = cr.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, sortOrder);
		HashMap<Integer, String> mapIdUri = new HashMap<Integer, String>();
		int image_idColumn = cursor
				.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
		int dataColumn = cursor
				.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		if (cursor.moveToFirst()) {
			do {
				LocalImage localImage = new LocalImage();
				localImage.uri = cursor.getString(dataColumn);
				localImage.id = cursor.getInt(image_idColumn);

				mapIdUri.put(localImage.id, localImage.uri);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mapIdUri;
	}

	/**
	 * Groups all images by bucket name in one query. Entry 0 is the all-images album: its cover is
	 * the newest image and count the total, but its list is not filled here. Other albums follow
	 * in order of their newest image.
	 */
	public List<AlbumInfo> getAlbumList() {
		BdLog.i("getAlbumList", "getAlbumList");
		List<AlbumInfo> strings = new ArrayList<AlbumInfo>(1);
		strings.add(new AlbumInfo());
		strings.get(0).name = "最近照片";
		String[] projection = { Media._ID, Media.DATA,
				Media.BUCKET_DISPLAY_NAME };
		String sortOrder = Media._ID + " DESC";
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, sortOrder);
		int image_idColumn = cursor.getColumnIndex(Media._ID);
		int dataColumn = cursor.getColumnIndex(Media.DATA);
		int photoNameIndex = cursor
				.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
		Map<String, Integer> albummap = new HashMap<String, Integer>();
		AlbumInfo albumInfo;
		if (cursor.moveToFirst()) {
			strings.get(0).cover_uri = cursor.getString(dataColumn);
			do {
				LocalImage localImage = new LocalImage();
				localImage.uri = cursor.getString(dataColumn);
				localImage.id = cursor.getInt(image_idColumn);
				String bucketName = cursor.getString(photoNameIndex);
				// albummap holds each bucket's index in strings. Example: rows A in X, B in Y, C
				// in X give X at 1 with list [placeholder, A, C] and count 2, Y at 2 with count 1,
				// and entry 0 with count 3.
				if (albummap.containsKey(bucketName)) {
					int position = albummap.get(bucketName);
					albumInfo = strings.get(position);
					albumInfo.list.add(localImage);
					albumInfo.count++;
				} else {
					albumInfo = new AlbumInfo();
					strings.add(albumInfo);
					int position = strings.size() - 1;
					albummap.put(bucketName, position);

					// Each album list starts with an empty LocalImage to match the grid's camera
					// placeholder; count includes only real images.
					albumInfo.list.add(new LocalImage());
					albumInfo.list.add(localImage);
					albumInfo.count++;
					albumInfo.cover_uri = localImage.uri;
					albumInfo.name = bucketName;
				}
				strings.get(0).count++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return strings;
	}
}
