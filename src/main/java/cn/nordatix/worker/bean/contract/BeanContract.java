package cn.nordatix.worker.bean.contract;

import java.io.Serializable;

/**
 * An electronic contract of the foreman: id, step ("Single": signed by the company only, "Both":
 * signed by both sides), project address, creation time, its category and the signed PDF.
 */
public class BeanContract implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String step;
    private String detail_address;
    private String created_at;
    private CategoryEntity category;
    private PdfEntity pdf;

    public BeanContract() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public CategoryEntity getCategory() {
        return category;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public PdfEntity getPdf() {
        return pdf;
    }

    public void setPdf(PdfEntity pdf) {
        this.pdf = pdf;
    }

    /**
     * The contract category ("category" object); alias is its key, sent to the contract page.
     */
    public static class CategoryEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String alias;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }

    /**
     * The signed contract file ("pdf" object): {"url"}.
     */
    public static class PdfEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
