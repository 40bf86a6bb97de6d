// Stand-in for androidx.databinding (the data-binding runtime is not served by any registry here),
// called members only: maps a layout to the binding class written for it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    /** The binding of view, inflated from layoutId, or null when no binding is known for it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
