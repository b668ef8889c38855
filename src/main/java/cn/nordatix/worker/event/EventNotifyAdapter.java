/*
 * Pairs an image id string with an integer image index. The no-argument constructor leaves the id
 * null and the index zero until the setters run; the two-argument one fills both at once.
 */
package cn.nordatix.worker.event;

public class EventNotifyAdapter {
    private String mImageId;
    private int mImageIndex;

    public EventNotifyAdapter() {
    }

    public EventNotifyAdapter(String imageId, int imageIndex) {
        this.mImageId = imageId;
        this.mImageIndex = imageIndex;
    }

    public int getmImageIndex() {
        return mImageIndex;
    }

    public void setmImageIndex(int mImageIndex) {
        this.mImageIndex = mImageIndex;
    }

    public String getmImageId() {
        return mImageId;
    }

    public void setmImageId(String mImageId) {
        this.mImageId = mImageId;
    }
}
