package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilania.android.view.webview.LXWebView;
import com.prilania.vic.app.R;

/** View binding for res/layout/web_view.xml, as the viewbinding generator writes it. */
public final class WebViewBinding {
    private final FrameLayout rootView;
    public final LXWebView webView;

    private WebViewBinding(FrameLayout rootView, LXWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewBinding bind(View rootView) {
        LXWebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.webView));
        }
        return new WebViewBinding((FrameLayout) rootView, webView);
    }
}
