// Stand-in for androidx.databinding (the data-binding runtime is not served by any registry here),
// called members only: the base of the app's bindings. It holds the root view, observes the
// LiveData a binding registers (with the binding's lifecycle owner) and re-runs the binding's
// executeBindings on the main thread when one of them changes or a variable is set.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding {

    /** The field id a LiveData change is reported with: the whole value changed. */
    private static final int ALL = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Layouts included by a binding's layout; the app's bindings include none. */
    public static class IncludedLayouts {
    }

    private final View root;
    private final LiveData<?>[] registered;
    private final Observer<?>[] observers;
    private LifecycleOwner lifecycleOwner;
    private boolean rebindPending;
    private boolean executing;
    private final Runnable rebind = () -> {
        rebindPending = false;
        executePendingBindings();
    };
    private final LifecycleEventObserver startObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.registered = new LiveData<?>[localFieldCount];
        this.observers = new Observer<?>[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs the pending bindings now, on the calling thread. */
    public void executePendingBindings() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    /**
     * The owner the registered LiveData are observed with. Until one is set they are not observed,
     * and bindings wait for it to be started before running.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner == owner) {
            return;
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(startObserver);
        }
        for (int i = 0; i < registered.length; i++) {
            if (registered[i] != null && observers[i] != null) {
                registered[i].removeObserver(cast(observers[i]));
            }
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(startObserver);
            for (int i = 0; i < registered.length; i++) {
                if (registered[i] != null) {
                    observe(i, registered[i]);
                }
            }
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** Schedules executeBindings on the main thread (or for when the owner starts). */
    protected void requestRebind() {
        if (lifecycleOwner != null
                && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        MAIN.post(rebind);
    }

    /**
     * Observes liveData as the binding's slot localFieldId, replacing what the slot observed.
     * Returns whether the slot changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveData<?> old = registered[localFieldId];
        if (old == liveData) {
            return false;
        }
        if (old != null && observers[localFieldId] != null) {
            old.removeObserver(cast(observers[localFieldId]));
        }
        registered[localFieldId] = liveData;
        observers[localFieldId] = null;
        if (liveData != null && lifecycleOwner != null) {
            observe(localFieldId, liveData);
        }
        return true;
    }

    private void observe(int localFieldId, LiveData<?> liveData) {
        Observer<Object> observer = value -> {
            if (onFieldChange(localFieldId, liveData, ALL)) {
                requestRebind();
            }
        };
        observers[localFieldId] = observer;
        liveData.observe(lifecycleOwner, cast(observer));
    }

    @SuppressWarnings("unchecked")
    private static <T> Observer<T> cast(Observer<?> observer) {
        return (Observer<T>) observer;
    }

    /**
     * A generated binding reports a changed bindable property here; nothing in the app listens to
     * binding properties, so there is nobody to tell.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /** Marks root as the root of this binding; the app never looks a binding up from its view. */
    protected void setRootTag(View view) {
    }

    /**
     * The views of root that a binding binds: a view tagged "binding_N" goes to index N, the root
     * to index 0 when it carries a "layout/..." tag, and a view whose id viewsWithIds lists to the
     * index given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String text = tag instanceof String ? (String) tag : null;
        boolean mapped = false;
        if (isRoot && text != null && text.startsWith("layout")) {
            bindings[0] = view;
            mapped = true;
        } else if (text != null && text.startsWith("binding_")) {
            int index = Integer.parseInt(text.substring("binding_".length()));
            if (index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
            mapped = true;
        }
        if (!mapped && viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }
}
