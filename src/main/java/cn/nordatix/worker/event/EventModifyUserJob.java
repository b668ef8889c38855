package cn.nordatix.worker.event;

/**
 * 修改工种: posted after the user's trade was changed, carrying the new level (may be null) and type.
 */
public class EventModifyUserJob {

    private String userLevel;
    private String userType;

    public EventModifyUserJob(String userLevel, String userType) {
        this.userLevel = userLevel;
        this.userType = userType;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserType() {
        return userType;
    }
}
