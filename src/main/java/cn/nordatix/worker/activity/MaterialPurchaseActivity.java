/*
 * Puts a MaterialPurchaseAdapter, built with two null arguments, into the inherited project-list
 * screen and leaves the search hook empty.
 */
package cn.nordatix.worker.activity;

import cn.nordatix.worker.adapter.MaterialPurchaseAdapter;

/**
 * 主材采购
 */
public class MaterialPurchaseActivity extends NBaseProjectsActivity{
    @Override
    public void setAdapter() {
        mAdapter = new MaterialPurchaseAdapter(this,null,null);
    }

    @Override
    public void setSearchActivity() {

    }
}
