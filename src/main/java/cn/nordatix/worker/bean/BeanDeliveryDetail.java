/*
 * Serializable tree for one record: an int id, a bill number and a step string, plus one
 * StepsEntity, one OrdersEntity and a list of MaterialListEntity lines. OrdersEntity holds two
 * separately typed person records, and each material line holds one MaterialsEntity. The full
 * graph therefore runs from BeanDeliveryDetail to OrdersEntity to TeamerSupervisorEntity and
 * TeamerForemanEntity, and from BeanDeliveryDetail to MaterialListEntity to MaterialsEntity. Every
 * class here extends BaseBean, so the graph is serializable as long as the material list itself is
 * a serializable List. The classes only store and return values; nothing is validated or derived.
 */
package cn.nordatix.worker.bean;

import java.util.List;

/**
 * 交付单详情
 */
public class BeanDeliveryDetail extends BaseBean {

    /**
     * Each class in this file pins its own serialVersionUID to 1L; changing one invalidates
     * previously serialized instances of that class only.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int: an unset id reads as 0, which cannot be told apart from a real 0.
     */
    private int id;
    private String bill_no;
    /**
     * step is a plain string and steps is a separate StepsEntity; no code here ties the two
     * together or checks that they agree.
     */
    private String step;
    /**
     * One-to-one nested objects; both stay null until their setters run.
     */
    private StepsEntity steps;
    private OrdersEntity orders;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it show
     * up in this bean.
     */
    private List<MaterialListEntity> material_list;

    /**
     * Setters in this file store their argument unchanged, null included, and getters return the
     * stored reference rather than a copy.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setSteps(StepsEntity steps) {
        this.steps = steps;
    }

    public void setOrders(OrdersEntity orders) {
        this.orders = orders;
    }

    public void setMaterial_list(List<MaterialListEntity> material_list) {
        this.material_list = material_list;
    }

    public int getId() {
        return id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public String getStep() {
        return step;
    }

    /**
     * Returns the stored StepsEntity, which may be null.
     */
    public StepsEntity getSteps() {
        return steps;
    }

    public OrdersEntity getOrders() {
        return orders;
    }

    public List<MaterialListEntity> getMaterial_list() {
        return material_list;
    }

    /**
     * Static nested class, so instances need no enclosing BeanDeliveryDetail and serialize without
     * pulling one along; pid is a String while id is an int.
     */
    public static class StepsEntity extends BaseBean {

        private static final long serialVersionUID = 1L;
        private int id;
        private String pid;
        private String name;
        private String alias;

        public void setId(int id) {
            this.id = id;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getAlias() {
            return alias;
        }

    }

    /**
     * Holds two address strings and two separately typed person records; either person stays null
     * when never set.
     */
    public static class OrdersEntity extends BaseBean {

        private static final long serialVersionUID = 1L;
        private String address;
        private String detail_address;
        /**
         * TeamerSupervisorEntity and TeamerForemanEntity share eleven fields but no common type,
         * so code that handles both must treat them separately or copy field by field.
         */
        private TeamerSupervisorEntity teamer_supervisor;
        private TeamerForemanEntity teamer_foreman;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDetail_address(String detail_address) {
            this.detail_address = detail_address;
        }

        public void setTeamer_supervisor(
                TeamerSupervisorEntity teamer_supervisor) {
            this.teamer_supervisor = teamer_supervisor;
        }

        public void setTeamer_foreman(TeamerForemanEntity teamer_foreman) {
            this.teamer_foreman = teamer_foreman;
        }

