/*
 * Connects the edit-profile dialog's views to an EditProfileViewModel in both directions. The
 * constructor wires each tap to a view model action and attaches a Typed watcher to each name
 * field, while bindViews registers five LiveData values and copies them into the fields. Both
 * directions skip writes that would not change anything, which stops a typed name from bouncing
 * between field and LiveData. The nested Countdown gets its own HomeScreenViewModel through
 * BR.hscVM.
 */
package net.wellavik.launcher.presentation.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel;
import net.wellavik.launcher.presentation.homescreen.dialog.editprofile.EditProfileViewModel;
import net.wellavik.launcher.presentation.homescreen.widget.Countdown;

import org.threeten.bp.LocalDate;

import java.util.Calendar;
import java.util.Locale;

/**
 * Binding for dialog_edit_profile: the names are typed into the view model (and shown from it);
 * the role, date and time fields open its pickers; save and close go to it.
 */
public class DialogEditProfileBinding extends LiveBinding {
    @NonNull
    public final ImageView editProfileClose;

    @NonNull
    public final Countdown countdown;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText roleInput;

    @NonNull
    public final EditText partnerNameInput;

    @NonNull
    public final EditText partnerRoleInput;

    @NonNull
    public final EditText dateInput;

    @NonNull
    public final EditText startTimeInput;

    @NonNull
    public final EditText endTimeInput;

    @NonNull
    public final Button editProfileSave;

    @Nullable
    private EditProfileViewModel viewModel;

    private DialogEditProfileBinding(@NonNull View root) {
        // Five slots, 0 to 4, match the five LiveData values registered in bindViews.
        super(root, 5);
        editProfileClose = root.findViewById(R.id.editProfileClose);
        countdown = root.findViewById(R.id.countdown);
        nameInput = root.findViewById(R.id.nameInput);
        roleInput = root.findViewById(R.id.roleInput);
        partnerNameInput = root.findViewById(R.id.partnerNameInput);
        partnerRoleInput = root.findViewById(R.id.partnerRoleInput);
        dateInput = root.findViewById(R.id.dateInput);
        startTimeInput = root.findViewById(R.id.startTimeInput);
        endTimeInput = root.findViewById(R.id.endTimeInput);
        editProfileSave = root.findViewById(R.id.editProfileSave);
        // Every listener reads viewModel when tapped, so taps before setVariable supplies one are
        // ignored, and a later model needs no rewiring.
        editProfileClose.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.close();
            }
        });
        editProfileSave.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.save();
            }
        });
        roleInput.setOnClickListener(view -> {
            if (viewModel != null) {
                // The flag tells the view model which role field was tapped: false here, true for
                // partnerRoleInput.
                viewModel.showRoleDialog(false);
            }
        });
        partnerRoleInput.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.showRoleDialog(true);
            }
        });
        dateInput.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.showDatePicker();
            }
        });
        startTimeInput.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.showStartTimePicker();
            }
        });
        endTimeInput.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.showEndTimePicker();
            }
        });
        // Each name field gets its own watcher object tied to its own target LiveData.
        nameInput.addTextChangedListener(new Typed(nameInput, true));
        partnerNameInput.addTextChangedListener(new Typed(partnerNameInput, false));
    }

    /** Writes a typed name into the view model, unless it is the one already there. */
    private final class Typed implements TextWatcher {
        private final EditText input;
        /**
         * true writes to getName, false to getPartnerName.
         */
        private final boolean own;

        Typed(EditText input, boolean own) {
            this.input = input;
            this.own = own;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (viewModel == null) {
                return;
            }
            MutableLiveData<String> target = own ? viewModel.getName() : viewModel.getPartnerName();
            String text = s.toString();
            // Skipping an equal value keeps a text set by bindViews from being written back to the
            // same LiveData; an empty field over a null value still writes an empty string,
            // because equals against null is false.
            if (!text.equals(target.getValue())) {
                target.setValue(text);
            }
        }
    }

    @NonNull
    public static DialogEditProfileBinding bind(@NonNull View view) {
        return new DialogEditProfileBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            viewModel = (EditProfileViewModel) value;
            invalidateAll();
            return true;
        } else if (variableId == BR.hscVM) {
            // A null home model is ignored, so the countdown keeps whichever model it had.
            if (value != null) {
                countdown.setViewModel((HomeScreenViewModel) value);
            }
            return true;
        }
        // sharedViewModel is accepted and not stored; any other id returns false.
        return variableId == BR.sharedViewModel;
    }

    @Override
    protected void bindViews() {
        // Until a model is set the fields keep whatever text they have.
        if (viewModel == null) {
            return;
        }
        LiveData<String> name = viewModel.getName();
        LiveData<String> partnerName = viewModel.getPartnerName();
        LiveData<LocalDate> date = viewModel.getDate();
        LiveData<Calendar> start = viewModel.getStartTime();
        LiveData<Calendar> end = viewModel.getEndTime();
        updateLiveDataRegistration(0, name);
        updateLiveDataRegistration(1, partnerName);
        updateLiveDataRegistration(2, date);
        updateLiveDataRegistration(3, start);
        updateLiveDataRegistration(4, end);
        setIfChanged(nameInput, name.getValue());
        setIfChanged(partnerNameInput, partnerName.getValue());
        // LocalDate.toString gives the ISO form, so a date shows as yyyy-MM-dd; a missing date
        // clears the field.
        setIfChanged(dateInput, date.getValue() != null ? date.getValue().toString() : null);
        setIfChanged(startTimeInput, time(start.getValue()));
        setIfChanged(endTimeInput, time(end.getValue()));
    }

    /**
     * 24-hour time with two-digit fields, so hour 9 and minute 5 give 09:05; Locale.ROOT keeps
     * ASCII digits whatever the device locale, and null stays null.
     */
    private static String time(@Nullable Calendar calendar) {
        return calendar == null ? null : String.format(Locale.ROOT, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * null shows as an empty field; setText is only called when the text differs, so an unchanged
     * value does not fire the Typed watchers again.
     */
    private static void setIfChanged(EditText input, @Nullable String text) {
        String shown = input.getText().toString();
        String value = text == null ? "" : text;
        if (!shown.equals(value)) {
            input.setText(value);
        }
    }
}
