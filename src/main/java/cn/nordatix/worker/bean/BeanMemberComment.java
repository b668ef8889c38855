/*
 * Mutable bean for one owner evaluation: creation time as text, a numeric score and the written
 * comment.
 */
package cn.nordatix.worker.bean;

/**
 * The owner's evaluation of a segment ("member_comment"); score out of 10.
 */
public class BeanMemberComment {

    /**
     * The timestamp is kept as the text it arrived in; nothing here parses it.
     */
    private String created_at;
    private long score;
    private String content;

    public BeanMemberComment() {
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
