// Stand-in for androidx.databinding's ViewDataBinding (databinding-runtime is not served): the base
// of the binding classes, holding the root view. Only the members the app and its bindings use.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /** Sets the layout variable with this BR id; false when the layout has none. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Applies the variables set so far to the views. */
    public abstract void executePendingBindings();
}
