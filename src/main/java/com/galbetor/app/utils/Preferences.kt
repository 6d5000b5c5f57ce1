/*
 * Wraps one private SharedPreferences file holding the unread-notification flag and an offer saved
 * as JSON. Writes use apply, so they reach disk in the background.
 */
package com.galbetor.app.utils

import android.content.Context
import com.galbetor.app.models.OfferDetail
import com.google.gson.Gson

class Preferences(context: Context) {

    private val prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    fun setNotiRed(isRed: Boolean) = prefs.edit().putBoolean(NOTI_UNREAD, isRed).apply()

    fun getNotiUnread() = prefs.getBoolean(NOTI_UNREAD, false)

    fun saveOfferDetail(offerDetail: OfferDetail) =
        prefs.edit().putString(OFFER_DETAIL, Gson().toJson(offerDetail)).apply()

    fun getOfferDetail(): OfferDetail? =
        Gson().fromJson(prefs.getString(OFFER_DETAIL, null), OfferDetail::class.java)

    companion object {
        private const val NOTI_UNREAD = "noti_unread"
        private const val OFFER_DETAIL = "offer_detail"
    }
}
