/*
 * Checks rules of the library's activity extensions under Robolectric. setLocale changes both the
 * JVM default and what localeCode reads back. showAlertDialog puts the title in its own layout and
 * the label in the positive button, and it shows nothing on a finishing activity.
 */
package net.wellavik.libraries.android

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.localeCode
import net.wellavik.libraries.android.extensions.setLocale
import net.wellavik.libraries.android.extensions.showAlertDialog
import net.wellavik.libraries.lib_android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleAndDialogRulesTest {

    /**
     * Read when the test instance is built, before any test changes it. JUnit builds one instance
     * per test, so each test restores the default it started with.
     */
    private val defaultLocale = Locale.getDefault()

    /**
     * setLocale changes the JVM-wide default, which would otherwise carry into later tests.
     */
    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun setLocaleChangesTheDefaultAndTheResourcesLocale() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setLocale("es", "MX")
        assertEquals(Locale("es", "MX"), Locale.getDefault())
        // localeCode joins language and country with an underscore.
        assertEquals("es_MX", activity.localeCode())
    }

    @Test
    fun alertDialogShowsTheTitleInTheCustomLayoutAndTheButtonLabel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.showAlertDialog(title = "Remove?", buttonPositive = DialogButton(android.R.string.ok))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title is looked up in the custom layout's idAlertTitle, not in the dialog's own
        // title.
        assertEquals("Remove?", dialog.findViewById<TextView>(R.id.idAlertTitle)?.text.toString())
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun noDialogIsShownOnAFinishingActivity() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.finish()
        // finish has already marked the activity finishing when the dialog is asked for.
        activity.showAlertDialog(title = "Remove?")
        // No dialog has been shown in this test, so getLatestDialog gives null.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
