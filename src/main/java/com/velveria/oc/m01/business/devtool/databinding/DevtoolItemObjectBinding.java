package com.velveria.oc.m01.business.devtool.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.velveria.oc.m01.business.devtool.BR;

/** Binding of layout devtool_item_object: variable item, shown as the root TextView's text. */
public class DevtoolItemObjectBinding extends ViewDataBinding {
    private Object mItem;

    private DevtoolItemObjectBinding(View root) {
        super(root);
    }

    public static DevtoolItemObjectBinding bind(View root) {
        return new DevtoolItemObjectBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.item) return false;
        mItem = value;
        return true;
    }

    @Override
    public void executePendingBindings() {
        ((TextView) getRoot()).setText(mItem == null ? null : String.valueOf(mItem));
    }
}
