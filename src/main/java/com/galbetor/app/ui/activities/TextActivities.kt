/*
 * Builds the screens the dashboard opens that each show one line of text in a CBTextView. Each
 * subclass decides only the text, taking it from intent extras, saved preferences or a string
 * resource.
 */
package com.galbetor.app.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galbetor.app.R
import com.galbetor.app.models.wallet.VoucherData
import com.galbetor.app.utils.Constant
import com.galbetor.app.utils.Preferences
import com.google.gson.Gson
import com.masterplay.custom.CBTextView

/** A screen that the dashboard opens and that shows only what it is handed. */
abstract class TextActivity : AppCompatActivity() {

    abstract fun content(): CharSequence?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(CBTextView(this).apply { text = content() })
    }
}

class OffersActivity : TextActivity() {

    /**
     * An OfferEventBundle of true picks the events title. If the extra is absent or false, the
     * offers title is used.
     */
    override fun content() =
        getString(if (intent.getBooleanExtra("OfferEventBundle", false)) R.string.events else R.string.offers)
}

class OfferEventDetailActivity : TextActivity() {

    /**
     * The title comes from the offer saved in preferences before launch. If no offer is saved, the
     * text ends in "null".
     */
    override fun content() =
        getString(if (intent.getBooleanExtra("OfferEventBundle", false)) R.string.event else R.string.offer) +
            ": " + Preferences(this).getOfferDetail()?.title
}

class RedeemPointsDetailsActivity : TextActivity() {

    /**
     * Parses the voucher JSON passed under VOUCHERDATA back into a VoucherData to read its title.
     */
    override fun content() =
        Gson().fromJson(intent.getStringExtra(Constant.VOUCHERDATA), VoucherData::class.java).title
}

class ReferAFriendActivity : TextActivity() {

    override fun content() = getString(R.string.refer_a_friend)
}
