/*
 * Models one segment of a team as a mutable bean: the outer class names the segment and its
 * service type, holds one WorkerLevelDetailEntity for the required level, and lists
 * TeamerListEntity records for the assigned workers. Both nested classes are static, so each can
 * be built and filled without an outer instance, and they use Java's implicit no-argument
 * constructor. Nothing is validated or defaulted here, so unset object fields and the list stay
 * null.
 */
package cn.nordatix.worker.bean;

import java.util.List;

/**
 * One segment of a project team: the segment, the worker level it needs, its service type, and the
 * workers on it ("teamer_list").
 */
public class BeanProjectTeam {

    private long id;
    private String name;
    /**
     * The service type is free text; this class enforces no set of allowed values.
     */
    private String service_type;
    private WorkerLevelDetailEntity worker_level_detail;
    /**
     * May be null or empty; code that walks the workers must handle both, as no empty list is
     * created here.
     */
    private List<TeamerListEntity> teamer_list;

    public BeanProjectTeam() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public WorkerLevelDetailEntity getWorker_level_detail() {
        return worker_level_detail;
    }

    public void setWorker_level_detail(WorkerLevelDetailEntity worker_level_detail) {
        this.worker_level_detail = worker_level_detail;
    }

    public List<TeamerListEntity> getTeamer_list() {
        return teamer_list;
    }

    public void setTeamer_list(List<TeamerListEntity> teamer_list) {
        this.teamer_list = teamer_list;
    }

    /**
     * The worker level that the segment needs: display name and alias (the level key).
     */
    public static class WorkerLevelDetailEntity {
        private String name;
        private String alias;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }

    /**
     * A worker on the segment: price, contact, score out of 10, and step ("A" while the worker may
     * still be changed or removed).
     */
    public static class TeamerListEntity {
        /**
         * Id of the worker entry; a primitive long, so it reads as 0 when unset.
         */
        private long id;
        /**
         * The price is kept as text, so any arithmetic on it needs parsing by the caller.
         */
        private String price;
        private String nickname;
        private String mobile;
        private BeanUserFile avatar;
        /**
         * The step is stored as text; an unset step is null rather than an empty string.
         */
        private String step;
        /**
         * A primitive int, so an absent star value reads as 0 and cannot be told apart from a real
         * zero.
         */
        private int star;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public BeanUserFile getAvatar() {
            return avatar;
        }

        public void setAvatar(BeanUserFile avatar) {
            this.avatar = avatar;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
