package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * One material line of a purchase requisition: the material, its unit and specification, and the
 * count asked for. The list travels between the requisition screens as an Intent extra.
 */
public class BeanPurchaseRequisition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String materialName;
    private String materialAlias;
    private String unit;
    private String specification;
    private int count;

    public BeanPurchaseRequisition(String id, String materialName, String materialAlias, String unit,
                                   String specification, int count) {
        this.id = id;
        this.materialName = materialName;
        this.materialAlias = materialAlias;
        this.unit = unit;
        this.specification = specification;
        this.count = count;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialAlias() {
        return materialAlias;
    }

    public String getUnit() {
        return unit;
    }

    public String getSpecification() {
        return specification;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
