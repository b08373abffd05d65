package com.velveria.oc.m01.business.devtool.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velveria.oc.m01.business.devtool.BR;
import com.velveria.oc.m01.business.devtool.R;
import com.velveria.oc.m01.business.devtool.ui.HostSettingActivity;
import com.velveria.oc.m01.business.devtool.util.DevUtil;

/**
 * Binding of layout devtool_activity_host_setting. Variable self: its chargeClick handles the
 * change button. The radio of the current environment (DevUtil.getDevEnv()) starts checked.
 */
public class DevtoolActivityHostSettingBinding extends ViewDataBinding {
    private static final int[] RADIO_IDS = {R.id.prodView, R.id.devView, R.id.testView,
            R.id.ontestView, R.id.testoneView, R.id.exercisesView, R.id.preprodView,
            R.id.testtwoLogin1, R.id.testtwoLogin2, R.id.ptestView};
    private static final String[] RADIO_ENVS = {"prod", "dev", "test", "ontest", "testone",
            "exercises", "preprod", "testtwo", "testtwo1", "ptest"};

    public final LinearLayout contentLayout;
    public final Toolbar toolbarView;
    public final RadioGroup radioLayout;
    public final RecyclerView funListView;
    private HostSettingActivity mSelf;

    private DevtoolActivityHostSettingBinding(View root) {
        super(root);
        contentLayout = root.findViewById(R.id.contentLayout);
        toolbarView = root.findViewById(R.id.toolbarView);
        radioLayout = root.findViewById(R.id.radioLayout);
        funListView = root.findViewById(R.id.funListView);
        String env = DevUtil.getDevEnv();
        for (int i = 0; i < RADIO_IDS.length; i++) {
            if (RADIO_ENVS[i].equals(env)) radioLayout.check(RADIO_IDS[i]);
        }
        root.findViewById(R.id.chargeView).setOnClickListener(v -> {
            if (mSelf != null) mSelf.chargeClick(v);
        });
    }

    public static DevtoolActivityHostSettingBinding bind(View root) {
        return new DevtoolActivityHostSettingBinding(root);
    }

    public HostSettingActivity getSelf() {
        return mSelf;
    }

    public void setSelf(HostSettingActivity self) {
        mSelf = self;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.self) return false;
        setSelf((HostSettingActivity) value);
        return true;
    }

    @Override
    public void executePendingBindings() {
    }
}
