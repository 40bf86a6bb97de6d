/*
 * Shows a screen that asks for the fine location permission, with an animated image, an allow
 * button and a close button. On creation it inflates the view binding, wires both buttons, hides
 * the action bar, calls savePermissionDate on the injected WebViewLocationHelper and loads the
 * GIF. The allow button starts the system permission request under request code 2. That result is
 * handed to the injected PermissionResultHandler, and a toast is shown when the handler returns
 * true. An activity result with the same code sets RESULT_OK and closes the screen.
 */
package net.wellavik.launcher.views.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.databinding.ActivityPermissionBinding
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.utils.PermissionResultHandler
import net.wellavik.libraries.android.extensions.setLocale
import org.koin.android.ext.android.inject
import pl.droidsonroids.gif.GifDrawable
import timber.log.Timber

class PermissionActivity : AppCompatActivity() {

  private lateinit var viewBinding : ActivityPermissionBinding
  private val webViewPresenter: WebViewLocationHelper by inject()
  private val locationHelper: PermissionResultHandler by inject()

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = ActivityPermissionBinding.inflate(layoutInflater)

    setContentView(viewBinding.root)

    setupClickListeners()
    supportActionBar?.hide()
    webViewPresenter.savePermissionDate()
    showLocationImage()
  }

  /**
   * The locale from string resources is applied to the incoming context before
   * super.attachBaseContext, so the activity's resources resolve in that language and country.
   */
  override fun attachBaseContext(base: Context) {
    base.setLocale(
        base.getString(R.string.locale_language),
        base.getString(R.string.locale_country))
    super.attachBaseContext(base)
  }

  private fun requestLocationPermission() {
    // If the permission is already granted, no request is made, so no result callback follows and
    // the screen stays open.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
    }
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray) {
    if (requestCode == REQUEST_LOCATION)
      // The grant array goes to PermissionResultHandler, which decides the outcome; only a true
      // return shows the toast, and the activity is not finished here.
      if (locationHelper.onLocationPermissionResult(this, grantResults))
        Toast.makeText(this, getString(R.string.toast_error_permissions), Toast.LENGTH_SHORT).show()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any activity result carrying code 2 closes the screen with RESULT_OK, whatever resultCode it
    // came with.
    if (requestCode == REQUEST_LOCATION) {
      setResult(RESULT_OK)
      finish()
    }
  }

  private fun showLocationImage() {
    // GifDrawable construction can throw; the exception is logged at debug level and the image
    // view is left unset.
    try {
      viewBinding.locationImage.setImageDrawable(GifDrawable(resources, R.drawable.location))
    } catch (e: Exception) {
      Timber.d(e)
    }
  }

  private fun setupClickListeners() {
    viewBinding.allowButton.setOnClickListener { requestLocationPermission() }
    viewBinding.closeButton.setOnClickListener { finish() }
  }

  companion object {
    private const val REQUEST_LOCATION = 2
  }
}
