/*
 * Plain mutable bean for one checklist entry: a numeric id, the item's text, and a nested
 * BeanCheckList holding its tick state, all filled through setters.
 */
package cn.nordatix.worker.bean;

/**
 * One item of a segment's acceptance checklist ("segment_item" list).
 */
public class BeanAcceptanceCheck {

    private long id;
    private String content;
    /**
     * Stays null until setMy_check is called, so readers of the tick values must check it first.
     */
    private BeanCheckList my_check;

    public BeanAcceptanceCheck() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BeanCheckList getMy_check() {
        return my_check;
    }

    public void setMy_check(BeanCheckList my_check) {
        this.my_check = my_check;
    }
}
