/*
 * Shows one WizardSheetSection in a bottom sheet and hands any url chosen in it to the
 * activity-shared BaseMvvmViewModel. newInstance stores the section and the close callback in
 * plain fields before the sheet is shown, and onViewCreated reads them to fill the title views,
 * the horizontal card list and the button. Card taps and the button both go through openUrl, which
 * posts the url and then dismisses. Every dismissal, whether from openUrl or from the user, ends
 * in onDismiss, which calls onClosed.
 */
package net.wellavik.planner.ui.fragments.wizardsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.fragments.wizardsheet.adapter.WizardSheetAdapter
import net.wellavik.planner.ui.fragments.wizardsheet.model.BasicWizardSheetItem
import net.wellavik.planner.ui.fragments.wizardsheet.model.WizardSheetSection
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The planner wizard sheet: a section's title and subtitle, its group of cards (each opens its
 * link) and its button. An entry's subtitle and description are its big and small images, its
 * link's subtitle the url; the label's value is the button's url. onClosed(true) runs when the
 * sheet is dismissed.
 */
class WizardSheetFragment : BottomSheetDialogFragment() {

    /**
     * Held in a field, not in the fragment's arguments. An instance made without newInstance has
     * it null, and onViewCreated returns before filling any view.
     */
    private var section: WizardSheetSection? = null
    private var onClosed: ((Boolean) -> Unit)? = null

    /**
     * sharedViewModel resolves the activity's instance, so the url that openUrl posts reaches
     * observers outside this sheet.
     */
    private val mvvmViewModel: BaseMvvmViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.wizard_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no section, the inflated layout stays as inflated: the list has no adapter and the
        // button has no listener.
        val section = section ?: return
        view.findViewById<TextView>(R.id.wizardTitle).text = section.title
        view.findViewById<TextView>(R.id.wizardSubtitle).text = section.subtitle
        view.findViewById<TextView>(R.id.wizardGroupTitle).text = section.group?.title
        view.findViewById<RecyclerView>(R.id.wizardList).apply {
            // The cards sit in a single row that scrolls sideways.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = WizardSheetAdapter(
                section.group?.entries.orEmpty().map {
                    BasicWizardSheetItem(
                        it.link?.subtitle,
                        it.subtitle,
                        it.description,
                        it.orientation == WizardSheetSection.WizardSheetEntry.Orientation.HORIZONTAL
                    )
                }
            ) { url -> openUrl(url) }
        }
        view.findViewById<TextView>(R.id.wizardButton).apply {
            text = section.label?.name
            // Hidden when the label or its name is missing or empty. A label that has a name but a
            // null value still shows, and tapping it does nothing.
            visibleOrGone(!section.label?.name.isNullOrEmpty())
            setOnClickListener { section.label?.value?.let { openUrl(it) } }
        }
    }

    private fun openUrl(url: String) {
        // The url is posted before dismiss. dismiss then leads to onDismiss and so to
        // onClosed(true).
        mvvmViewModel.openUrl.value = Event(url)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Always passes true, whichever way the sheet was closed.
        onClosed?.invoke(true)
    }

    companion object {
        fun newInstance(section: WizardSheetSection, onClosed: (Boolean) -> Unit) = WizardSheetFragment().apply {
            this.section = section
            this.onClosed = onClosed
        }
    }
}
