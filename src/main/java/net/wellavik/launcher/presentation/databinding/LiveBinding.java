package net.wellavik.launcher.presentation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the module's hand-written data bindings: a binding is bound again (bindViews) once
 * after a variable is set or any LiveData it registered changes.
 */
public abstract class LiveBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected LiveBinding(@NonNull View root, int localFieldCount) {
        super(null, root, localFieldCount);
    }

    /** Reads the variables and the LiveData into the views. */
    protected abstract void bindViews();

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bindViews();
    }
}
