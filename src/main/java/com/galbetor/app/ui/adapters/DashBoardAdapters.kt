/*
 * Supplies the dashboard's list adapters. One generic adapter renders each item as a padded text
 * row and passes taps on. The four subclasses fix the item type, pick the title field and send
 * taps to a listener interface for their own list.
 */
package com.galbetor.app.ui.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galbetor.app.models.BannerDetail
import com.galbetor.app.models.OfferDetail
import com.galbetor.app.models.wallet.VoucherData
import com.masterplay.custom.CBTextView

/** A row per item showing its title; a tap hands the item to [click]. */
open class TitleAdapter<T>(
    private val list: List<T>,
    private val context: Context,
    private val title: (T) -> String?,
    private val click: (T) -> Unit
) : RecyclerView.Adapter<TitleAdapter.ViewHolder>() {

    /**
     * The row is the text view itself, so itemView and textView are the same object.
     */
    class ViewHolder(val textView: CBTextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(CBTextView(context).apply { setPadding(24, 24, 24, 24) })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = title(list[position])
        // The click reports the item at the bound position. Since the list never changes after
        // construction, that position stays valid.
        holder.itemView.setOnClickListener { click(list[position]) }
    }

    override fun getItemCount() = list.size
}

class DashBoardEPAdapter(list: List<BannerDetail>, context: Context, listener: EarnPointListener) :
    TitleAdapter<BannerDetail>(list, context, { it.title }, listener::earnPointClick) {

    interface EarnPointListener {
        fun earnPointClick(bannerObj: BannerDetail)
    }
}

class DashBoardRPAdapter(list: List<VoucherData>, context: Context, listener: VoucherCLickListener) :
    TitleAdapter<VoucherData>(list, context, { it.title }, listener::voucherClick) {

    interface VoucherCLickListener {
        fun voucherClick(voucherObj: VoucherData)
    }
}

class DashBoardOffersAdapter(list: List<OfferDetail>, context: Context, listener: OfferListener) :
    TitleAdapter<OfferDetail>(list, context, { it.title }, listener::offerClick) {

    interface OfferListener {
        fun offerClick(offerDetail: OfferDetail)
    }
}

class DashBoardEventAdapter(list: List<OfferDetail>, context: Context, listener: EventListener) :
    TitleAdapter<OfferDetail>(list, context, { it.title }, listener::eventClick) {

    interface EventListener {
        fun eventClick(offerDetail: OfferDetail)
    }
}
