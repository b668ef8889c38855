/*
 * Plain bean for one material line with timestamps, nesting a MaterialsEntity that in turn nests a
 * PicturesEntity holding a single url string. The fields and accessors mirror
 * BeanDeliveryDetail.MaterialListEntity and its MaterialsEntity, each adding created_at and
 * updated_at, but the classes are unrelated types. No class here implements Serializable or
 * extends BaseBean, so these objects cannot go where a Serializable value is required, such as
 * Java serialization.
 */
package cn.nordatix.worker.bean;

public class BeanMaterialDetail {


    /**
     * Primitive int id and delivery_id default to 0 when unset.
     */
    private int id;
    private int delivery_id;
    private String material_id;
    /**
     * num, sign_num, return_num, replenish_num and lack are Strings; numeric use requires parsing,
     * which fails on null or non-numeric text.
     */
    private String num;
    private String sign_num;
    private String return_num;
    private String replenish_num;
    private String lack;
    /**
     * Timestamps are kept as raw text with no parsing or format check.
     */
    private String created_at;
    private String updated_at;
    /**
     * Null until setMaterials is called; getMaterials() returns the same reference, so code
     * reading nested fields has to handle null.
     */
    private MaterialsEntity materials;

    public void setId(int id) {
        this.id = id;
    }

    public void setDelivery_id(int delivery_id) {
        this.delivery_id = delivery_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public void setReturn_num(String return_num) {
        this.return_num = return_num;
    }

    public void setReplenish_num(String replenish_num) {
        this.replenish_num = replenish_num;
    }

    public void setLack(String lack) {
        this.lack = lack;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setMaterials(MaterialsEntity materials) {
        this.materials = materials;
    }

    public int getId() {
        return id;
    }

    public int getDelivery_id() {
        return delivery_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public String getNum() {
        return num;
    }

    public String getSign_num() {
        return sign_num;
    }

    public String getReturn_num() {
        return return_num;
    }

    public String getReplenish_num() {
        return replenish_num;
    }

    public String getLack() {
        return lack;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public MaterialsEntity getMaterials() {
        return materials;
    }

    /**
     * Static nested class, so it can be created without a BeanMaterialDetail; it has the same
     * fifteen fields as BeanDeliveryDetail's MaterialsEntity plus created_at, updated_at and
     * pictures.
     */
    public static class MaterialsEntity {

        private String id;
        private String name;
        /**
         * picture_id is stored independently of pictures; nothing here checks that they refer to
         * the same image.
         */
        private String picture_id;
        /**
         * brand_id is the only int field in this class and reads 0 when unset.
         */
        private int brand_id;
        private String color;
        private String batch_id;
        private String category_id;
        private String package_id;
        private String type_id;
        private String standard;
        private String model;
        private String unit;
        /**
         * price and num are text; parsing price to double can lose exactness for amounts like 0.1,
         * while BigDecimal keeps the written digits.
         */
        private String price;
        private String num;
        private String remark;
        private String created_at;
        private String updated_at;
        /**
         * May be null; reaching the url takes getMaterials().getPictures().getUrl(), and any step
         * in that chain can be null.
         */
        private PicturesEntity pictures;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicture_id(String picture_id) {
            this.picture_id = picture_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setBatch_id(String batch_id) {
            this.batch_id = batch_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setPictures(PicturesEntity pictures) {
            this.pictures = pictures;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture_id() {
            return picture_id;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public String getColor() {
            return color;
        }

        public String getBatch_id() {
            return batch_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getPackage_id() {
            return package_id;
        }

        public String getType_id() {
            return type_id;
        }

        public String getStandard() {
            return standard;
        }

        public String getModel() {
            return model;
        }

        public String getUnit() {
            return unit;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public PicturesEntity getPictures() {
            return pictures;
        }

        /**
         * Wraps a single url string; holds no other data and does no check on the url's form.
         */
        public static class PicturesEntity {

            private String url;

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
