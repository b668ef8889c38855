package cn.nordatix.worker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 项目列表子项类,长传给子项视图数据
 */
public class BeanProjectItem implements Serializable {
    /**
     * Every field must be Serializable too, including member, supervisor, projectManager and each
     * worker, or writing an item throws NotSerializableException.
     */
    private static final long serialVersionUID = 7609412716021655615L;

    /**
     * 项目id
     */
    private String id;

    /**
     * 封面地址,用这个加载封面图片
     */
    private String coverUrl;

    /**
     * 地址
     */
    private String address;

    /**
     * A snake_case name among camelCase fields; its getter and setter use the same spelling.
     */
    private String detail_address;

    /**
     * 当前项目进度
     */
    private String currentProgress;

    /**
     * 当前项目状态
     */
    private String currentStatus;

    /**
     * 水电工进度
     */
    private float plumberProgress;

    /**
     * 泥工进度
     */
    private float maconProgress;

    /**
     * 油漆工进度
     */
    private float paintingProgress;

    /**
     * 安装工进度
     */
    private float installtionProgress;

    /**
     * 项目负责人的信息
     */
    private BeanMember member;

    /**
     * 监理的信息
     */
    private BeanSupervisor supervisor;

    /**
     * 项目经理的信息
     */
    private BeanProjectManager projectManager;

    /**
     * 施工人员
     */
    private List<BeanWorker> workers;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the coverUrl
     */
    public String getCoverUrl() {
        // Held as a plain String; nothing here checks that it is non-empty or a well-formed URL.
        return coverUrl;
    }

    /**
     * @param coverUrl the coverUrl to set
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    /**
     * @return the currentProgress
     */
    public String getCurrentProgress() {
        return currentProgress;
    }

    /**
     * @param currentProgress the currentProgress to set
     */
    public void setCurrentProgress(String currentProgress) {
        // currentProgress is a String while the per-trade progress values are floats. They are
        // stored independently, and neither is derived from the other.
        this.currentProgress = currentProgress;
    }

    /**
     * @return the currentStatus
     */
    public String getCurrentStatus() {
        return currentStatus;
    }

    /**
     * @param currentStatus the currentStatus to set
     */
    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * @return the plumberProgress
     */
    public float getPlumberProgress() {
        return plumberProgress;
    }

    /**
     * @param plumberProgress the plumberProgress to set
     */
    public void setPlumberProgress(float plumberProgress) {
        // The progress setters accept any float, including negatives or NaN; no range is enforced,
        // and an unset progress reads 0.0.
        this.plumberProgress = plumberProgress;
    }

    /**
     * @return the maconProgress
     */
    public float getMaconProgress() {
        return maconProgress;
    }

    /**
     * @param maconProgress the maconProgress to set
     */
    public void setMaconProgress(float maconProgress) {
        this.maconProgress = maconProgress;
    }

    /**
     * @return the paintingProgress
     */
    public float getPaintingProgress() {
        return paintingProgress;
    }

    /**
     * @param paintingProgress the paintingProgress to set
     */
    public void setPaintingProgress(float paintingProgress) {
        this.paintingProgress = paintingProgress;
    }

    /**
     * @return the installtionProgress
     */
    public float getInstalltionProgress() {
        return installtionProgress;
    }

    /**
     * @param installtionProgress the installtionProgress to set
     */
    public void setInstalltionProgress(float installtionProgress) {
        this.installtionProgress = installtionProgress;
    }

    /**
     * @return the member
     */
    public BeanMember getMember() {
        return member;
    }

    /**
     * @param member the member to set
     */
    public void setMember(BeanMember member) {
        this.member = member;
    }

    /**
     * @return the supervisor
     */
    public BeanSupervisor getSupervisor() {
        return supervisor;
    }

    /**
     * @param supervisor the supervisor to set
     */
    public void setSupervisor(BeanSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    /**
     * @return the projectManager
     */
    public BeanProjectManager getProjectManager() {
        return projectManager;
    }

    /**
     * @param projectManager the projectManager to set
     */
    public void setProjectManager(BeanProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    /**
     * @return the workers
     */
    public List<BeanWorker> getWorkers() {
        return workers;
    }

    /**
     * @param workers the workers to set
     */
    public void setWorkers(List<BeanWorker> workers) {
        // Stores the caller's list itself, not a copy, so later edits to that list change this
        // item. The field is null until set.
        this.workers = workers;
    }

    @Override
    public String toString() {
        // Nested beans and the workers list print through their own toString. Floats print as 0.0
        // when unset, and unset references print as "null".
        return "BeanProjectItem [id=" + id + ", coverUrl=" + coverUrl + ", address=" + address
                + ", detail_address=" + detail_address + ", currentProgress=" + currentProgress
                + ", currentStatus=" + currentStatus + ", plumberProgress=" + plumberProgress
                + ", maconProgress=" + maconProgress + ", paintingProgress=" + paintingProgress
                + ", installtionProgress=" + installtionProgress + ", member=" + member
                + ", supervisor=" + supervisor + ", projectManager=" + projectManager + ", workers="
                + workers + "]";
    }

}
