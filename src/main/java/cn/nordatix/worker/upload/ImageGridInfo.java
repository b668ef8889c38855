/*
 * Carries one grid image's saved local path, its width and height, and a boolean type flag.
 */
package cn.nordatix.worker.upload;

public class ImageGridInfo {
    public boolean type;
    /**
     * 本地保存的路径
     */
    public String path;

    public float Width,Height;
}
