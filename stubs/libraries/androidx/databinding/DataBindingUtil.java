// Stand-in for androidx.databinding (the data-binding runtime is not served by any registry here),
// called members only. As in the real runtime, the app supplies the map from its layouts to their
// binding classes as androidx.databinding.DataBinderMapperImpl; inflate inflates the layout and
// binds its views through it.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    private static synchronized DataBinderMapper mapper() {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName("androidx.databinding.DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No DataBinderMapperImpl in the app", e);
            }
        }
        return mapper;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        @SuppressWarnings("unchecked")
        T binding = (T) mapper().getDataBinder(null, root, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("No binding for layout "
                    + inflater.getContext().getResources().getResourceName(layoutId));
        }
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return binding;
    }
}
