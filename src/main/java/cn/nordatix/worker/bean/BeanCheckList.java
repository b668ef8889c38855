package cn.nordatix.worker.bean;

/**
 * The ticks of one acceptance item ("my_check" object): "Yes"/"No" by the supervisor and
 * by the owner (member).
 */
public class BeanCheckList {

    private String supervisor;
    private String member;

    public BeanCheckList() {
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