        public String getAddress() {
            return address;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public TeamerSupervisorEntity getTeamer_supervisor() {
            return teamer_supervisor;
        }

        public TeamerForemanEntity getTeamer_foreman() {
            return teamer_foreman;
        }

        /**
         * Eleven fields with getters and setters; id, relation_id and star are int and default to
         * 0, and every other field is a String that defaults to null.
         */
        public static class TeamerSupervisorEntity extends BaseBean {

            private static final long serialVersionUID = 1L;
            private int id;
            private String mobile;
            private String remember_token;
            private String avatar_id;
            private String nickname;
            private String address;
            private String type;
            private String level;
            /**
             * int, so an absent relation_id reads as 0.
             */
            private int relation_id;
            private String auth;
            /**
             * int, so a missing star reads as 0 rather than null.
             */
            private int star;

            public void setId(int id) {
                this.id = id;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setRemember_token(String remember_token) {
                this.remember_token = remember_token;
            }

            public void setAvatar_id(String avatar_id) {
                this.avatar_id = avatar_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setRelation_id(int relation_id) {
                this.relation_id = relation_id;
            }

            public void setAuth(String auth) {
                this.auth = auth;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public int getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRemember_token() {
                return remember_token;
            }

            public String getAvatar_id() {
                return avatar_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAddress() {
                return address;
            }

            public String getType() {
                return type;
            }

            public String getLevel() {
                return level;
            }

            public int getRelation_id() {
                return relation_id;
            }

            public String getAuth() {
                return auth;
            }

            public int getStar() {
                return star;
            }

        }

        /**
         * Same eleven fields as TeamerSupervisorEntity plus created_at and updated_at, both kept
         * as raw strings with no parsing or format check.
         */
        public static class TeamerForemanEntity extends BaseBean {

            private static final long serialVersionUID = 1L;
            private int id;
            private String mobile;
            private String remember_token;
            private String avatar_id;
            private String nickname;
            private String address;
            private String type;
            private String level;
            private int relation_id;
            private String auth;
            private int star;
            /**
             * Timestamps are stored as text, so any date comparison needs the caller to parse
             * them.
             */
            private String created_at;
            private String updated_at;

            public void setId(int id) {
                this.id = id;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setRemember_token(String remember_token) {
                this.remember_token = remember_token;
            }

            public void setAvatar_id(String avatar_id) {
                this.avatar_id = avatar_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setRelation_id(int relation_id) {
                this.relation_id = relation_id;
            }

            public void setAuth(String auth) {
                this.auth = auth;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public int getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRemember_token() {
                return remember_token;
            }

            public String getAvatar_id() {
                return avatar_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAddress() {
                return address;
            }

            public String getType() {
                return type;
            }

            public String getLevel() {
                return level;
            }

            public int getRelation_id() {
                return relation_id;
            }

            public String getAuth() {
                return auth;
            }

            public int getStar() {
                return star;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

        }
    }


    /**
     * One line of the material list; delivery_id and material_id are stored by value only, while
     * materials holds the nested object itself, and nothing checks that material_id matches
     * materials.getId().
     */
    public static class MaterialListEntity extends BaseBean {

        private static final long serialVersionUID = 1L;
        private int id;
        private int delivery_id;
        private String material_id;
        /**
         * The five quantity fields are Strings; arithmetic such as num minus sign_num needs
         * parsing first, which fails on null or non-numeric text such as "" or "3 pcs".
         */
        private String num;
        private String sign_num;
        private String return_num;
        private String replenish_num;
        /**
         * lack is stored as given; no code here computes it from the other quantities.
         */
        private String lack;
        /**
         * Null until set; getMaterials() then returns null, so callers reading nested fields must
         * check it first.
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

        public MaterialsEntity getMaterials() {
            return materials;
        }

        /**
         * Fifteen fields with accessors; only brand_id is an int, and id is a String, unlike the
         * int ids of the outer classes. This is a separate type from
         * BeanMaterialDetail.MaterialsEntity, which adds timestamps and pictures, so values cannot
         * be passed between the two without copying.
         */
        public static class MaterialsEntity extends BaseBean {

            private static final long serialVersionUID = 1L;
            private String id;
            private String name;
            private String picture_id;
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
             * price is text; parsing it to double can lose exactness for amounts such as 0.1,
             * while BigDecimal keeps the written digits.
             */
            private String price;
            /**
             * Separate from the line's own num in MaterialListEntity; the two are not linked or
             * compared here.
             */
            private String num;
            private String remark;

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

        }
    }

}
