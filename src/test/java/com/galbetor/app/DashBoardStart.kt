package com.galbetor.app

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galbetor.app.ui.activities.DashBoardActivity
import com.galbetor.app.ui.adapters.TitleAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Waits until the dashboard's progress dialog is dismissed, then lets the delayed sections fill for [fill] s. */
fun awaitDashboard(fill: Long = 1) {
    for (i in 1..500) {
        shadowOf(getMainLooper()).idle()
        if (ShadowDialog.getLatestDialog()?.isShowing == false) break
        Thread.sleep(10)
    }
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(fill))
}

/** The row views of a dashboard list, as its adapter makes them. */
fun rows(activity: Activity, list: Int): List<TitleAdapter.ViewHolder> {
    val recyclerView = activity.findViewById<RecyclerView>(list)
    val adapter = recyclerView.adapter as? TitleAdapter<*> ?: return emptyList()
    return (0 until adapter.itemCount).map { position ->
        adapter.createViewHolder(recyclerView, 0).also { adapter.bindViewHolder(it, position) }
    }
}

/**
 * The README's start command: opens the dashboard against the server at base_url and prints what it shows.
 * Robolectric draws the first frame, which makes the options menu, only after the first response is in,
 * so the dashboard is refreshed once on resume, as after a profile change, with the menu there.
 */
@RunWith(RobolectricTestRunner::class)
class DashBoardStart {

    @Test
    fun start() {
        val controller = Robolectric.buildActivity(DashBoardActivity::class.java).setup()
        awaitDashboard()
        DashBoardActivity.updateProfileCompletion = true
        controller.pause().resume()
        awaitDashboard()
        val activity = controller.get()
        val shown = { id: Int -> activity.findViewById<View>(id).isShown }
        println("Profile shown: ${shown(R.id.cardProgress)}, " + activity.findViewById<TextView>(R.id.tvProfileComplete).text +
            ", progress " + activity.findViewById<ProgressBar>(R.id.pbProgress).progress)
        mapOf("Earn points" to R.id.rvEP, "Vouchers" to R.id.rvRP, "Offers" to R.id.rvOffers, "Events" to R.id.rvEvents)
            .forEach { (name, list) -> println("$name shown: ${shown(list)} " + rows(activity, list).map { it.textView.text }) }
        val menu = DashBoardActivity.menu!!
        println("No events shown: ${shown(R.id.lblNoEvents)}, QR action shown: ${menu.findItem(R.id.actionQR).isVisible}, bell red: " +
            (shadowOf(menu.findItem(R.id.actionNotification).icon).createdFromResId == R.drawable.ic_notification_red))
    }
}
