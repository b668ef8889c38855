package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * 选择工种
 */
public class BeanChooseJob implements Serializable {
    /**
     * Fixed at 1, so instances serialized earlier still deserialize after fields are added, as
     * long as this value stays the same.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 背景drawable
     */
    private int bgDrawableId;

    /**
     * 选择按钮drawableId
     */
    private int chooseImgId;

    /**
     * Starts false and changes only through setIsChoosed. The getter is isChoosed, not
     * getIsChoosed.
     */
    private boolean isChoosed;

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * Static, so it returns the class constant 1 without needing an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    /**
     * 工种图标drawableId
     */
    private int jobImgId;

    /**
     * 工种类型（与接口一致）
     */
    private String jobType;

    /**
     * 工种描述（汉字）
     */
    private String jobContent;

    /**
     * Leaves the three drawable ids at 0 and jobType and jobContent null until their setters run.
     */
    public BeanChooseJob() {

    }

    /**
     * @return the bgDrawableId
     */
    public int getBgDrawableId() {
        return bgDrawableId;
    }

    /**
     * @return the chooseImgId
     */
    public int getChooseImgId() {
        return chooseImgId;
    }

    /**
     * @return the jobImgId
     */
    public int getJobImgId() {
        return jobImgId;
    }

    /**
     * @return the jobType
     */
    public String getJobType() {
        return jobType;
    }

    /**
     * @return the jobContent
     */
    public String getJobContent() {
        return jobContent;
    }

    /**
     * @param bgDrawableId the bgDrawableId to set
     */
    public void setBgDrawableId(int bgDrawableId) {
        this.bgDrawableId = bgDrawableId;
    }

    /**
     * @param chooseImgId the chooseImgId to set
     */
    public void setChooseImgId(int chooseImgId) {
        this.chooseImgId = chooseImgId;
    }

    /**
     * @param jobImgId the jobImgId to set
     */
    public void setJobImgId(int jobImgId) {
        this.jobImgId = jobImgId;
    }

    /**
     * @param jobType the jobType to set
     */
    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    /**
     * @param jobContent the jobContent to set
     */
    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }


}
