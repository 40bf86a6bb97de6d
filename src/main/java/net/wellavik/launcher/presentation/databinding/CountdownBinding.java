/*
 * Binds the countdown layout's seven text views to a HomeScreenViewModel's state. setViewModel, or
 * setVariable with BR.viewModel, stores the model and calls invalidateAll; bindViews then
 * registers each text's LiveData in its own slot and shows its current value. With no model or no
 * state every slot gets null and every text is cleared.
 */
package net.wellavik.launcher.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.homescreen.HomeScreenState;
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel;

/**
 * Binding for countdown, the legacy home's countdown: the couple, the welcome and the days, hours,
 * minutes and seconds left, read from the view model's state.
 */
public class CountdownBinding extends LiveBinding {
    @NonNull
    public final TextView countdownTitle;

    @NonNull
    public final TextView countdownWelcome;

    @NonNull
    public final TextView countdownDays;

    @NonNull
    public final TextView countdownHours;

    @NonNull
    public final TextView countdownMinutes;

    @NonNull
    public final TextView countdownSeconds;

    @NonNull
    public final TextView countdownDaysToWedding;

    @Nullable
    private HomeScreenViewModel viewModel;

    private CountdownBinding(@NonNull View root) {
        // 7 matches the slots 0 to 6 that bindViews registers, one per text view; a new bound
        // field needs both changed.
        super(root, 7);
        countdownTitle = root.findViewById(R.id.countdownTitle);
        countdownWelcome = root.findViewById(R.id.countdownWelcome);
        countdownDays = root.findViewById(R.id.countdownDays);
        countdownHours = root.findViewById(R.id.countdownHours);
        countdownMinutes = root.findViewById(R.id.countdownMinutes);
        countdownSeconds = root.findViewById(R.id.countdownSeconds);
        countdownDaysToWedding = root.findViewById(R.id.countdownDaysToWedding);
    }

    /** Inflates detached and adds the root by hand when attachToParent is true. */
    @NonNull
    public static CountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, supplies layout parameters to the inflated root; with a null parent
        // attachToParent has no effect.
        View root = inflater.inflate(R.layout.countdown, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountdownBinding bind(@NonNull View view) {
        return new CountdownBinding(view);
    }

    public void setViewModel(@Nullable HomeScreenViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other variable id is refused with false, and the value is cast unchecked, so an
        // object that is not a HomeScreenViewModel throws ClassCastException.
        if (variableId == BR.viewModel) {
            setViewModel((HomeScreenViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // The state is read at bind time; a model whose getState returns null is treated like no
        // model.
        HomeScreenState state = viewModel != null ? viewModel.getState() : null;
        bindText(0, countdownTitle, state != null ? state.getWeddingTitle() : null);
        bindText(1, countdownWelcome, state != null ? state.getWelcomeText() : null);
        bindText(2, countdownDays, state != null ? state.getDaysText() : null);
        bindText(3, countdownHours, state != null ? state.getHoursText() : null);
        bindText(4, countdownMinutes, state != null ? state.getMinutesText() : null);
        bindText(5, countdownSeconds, state != null ? state.getSecondsText() : null);
        bindText(6, countdownDaysToWedding, state != null ? state.getDaysToWedding() : null);
    }

    /**
     * The slot's registration is replaced with value, and the text shows value's current content,
     * or null when value is null.
     */
    private void bindText(int slot, TextView view, @Nullable LiveData<String> value) {
        updateLiveDataRegistration(slot, value);
        view.setText(value != null ? value.getValue() : null);
    }
}
