package com.velveria.oc.m01.business.devtool.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.velveria.oc.m01.business.devtool.R;

/** Binding of layout devtool_item_input (no variables). */
public class DevtoolItemInputBinding extends ViewDataBinding {
    public final EditText inputView;
    public final Button submitView;

    private DevtoolItemInputBinding(View root) {
        super(root);
        inputView = root.findViewById(R.id.inputView);
        submitView = root.findViewById(R.id.submitView);
    }

    public static DevtoolItemInputBinding bind(View root) {
        return new DevtoolItemInputBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void executePendingBindings() {
    }
}
