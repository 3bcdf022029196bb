package com.lorlezo.lib_model.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Multi-type adapter for lists split into sections by header rows; subclasses register the layout of
 * each row type (header and data) in addItemTypes(), which runs on construction.
 */
public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public BaseHeaderAdapter(@Nullable List<T> data) {
        super(data);
        addItemTypes();
    }

    /** Registers each row type's layout with addItemType(type, layout). */
    protected abstract void addItemTypes();
}
