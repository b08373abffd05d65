package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilania.vic.app.R;

/** View binding for res/layout/main_activity.xml, as the viewbinding generator writes it. */
public final class MainActivityBinding {
    private final FrameLayout rootView;
    public final FrameLayout flContainer;

    private MainActivityBinding(FrameLayout rootView, FrameLayout flContainer) {
        this.rootView = rootView;
        this.flContainer = flContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainActivityBinding bind(View rootView) {
        FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
        if (flContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.fl_container));
        }
        return new MainActivityBinding((FrameLayout) rootView, flContainer);
    }
}
