/*
 * Robolectric tests of the dashboard against a MockWebServer listening on base_url's port. Each
 * test opens DashBoardActivity, serves the sample or an edited response, and waits for the loading
 * dialog to close. It then checks views, menu items, stored preferences and the screens or
 * activities that taps open. After each test, Koin is stopped and the server is shut down.
 */
package com.galbetor.app

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.*
import android.webkit.WebView
import android.widget.*
import com.galbetor.app.ui.activities.*
import com.galbetor.app.ui.fargments.*
import com.galbetor.app.utils.Constant
import com.galbetor.app.utils.Preferences
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DashBoardFragmentTest {

    private val server = MockWebServer()
    /**
     * Read relative to the working directory, so tests must run where stubs/dashboard.json
     * resolves.
     */
    private val sample = File("stubs/dashboard.json").readText()
    private lateinit var controller: ActivityController<DashBoardActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() = server.start(URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)

    @After
    fun tearDown() {
        // App calls startKoin for each test's new application, and Koin throws if the previous
        // instance is still running.
        stopKoin()
        server.shutdown()
    }

    /** Opens the dashboard; the server answers once the first frame has made the options menu. */
    private fun open(response: MockResponse = MockResponse().setBody(sample), fill: Long = 1) {
        controller = Robolectric.buildActivity(DashBoardActivity::class.java).setup()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        // MockWebServer's default dispatcher holds the pending request until a response is queued,
        // so the idle above decides which comes first.
        server.enqueue(response)
        // fill is how many seconds of looper time the delayed section fills get. A value of 0
        // leaves them pending.
        awaitDashboard(fill)
    }

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun started() = shadowOf(activity).nextStartedActivity

    /**
     * Idles the main looper first so that pending fragment transactions commit before the lookup.
     */
    private fun screen() = shadowOf(getMainLooper()).idle().let {
        activity.supportFragmentManager.findFragmentById(android.R.id.content)
    }

    /** What the screen opened with [intent] shows, once it is checked to be [screen]. */
    private fun shown(screen: Class<out Activity>, intent: Intent): View {
        // Checks the target by class name, then really builds that activity from the intent.
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    }

    private fun text(screen: Class<out Activity>, intent: Intent) = (shown(screen, intent) as TextView).text

    private fun item(id: Int) = DashBoardActivity.menu!!.findItem(id)

    /**
     * Compares the resource id the icon drawable was created from, which tells the red bell from
     * the plain one.
     */
    private fun bell() = shadowOf(item(R.id.actionNotification).icon).createdFromResId

    @Test
    fun loadsTheDashboard() {
        open()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("/dashboard", server.takeRequest().path)
        assertEquals("Your profile is 60% complete", (view(R.id.tvProfileComplete) as TextView).text)
        assertEquals(60, (view(R.id.pbProgress) as ProgressBar).progress)
        assertTrue(listOf(R.id.cardProgress, R.id.llEP, R.id.llRP, R.id.llOff, R.id.llE, R.id.rvEvents).all { view(it).isShown })
        assertEquals(View.GONE, view(R.id.lblNoEvents).visibility)
        // Expects 5 banner rows and 2 rows each for vouchers, offers and events, matching the
        // sample file.
        assertEquals(listOf(5, 2, 2, 2), listOf(R.id.rvEP, R.id.rvRP, R.id.rvOffers, R.id.rvEvents).map { rows(activity, it).size })
    }

    @Test
    fun unreadNotificationsTurnTheBellRedAndAreStored() {
        open()
        assertEquals(R.drawable.ic_notification_red, bell())
        assertTrue(Preferences(activity).getNotiUnread())
    }

    @Test
    fun qrActionOpensTheScannerWhoseResultReachesTheDashboard() {
        open()
        assertTrue(item(R.id.actionQR).isVisible)
        shadowOf(activity).clickMenuItem(R.id.actionQR)
        val scan = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("QR scanner", text(QRCodeScannerActivity::class.java, scan))
        // A result carrying SCANTYPE 1 is expected to move the dashboard to the wallet screen.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Constant.SCANTYPE, 1))
        assertTrue(screen() is WalletFragment)
    }

    @Test
    fun scanResultOfAnotherTypeOpensRedeemPointsAndOtherRequestsAreIgnored() {
        open()
        val dashBoard = screen() as DashBoardFragment
        // A request code other than the QR scan must leave the dashboard in place.
        dashBoard.onActivityResult(RedeemPointsFragment.RESULT_REDEEM_POINTS, Activity.RESULT_OK, null)
        assertTrue(screen() is DashBoardFragment)
        dashBoard.onActivityResult(DashBoardFragment.RESULT_QR_CODE_SCAN, Activity.RESULT_OK, Intent().putExtra(Constant.SCANTYPE, 2))
        assertTrue(screen() is RedeemPointsFragment)
    }

    @Test
    fun failedOrUnsuccessfulLoadsLeaveTheDashboardEmpty() {
        open(MockResponse().setResponseCode(500))
        open(MockResponse().setBody("""{"success": false}"""))
        // With the server down, the third request cannot connect. This last activity is the one
        // checked below.
        server.shutdown()
        open()
        // Only two of the three failures are expected to log under Error Response.
        assertEquals(2, ShadowLog.getLogsForTag("Error Response").size)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(view(R.id.cardProgress).isShown || view(R.id.llEP).isShown)
    }

    @Test
    fun emptyOrMissingSectionsAreHiddenAndAFullProfileHidesItsCard() {
        // A full profile, an unread count of 0, empty earn-points and banner lists, and no
        // vouchers, offers or events.
        open(MockResponse().setBody("""{"success": true, "dashBoardData": {"unreadCount": 0,
            "profile": {"profileCompletionPercentage": 100}, "earnPoints": {"waysToEarnpointDetailList": []},
            "banners": {"bannerDetailList": []}}}"""))
        // The events list is hidden by showing the no-events label instead, while its view-all
        // link keeps its space as INVISIBLE.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.INVISIBLE, View.GONE),
            listOf(R.id.cardProgress, R.id.llEP, R.id.llRP, R.id.llOff, R.id.lblNoEvents, R.id.llViewAllEvents, R.id.rvEvents)
                .map { view(it).visibility })
        assertEquals(R.drawable.ic_notification, bell())
        assertFalse(item(R.id.actionQR).isVisible)
    }

    @Test
    fun bannerTapsFollowTheirLinkAction() {
        open()
        // Banner positions follow the sample's link actions: 1 refers a friend, 2 scans, 4 opens
        // the web, 3 goes to earn points and 0 to the account.
        val banners = rows(activity, R.id.rvEP).map { it.itemView }
        banners[1].performClick()
        assertEquals("Refer a friend", text(ReferAFriendActivity::class.java, started()))
        banners[2].performClick()
        assertEquals("QR scanner", text(QRCodeScannerActivity::class.java, started()))
        banners[4].performClick()
        val web = started()
        // The web banner's intent carries 4 under web_bundle, plus the URL the web view then
        // loads.
        assertEquals(4, web.getIntExtra("web_bundle", 0))
        assertEquals("http://localhost:8080/site", shadowOf(shown(WebViewActivity::class.java, web) as WebView).lastLoadedUrl)
        banners[3].performClick()
        assertTrue(screen() is EarnPointsFragment)
        banners[0].performClick()
        assertTrue(screen() is AccountFragment)
    }

    @Test
    fun bannerWithAnUnknownLinkActionDoesNothing() {
        // Renames the earn_points link action, so the fourth banner carries a value that no branch
        // handles.
        open(MockResponse().setBody(sample.replace("earn_points", "unknown")))
        rows(activity, R.id.rvEP)[3].itemView.performClick()
        assertTrue(started() == null && screen() is DashBoardFragment)
    }

    @Test
    fun voucherTapOpensItsDetail() {
        open()
        rows(activity, R.id.rvRP)[0].itemView.performClick()
        // Vouchers open for a result, while the offer and event taps below use plain starts.
        val detail = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("Free coffee", text(RedeemPointsDetailsActivity::class.java, detail))
    }

    @Test
    fun offerAndEventTapsOpenTheSavedItem() {
        open()
        // Taps the second row of each list. The item goes through preferences, so the detail
        // screen shows the saved title.
        for ((list, shown) in listOf(R.id.rvOffers to "Offer: Happy hour", R.id.rvEvents to "Event: Live music")) {
            rows(activity, list)[1].itemView.performClick()
            assertEquals(shown, text(OfferEventDetailActivity::class.java, started()))
        }
    }

    @Test
    fun seeAllOpensOffersOrEvents() {
        open()
        for ((id, shown) in listOf(R.id.lblOSA to "Offers", R.id.ivOSA to "Offers", R.id.lblESA to "Events", R.id.ivESA to "Events")) {
            view(id).performClick()
            assertEquals(shown, text(OffersActivity::class.java, started()))
        }
    }

    @Test
    fun profileCardTapOpensTheAccountAndTheSectionsStillFillForTheReturn() {
        // A fill of 0 keeps the delayed section fills pending while the profile card is tapped.
        open(fill = 0)
        view(R.id.cardProgress).performClick()
        assertTrue(screen() is AccountFragment)
        // One second of looper time lets those fills run while the account screen is in front.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.onBackPressed()
        assertTrue(screen() is DashBoardFragment)
        assertEquals(listOf(5, 2), listOf(R.id.rvEP, R.id.rvRP).map { rows(activity, it).size })
    }

    @Test
    fun resumeReloadsOnceWhenAskedAndRederivesTheBell() {
        open()
        // Clearing the stored flag shows that resume rederives the bell from preferences before
        // any reload.
        Preferences(activity).setNotiRed(false)
        DashBoardActivity.updateProfileCompletion = true
        // The flag set above makes this resume start a second request.
        controller.pause().resume()
        assertEquals(R.drawable.ic_notification, bell())
        server.enqueue(MockResponse().setBody(sample))
        awaitDashboard()
        // The flag is expected to be cleared after one reload, with exactly two requests served in
        // total.
        assertFalse(DashBoardActivity.updateProfileCompletion)
        assertEquals(2, server.requestCount)
        assertEquals(5, rows(activity, R.id.rvEP).size)
    }
}
