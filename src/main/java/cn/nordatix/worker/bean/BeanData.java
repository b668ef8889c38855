/*
 * Serializable holder of one record: an id, two address strings, a current-segment string,
 * references to cover, project-manager, supervisor and member objects, and lists of segment and
 * worker objects. It has no logic beyond plain accessors and a toString that prints every field,
 * handing nested objects and lists to their own toString.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;
import java.util.List;

public class BeanData implements Serializable {


    /**
     * Pinned so that serialized instances still load after compatible changes; renaming or
     * retyping a field still breaks data serialized before.
     */
    private static final long serialVersionUID = 7193556260608240952L;
    private String id;
    private String address;

    private String detail_address;

    private BeanCover cover;


    /**
     * Declared as List, which is not itself Serializable: writing this bean needs the runtime list
     * and each element to be serializable, or writeObject throws NotSerializableException.
     */
    private List<BeanMySegment> my_segment;

    private String on_segment;

    private BeanProjectManager project_manager;

    private BeanSupervisor supervisor;

    private BeanMember member;

    private List<BeanWorker> worker;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public BeanCover getCover() {
        return cover;
    }

    public void setCover(BeanCover cover) {
        this.cover = cover;
    }


    public List<BeanMySegment> getMy_segment() {
        return my_segment;
    }

    public void setMy_segment(List<BeanMySegment> my_segment) {
        this.my_segment = my_segment;
    }

    public String getOn_segment() {
        return on_segment;
    }

    public void setOn_segment(String on_segment) {
        this.on_segment = on_segment;
    }

    public BeanProjectManager getProject_manager() {
        return project_manager;
    }

    public void setProject_manager(BeanProjectManager project_manager) {
        this.project_manager = project_manager;
    }

    public BeanSupervisor getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(BeanSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    public BeanMember getMember() {
        return member;
    }

    public void setMember(BeanMember member) {
        this.member = member;
    }

    public List<BeanWorker> getWorker() {
        return worker;
    }

    public void setWorker(List<BeanWorker> worker) {
        this.worker = worker;
    }

    /**
     * Concatenates each field directly, so unset fields print as "null" and lists print through
     * their own toString; for example, id "7" with nothing else set gives "BeanData [id=7,
     * address=null, ...]".
     */
    @Override
    public String toString() {
        return "BeanData [id=" + id + ", address=" + address + ", detail_address=" + detail_address + ", cover="
                + cover + ", my_segment=" + my_segment + ", on_segment=" + on_segment + ", project_manager="
                + project_manager + ", supervisor=" + supervisor + ", member=" + member + ", worker=" + worker + "]";
    }


}
