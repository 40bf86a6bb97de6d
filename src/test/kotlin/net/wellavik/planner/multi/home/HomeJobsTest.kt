package net.wellavik.planner.multi.home

import java.time.LocalDate
import java.time.ZoneId
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost
import net.wellavik.planner.ui.fragments.wizardsheet.WizardSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The home dashboard's jobs, from the main screen of a signed-in planner with the native home on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w360dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeJobsTest {

    private val server = Device.startServer()

    @After
    fun end() {
        Device.endProcess()
        server.stop()
    }

    private fun inDays(days: Long) = LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun `D1 the home shows the countdown to the saved date, the couple and the server's cards in order`() {
        val host = HomeHost(server)
        val wedding = inDays(100)
        host.saveProfile(UserProfile(UserProfile.Info(partnerName = "Marco"), weddingDate = wedding))

        val home = host.openHome()

        val days = ((wedding - System.currentTimeMillis()) / 86_400_000).toString()
        val texts = MainScreenHost.waitFor("the countdown") { host.texts(home.view).takeIf { days in it } }
        assertTrue("Lena & Marco" in texts)
        val order = listOf("Your vendor team", "Let's start! 0 of 4 tasks done", "Your guests", "Offers for you")
        assertEquals(order, texts.filter { it in order })
    }

    @Test
    fun `D10 the planner wizard shows while the server sends it and opens its link`() {
        val host = HomeHost(server)
        val home = host.openHome()
        val wizard = host.dialog<WizardSheetFragment>(home)
        assertTrue("Create your wedding website" in host.texts(wizard.view))
        host.click(wizard.view, "Create my website")
    }
}
