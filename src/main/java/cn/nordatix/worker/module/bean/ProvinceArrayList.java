/*
 * Wraps a list of ProvinceBean; the getter returns the stored reference itself, which stays null
 * until setProvinceList runs.
 */
package cn.nordatix.worker.module.bean;

import java.util.ArrayList;

public class ProvinceArrayList{
    public void setProvinceList(ArrayList<ProvinceBean> provinceList) {
        this.provinceList = provinceList;
    }

    private ArrayList<ProvinceBean> provinceList;

    public ArrayList<ProvinceBean> getProvinceList() {
        return provinceList;
    }
}
