/*
 * A registration form step that collects a country, a town and a date through picker widgets, plus
 * legal and newsletter checkboxes and a register button. The owner assigns callbacks, and their
 * setters wire click listeners or picker modes on the bound widgets. The validation getters also
 * set or clear each field's error label as a side effect. The register tap runs validation first,
 * then the legal check, and only then calls the owner's callback. The country and town pickers
 * only report taps, so the owner must fill `selectedCountryId` and `selectedCity` for validation
 * to pass.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.htmlToText
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.toHtml
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.OnboardingColors
import net.wellavik.planner.multi.onboarding.OnboardingStrings
import net.wellavik.planner.multi.onboarding.databinding.ViewRegisterStep2Binding
import net.wellavik.planner.multi.onboarding.presentation.views.accessibility.AccessibilityFocusable
import org.jsoup.Jsoup
import org.koin.core.KoinComponent
import org.koin.core.inject

class RegisterStep2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle),
    AccessibilityFocusable<ViewRegisterStep2Binding>,
    KoinComponent {

    /**
     * Resolved lazily through Koin and first read in initView.
     */
    private val flagSystemManager: FeatureFlags by inject()

    /**
     * Inflates with this view as parent. It must be declared above the init block, because Kotlin
     * runs initializers in declaration order and initView uses the binding.
     */
    override val viewBinding: ViewRegisterStep2Binding =
        ViewRegisterStep2Binding.inflate(LayoutInflater.from(context), this)

    override val accessibilityTitle: View
        get() = viewBinding.title

    var onBackClicked: (() -> Unit)? = null
        set(value) {
            // Back and cancel both route to the same callback. Each listener captures the value it
            // was given, so assigning null leaves listeners that do nothing.
            viewBinding.back.setOnClickListener { value?.invoke() }
            viewBinding.cancel.setOnClickListener { value?.invoke() }
            field = value
        }

    var onCountryClicked: (() -> Unit)? = null
        set(value) {
            // A non-null callback becomes a Custom picker mode, so tapping the field calls it
            // instead of opening a built-in picker. Null passes a null mode.
            viewBinding.country.setPickerMode(if (value != null) PickerMode.Custom(value) else null)
            field = value
        }

    var onTownClicked: (() -> Unit)? = null
        set(value) {
            viewBinding.town.setPickerMode(if (value != null) PickerMode.Custom(value) else null)
            field = value
        }

    var onLegalTermsClicked: (() -> Unit)? = null
    var onPrivacyPolicyClicked: (() -> Unit)? = null

    var onRegisterClicked: (() -> Unit)? = null
        set(value) {
            viewBinding.register.setSafeOnClickListener {
                // Reading the property validates the fields and updates their error labels. On
                // failure the form scrolls to the bottom instead of registering.
                if (!isValidFieldsStep2) {
                    scrollToBottom()
                    return@setSafeOnClickListener
                }

                // The consent dialog appears only when the checkbox is visible and unticked.
                // Accepting it only ticks the box, so the user must tap register again before the
                // callback runs.
                if (checkLegalVisible && !legalChecked) {
                    val completeText = OnboardingStrings.legalAlertMessage
                    val acceptText = OnboardingStrings.legalAlertAccept
                    val cancelText = OnboardingStrings.legalAlertCancel
                    val acceptListener = DialogInterface.OnClickListener { dialog, _ ->
                        legalChecked = true
                        dialog.dismiss()
                    }
                    val cancelListener =
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        }

                    // buttonNegative is the cancel action and buttonPositive the accept action.
                    context.buildAlertDialog(
                        message = completeText,
                        buttonNegative = DialogButton(
                            cancelText,
                            cancelListener
                        ),
                        buttonPositive = DialogButton(
                            acceptText,
                            acceptListener
                        )
                    ).show()
                } else {
                    // Reached only when every field is valid and the legal box is either hidden or
                    // ticked.
                    value?.invoke()
                }
            }
            field = value
        }

    // Fields
    var country: String
        get() = viewBinding.country.getText() ?: ""
        set(value) {
            // The getter reads the picker text and falls back to an empty string when it is null.
            // Validation ignores this text and checks `selectedCountryId`.
            viewBinding.country.setText(value)
        }

    /**
     * Validation passes or fails on this id, not on the visible country text.
     */
    var selectedCountryId: String? = null

    private var date: String
        get() = viewBinding.date.getText() ?: ""
        set(value) {
            viewBinding.date.setText(value)
        }

    /**
     * Written only by setDateFromMillis and cleared by clearForm.
     */
    var dateSelected: Calendar? = null
        private set

    /**
     * Town validation checks this object, not the town text.
     */
    var selectedCity: City? = null

    var town: String
        get() = viewBinding.town.getText() ?: ""
        set(value) {
            viewBinding.town.setText(value)
        }

    /**
     * When true, isValidDate returns true without touching the date error label.
     */
    var dateOptional: Boolean = false

    /**
     * Has no backing field; the checkbox widget holds the state.
     */
    private var legalChecked: Boolean
        get() = viewBinding.ivLegalConditions.isChecked()
        set(value) {
            viewBinding.ivLegalConditions.setChecked(value)
        }

    /**
     * Hides or shows only the legal checkbox widget, and also turns the consent dialog on register
     * on or off.
     */
    var checkLegalVisible: Boolean = true
        set(value) {
            field = value
            viewBinding.ivLegalConditions.visibleOrGone(value)
        }

    var newsLetterChecked: Boolean
        get() = viewBinding.ivNewsLetter.isChecked()
        set(value) {
            viewBinding.ivNewsLetter.setChecked(value)
        }

    var newsLetterVisible: Boolean = true
        set(value) {
            field = value
            // Hides the whole newsletter row, not only its checkbox.
            viewBinding.rlNewsLetterCheck.visibleOrGone(value)
        }

    /**
     * The first value becomes the town picker's top label and the second its placeholder.
     */
    var locationHint: Pair<String, String> = Pair("", "")
        set(value) {
            field = value
            viewBinding.town.setTopLabel(value.first)
            viewBinding.town.setPlaceHolder(value.second)
        }

    private fun initView() {
        // The country picker is disabled whenever the feature flag reports the United Kingdom.
        viewBinding.country.setEnabled(!flagSystemManager.isUnitedKingdom)

        // The date picker hands the chosen time in milliseconds to setDateFromMillis.
        val dateTo = PickerMode.Date(1) { setDateFromMillis(it) }

        viewBinding.date.setPickerMode(dateTo)

        setupTextWithDynamicLinks(viewBinding.tvLegalConditions)

        viewBinding.ivLegalConditions.setOnClickListener {
            legalChecked = !legalChecked
        }
        // The HTML legal text is stripped to plain text for screen readers.
        viewBinding.ivLegalConditions.contentDescription =
            this.context.getString(OnboardingStrings.legalText).htmlToText()
        viewBinding.ivNewsLetter.setOnClickListener {
            newsLetterChecked = !newsLetterChecked
        }
        viewBinding.ivNewsLetter.contentDescription =
            this.context.getString(OnboardingStrings.newsLetterDescription)
    }

    /**
     * Builds a Calendar in the default time zone from the millis, formats it in LONG style for the
     * default locale, and stores both the text and the Calendar.
     */
    fun setDateFromMillis(millis: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis

        date = DateFormat.getDateInstance(
            DateFormat.LONG,
            Locale.getDefault()
        ).format(calendar.time)

        dateSelected = calendar

        // The result is discarded. The read refreshes the date error label, so a previously shown
        // "required" error clears once a date is picked.
        isValidDate
    }

    // Turns the "terms:" and "privacy:" links of the legal text into clickable spans
    private fun setupTextWithDynamicLinks(textView: TextView) {
        // The legal string is formatted with the register button's text as its argument.
        val completeText = textView.context.getString(
            OnboardingStrings.legalText,
            viewBinding.register.getText()
        )

        // Jsoup supplies the anchors and their hrefs. The displayed text comes from converting the
        // same string with toHtml, so the spans are placed on that plain text.
        val doc = Jsoup.parse(completeText)
        val links = doc.select("a[href]")
        val cleanedText = completeText.toHtml().toString()
        val spannableString = SpannableStringBuilder(cleanedText)

        links.forEach { link ->
            val href = link.attributes().get("href")
            val linkText = link.childNode(0).toString()

            // Each span lands on the first occurrence of the link text. Two links with the same
            // text would both mark the same range.
            val startIndex = spannableString.toString().indexOf(linkText)
            val endIndex = startIndex + linkText.length

            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Only the "terms:" and "privacy:" hrefs call callbacks. Any other href
                        // does nothing when tapped.
                        when (href) {
                            "terms:" -> onLegalTermsClicked?.invoke()
                            "privacy:" -> onPrivacyPolicyClicked?.invoke()
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                },
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        val foregroundColorSpan =
            ForegroundColorSpan(
                context.color(
                    OnboardingColors.legalText
                )
            )

        // The colour span covers the whole text, including the link ranges.
        spannableString.setSpan(
            foregroundColorSpan,
            0,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString
        // LinkMovementMethod is required for ClickableSpan taps to register. The transparent
        // highlight hides the default tap highlight.
        textView.highlightColor = Color.TRANSPARENT
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    // Validations
    private val isValidCountry: Boolean
        get() =
            (selectedCountryId != null).also {
                // Each read of this getter also sets or clears the country error label.
                viewBinding.country.setError(
                    if (it) {
                        null
                    } else {
                        context.getString(OnboardingStrings.countryRequired)
                    }
                )
            }

    private val isValidTown: Boolean
        get() = (selectedCity != null).also {
            // Like the country check, each read updates the town error label.
            viewBinding.town.setError(
                if (it) {
                    null
                } else {
                    context.getString(OnboardingStrings.townRequired)
                }
            )
        }

    private val isValidDate: Boolean
        get() =
            if (dateOptional) {
                true
            } else {
                (dateSelected != null).also {
                    // Skipped entirely when dateOptional is true, so an old date error label stays
                    // as it was.
                    viewBinding.date.setError(
                        if (it) {
                            null
                        } else {
                            context.getString(OnboardingStrings.dateRequired)
                        }
                    )
                }
            }

    // Stops at the first invalid field and notifies its error
    private val isValidFieldsStep2: Boolean
        get() = when {
            // Checks run in order: country, then town, then date. Only the first failing field
            // announces an error, and later fields are not evaluated, so their error labels keep
            // their previous state.
            !isValidCountry -> {
                viewBinding.country.announceForAccessibility(context.getString(OnboardingStrings.error))
                false
            }
            !isValidTown -> {
                viewBinding.town.announceForAccessibility(context.getString(OnboardingStrings.error))
                false
            }
            !isValidDate -> {
                viewBinding.date.announceForAccessibility(context.getString(OnboardingStrings.error))
                false
            }
            else -> true
        }

    // Methods
    fun scrollToBottom() {
        val scrollView = viewBinding.scrollView
        // Posting defers the scroll until after pending layout, so fullScroll works with the
        // current content height.
        scrollView.post {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Country text and `selectedCountryId` are kept. The newsletter box is reset to ticked, not
     * unticked.
     */
    fun clearForm() {
        date = ""
        town = ""

        dateSelected = null
        selectedCity = null

        legalChecked = false
        newsLetterChecked = true
    }

    fun showLoading() {
        // Shows the loading state on the register button while the owner's request runs.
        viewBinding.register.setLoading(true)
    }

    fun hideLoading() {
        viewBinding.register.setLoading(false)
    }

    /**
     * Moves accessibility focus to this view before the form title is read out.
     */
    fun playAccessibilityTitle() {
        focusForAccessibility()
        viewBinding.playAccessibilityTitleForm()
    }

    /**
     * Placed last so every property initializer, including the inflated binding, has already run.
     */
    init {
        initView()
    }
}
