package cn.nordatix.worker.bean;

/**
 * One suggestion of the worker search box (a history entry that matches the typed text).
 */
public class SearchAutoData {

    private String content;

    public String getContent() {
        return content;
    }

    /**
     * Returns this, so that a new item can be built and filled in one expression.
     */
    public SearchAutoData setContent(String content) {
        this.content = content;
        return this;
    }
}
