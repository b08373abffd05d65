package com.velveria.oc.m01.business.devtool.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout devtool_dialog_common (no variables; its root is the content container). */
public class DevtoolDialogCommonBinding extends ViewDataBinding {

    private DevtoolDialogCommonBinding(View root) {
        super(root);
    }

    public static DevtoolDialogCommonBinding bind(View root) {
        return new DevtoolDialogCommonBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void executePendingBindings() {
    }
}
