/*
 * Builds a dashboard screen from one view-model response: a profile-completion card, a banner
 * carousel, a voucher carousel, offer and event lists, and the notification and QR items in
 * DashBoardActivity's menu. onCreateView inflates and caches rootView. initializeComponent sets
 * horizontal layout managers, wires header clicks and calls subScribedDashBoard, which requests
 * the data and observes the response. On success each set* method fills one section in turn. State
 * is shared with the host through DashBoardActivity's static menu and updateProfileCompletion
 * fields and through preferences. The lookups use requireView(), so they only work once the view
 * exists.
 */
package com.galbetor.app.ui.fargments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galbetor.app.R
import com.galbetor.app.base.BaseFragment
import com.galbetor.app.data.Result
import com.galbetor.app.databinding.FragmentDashboardBinding
import com.galbetor.app.models.BannerDetail
import com.galbetor.app.models.Banners
import com.galbetor.app.models.DashBoardAPIResponse
import com.galbetor.app.models.Events
import com.galbetor.app.models.OfferDetail
import com.galbetor.app.models.Offers
import com.galbetor.app.models.Vouchers
import com.galbetor.app.models.signinsignup.Profile
import com.galbetor.app.models.wallet.VoucherData
import com.galbetor.app.ui.activities.DashBoardActivity
import com.galbetor.app.ui.activities.OfferEventDetailActivity
import com.galbetor.app.ui.activities.OffersActivity
import com.galbetor.app.ui.activities.QRCodeScannerActivity
import com.galbetor.app.ui.activities.ReferAFriendActivity
import com.galbetor.app.ui.activities.RedeemPointsDetailsActivity
import com.galbetor.app.ui.activities.WebViewActivity
import com.galbetor.app.ui.adapters.DashBoardEPAdapter
import com.galbetor.app.ui.adapters.DashBoardEventAdapter
import com.galbetor.app.ui.adapters.DashBoardOffersAdapter
import com.galbetor.app.ui.adapters.DashBoardRPAdapter
import com.galbetor.app.utils.Constant
import com.galbetor.app.utils.Debug
import com.galbetor.app.viewmodels.DashBoardViewModel
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import com.masterplay.custom.CBTextView

import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("DEPRECATION", "IMPLICIT_CAST_TO_ANY")
class DashBoardFragment : BaseFragment(), View.OnClickListener {

    /**
     * Obtained through Koin's viewModel delegate, so the instance is tied to this fragment and
     * survives its view being recreated.
     */
    private val dashBoardViewModel: DashBoardViewModel by viewModel()
    /**
     * Each list and adapter below is assigned by its set* method on every successful response.
     * They are lateinit, so reading one before that method assigns it throws; the banner and
     * voucher adapters are assigned only inside a delayed runnable.
     */
    private lateinit var offersDetailList: ArrayList<OfferDetail>
    private lateinit var eventDetailList: ArrayList<OfferDetail>
    private lateinit var adapterOffers: DashBoardOffersAdapter
    private lateinit var adapterEvent: DashBoardEventAdapter
    private lateinit var bannerDetailList: ArrayList<BannerDetail>
    private lateinit var adapter: DashBoardEPAdapter
    private lateinit var voucherDetailList: ArrayList<VoucherData>
    private lateinit var adapterRP: DashBoardRPAdapter

    /**
     * Assigned here, but the rest of the class finds its views with requireView().findViewById
     * rather than through this binding.
     */
    private lateinit var binding: FragmentDashboardBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDashboardBinding.bind(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true)

        // Inflation happens only while rootView is null. Later calls return the same view
        // instance, with whatever the set* methods last put into it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dashboard, container, false)
        }

        return rootView
    }

    /**
     * The four lists get horizontal layout managers before any adapter is attached. After that,
     * loading starts, so the set* methods find their RecyclerViews ready.
     */
    override fun initializeComponent(rootView: View) {
        requireView().findViewById<RecyclerView>(R.id.rvEP).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvRP).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvOffers).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvEvents).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        bindEvents()
        subScribedDashBoard()
    }

    /**
     * Each section header's label and arrow icon share this fragment as listener; onClick tells
     * them apart by id.
     */
    private fun bindEvents() {
        requireView().findViewById<CBTextView>(R.id.lblOSA).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivOSA).setOnClickListener(this)

        requireView().findViewById<CBTextView>(R.id.lblESA).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivESA).setOnClickListener(this)
        requireView().findViewById<MaterialCardView>(R.id.cardProgress).setOnClickListener(this)

    }

    /**
     * Shows the progress dialog, fires the request with an empty parameter map, then reattaches
     * the observer. Removing earlier observers first matters because onResume can call this again;
     * otherwise each extra observer would rerun the whole success handling for one emission.
     */
    fun subScribedDashBoard() {
        showProgressDialog(activity as Context)
        dashBoardViewModel.dashboardAPI(HashMap())
        dashBoardViewModel.dashBoardAPiResponse.removeObservers(viewLifecycleOwner)
        // The payload arrives as Any and is cast to DashBoardAPIResponse inside the success
        // branch.
        dashBoardViewModel.dashBoardAPiResponse.observe(viewLifecycleOwner) { result: Result<Any> ->
            when (result.status) {
                // Only the SUCCESS and ERROR branches dismiss the dialog; any other status only
                // logs.
                Result.Status.SUCCESS -> {
                    dismissProgressDialog()
                    // The response is used only when it is non-null and its success flag is true.
                    // The `!!` calls below then require profile and banners to be present, or they
                    // throw.
                    if (result.data != null && (result.data as DashBoardAPIResponse).success) {
                        // The sections are filled in a fixed order: profile, banners, vouchers,
                        // offers, events. Banners and vouchers only schedule their adapters, so
                        // they fill in after the others.
                        setProfileData(result.data.dashBoardData?.profile!!)
                        setEarnPoints(result.data.dashBoardData.banners!!)
                        setRedeemPoints(result.data.dashBoardData.vouchers)
                        setOffers(result.data.dashBoardData.offers)
                        setEvent(result.data.dashBoardData.events)
                        // A positive unread count stores the flag and turns the bell red. A count
                        // of zero changes nothing here; onResume sets the icon from
                        // preferences.getNotiUnread().
                        if (result.data.dashBoardData.unreadCount > 0) {
                            preferences.setNotiRed(true)
                            // DashBoardActivity.menu is a static field that can be null before the
                            // activity has built its menu; in that case the icon update is
                            // skipped.
                            if (DashBoardActivity.menu != null) {
                                (DashBoardActivity.menu!!.findItem(R.id.actionNotification))
                                    .setIcon(R.drawable.ic_notification_red)
                            }
                        }
                        // The QR action is only ever made visible here, when at least one way to
                        // earn points is listed; an empty list leaves it as it was.
                        if (result.data.dashBoardData.earnPoints.waysToEarnpointDetailList.isNotEmpty()) {
                            if (DashBoardActivity.menu != null) {
                                DashBoardActivity.menu!!.findItem(R.id.actionQR)
                                    .setVisible(true)
                            }

                        }
                    }
                }

                Result.Status.ERROR -> {
                    dismissProgressDialog()
                    // The log text is built from the ERROR enum constant itself, not from anything
                    // carried in result.
                    Log.e("Error Response", "Error Response" + Result.Status.ERROR)
                }
                else -> {
                    Log.e("Else Response", "Else")
                }
            }
        }

    }


    /**
     * The text view takes profileMessage as given. The progress card shows for any percentage
     * other than 100. For example, 60 sets the bar to 60 and shows the card; exactly 100 hides it.
     */
    private fun setProfileData(profile: Profile) {

        if (!profile.profileMessage.isNullOrEmpty()) {
            requireView().findViewById<CBTextView>(R.id.tvProfileComplete).text =
                profile.profileMessage
        } else {
            requireView().findViewById<CBTextView>(R.id.tvProfileComplete).text =
                profile.profileMessage
        }

        if (profile.profileCompletionPercentage != 100) {
            requireView().findViewById<ProgressBar>(R.id.pbProgress).progress =
                profile.profileCompletionPercentage
            requireView().findViewById<MaterialCardView>(R.id.cardProgress).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<MaterialCardView>(R.id.cardProgress).visibility =
                View.GONE
        }
    }

    /**
     * The list is replaced right away, but it is filled and attached only inside the delayed
     * runnable. So the section turns visible about a second before its items appear.
     */
    private fun setEarnPoints(banner: Banners) {
        bannerDetailList = ArrayList()
        if (banner.bannerDetailList.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llEP).visibility = View.VISIBLE
            // Handler() binds to the Looper of the calling thread, and the runnable runs on that
            // thread after 1000 ms. It reads rootView!! rather than requireView().
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    bannerDetailList.addAll(banner.bannerDetailList)
                    adapter = DashBoardEPAdapter(
                        bannerDetailList,
                        ctx,
                        object : DashBoardEPAdapter.EarnPointListener {
                            override fun earnPointClick(bannerObj: BannerDetail) {
                                // Dispatches on five fixed linkAction strings. A null, empty or
                                // unrecognized value does nothing. For example, "custom_url" opens
                                // WebViewActivity with the banner's url under "web_url_bundle".
                                if (!bannerObj.linkAction.isNullOrEmpty()) {

                                    // Casting activity to DashBoardActivity throws
                                    // ClassCastException if the fragment is hosted elsewhere.
                                    if (bannerObj.linkAction == "profile_screen") {
                                        (activity as DashBoardActivity).goToAccount()
                                    } else if (bannerObj.linkAction == "refer_friend") {
                                        val intent = Intent(
                                            context,
                                            ReferAFriendActivity::class.java
                                        )
                                        (context as Activity?)!!.startActivity(intent)
                                    } else if (bannerObj.linkAction == "scan_qr_code") {
                                        val intent = Intent(context, QRCodeScannerActivity::class.java)
                                        (context as Activity?)!!.startActivity(intent)

                                    } else if (bannerObj.linkAction == "earn_points") {
                                        (activity as DashBoardActivity).gotoEarnPoint()
                                    } else if (bannerObj.linkAction == "custom_url") {
                                        val intent =
                                            Intent(context, WebViewActivity::class.java)
                                        intent.putExtra("web_bundle", 4)
                                        intent.putExtra("web_url_bundle", bannerObj.url)
                                        (context as Activity?)!!.startActivity(intent)
                                    }

                                }
                            }
                        })
                    rootView!!.findViewById<RecyclerView>(R.id.rvEP).adapter = adapter
                    adapter.notifyDataSetChanged()

                }
            }, 1000L)

        } else {
            requireView().findViewById<LinearLayout>(R.id.llEP).visibility = View.GONE
        }

    }

    /**
     * A null vouchers object or an empty list hides the section. Otherwise this uses the same
     * one-second delayed fill as the banners.
     */
    private fun setRedeemPoints(vouchers: Vouchers?) {
        voucherDetailList = ArrayList()
        if (vouchers != null && vouchers.voucherDetailList.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llRP).visibility = View.VISIBLE
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    voucherDetailList.addAll(vouchers.voucherDetailList)
                    adapterRP =
                        DashBoardRPAdapter(
                            voucherDetailList,
                            ctx,
                            object : DashBoardRPAdapter.VoucherCLickListener {
                                override fun voucherClick(voucherObj: VoucherData) {

                                    val intent = Intent(
                                        requireActivity(),
                                        RedeemPointsDetailsActivity::class.java
                                    )
                                    // The voucher travels as a Gson JSON string under
                                    // Constant.VOUCHERDATA, so the receiving screen has to parse
                                    // it back with the same model.
                                    intent.putExtra(
                                        Constant.VOUCHERDATA,
                                        Gson().toJson(voucherObj)
                                    )
                                    // Started for a result with RedeemPointsFragment's request
                                    // code. This class's onActivityResult acts only on
                                    // RESULT_QR_CODE_SCAN.
                                    startActivityForResult(
                                        intent,
                                        RedeemPointsFragment.RESULT_REDEEM_POINTS
                                    )
                                }
                            })
                    rootView!!.findViewById<RecyclerView>(R.id.rvRP).adapter = adapterRP
                    adapterRP.notifyDataSetChanged()

                }
            }, 1000L)

        } else {
            requireView().findViewById<LinearLayout>(R.id.llRP).visibility = View.GONE
        }
    }

    /**
     * Unlike banners and vouchers, offers are attached at once. A non-null Offers whose
     * offerDetailList is null throws at the !! check.
     */
    private fun setOffers(offers: Offers?) {
        offersDetailList = ArrayList()
        if (offers != null && offers.offerDetailList!!.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llOff).visibility = View.VISIBLE
            offersDetailList.addAll(offers.offerDetailList)
            adapterOffers = DashBoardOffersAdapter(
                offersDetailList,
                ctx,
                object : DashBoardOffersAdapter.OfferListener {
                    override fun offerClick(offerDetail: OfferDetail) {
                        // The tapped item goes into preferences rather than into the intent; the
                        // detail screen receives only the boolean false telling it this is an
                        // offer.
                        preferences.saveOfferDetail(offerDetail)
                        callOfferEvent(false)
                    }
                })
            requireView().findViewById<RecyclerView>(R.id.rvOffers).adapter =
                adapterOffers
            adapterOffers.notifyDataSetChanged()

        } else {
            requireView().findViewById<LinearLayout>(R.id.llOff).visibility = View.GONE
        }
    }

    /**
     * The events block is always shown. With no events it shows lblNoEvents, removes the list, and
     * makes the view-all link INVISIBLE, which keeps its space, instead of GONE.
     */
    private fun setEvent(events: Events?) {
        requireView().findViewById<LinearLayout>(R.id.llE).visibility = View.VISIBLE
        eventDetailList = ArrayList()
        if (events != null && events.eventDetailList.isNotEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llViewAllEvents).visibility =
                View.VISIBLE
            requireView().findViewById<CBTextView>(R.id.lblNoEvents).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvEvents).visibility = View.VISIBLE
            eventDetailList.addAll(events.eventDetailList)
            adapterEvent = DashBoardEventAdapter(
                eventDetailList,
                ctx,
                object : DashBoardEventAdapter.EventListener {
                    override fun eventClick(offerDetail: OfferDetail) {
                        // The same hand-off as offers, but with true so the detail screen treats
                        // the stored item as an event.
                        preferences.saveOfferDetail(offerDetail)
                        callOfferEvent(true)
                    }
                })

            requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter = adapterEvent
            adapterEvent.notifyDataSetChanged()

        } else {
            requireView().findViewById<RecyclerView>(R.id.rvEvents).visibility = View.GONE
            requireView().findViewById<CBTextView>(R.id.lblNoEvents).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.llViewAllEvents).visibility =
                View.INVISIBLE
        }
    }

    /**
     * The offer header (label or icon) opens the offers list with false and the event header with
     * true. The progress card opens the account screen.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivOSA, R.id.lblOSA -> {
                callEventOffer(false)
            }

            R.id.lblESA, R.id.ivESA -> {
                callEventOffer(true)
            }

            R.id.cardProgress -> {
                (activity as DashBoardActivity).goToAccount()
            }

        }

    }

    /**
     * Opens the full list screen; callOfferEvent opens the single-item detail screen. Both use the
     * "OfferEventBundle" key, with true meaning events.
     */
    private fun callEventOffer(isEvent: Boolean) {
        val intent = Intent(context, OffersActivity::class.java)
        intent.putExtra("OfferEventBundle", isEvent)
        startActivity(intent)
    }

    /**
     * Handles only the QR-scan request code and only RESULT_OK, so cancelled scans are ignored.
     * Any exception, such as a failed cast of activity, is caught and printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Debug.e("---requestCode--", "$requestCode---resultCode---$resultCode")
        try {
            if (requestCode == RESULT_QR_CODE_SCAN) {
                if (resultCode == Activity.RESULT_OK) {
                    // Stays null when there is no intent or no extras. Bundle.getInt returns 0 for
                    // a missing key, so a missing SCANTYPE also ends in the else branch.
                    var scanType: Int? = null
                    if (data != null) {
                        val bundle = data.extras
                        if (bundle != null) {
                            scanType = bundle.getInt(Constant.SCANTYPE)
                        }
                    }
                    // Only scanType 1 goes to the wallet. For example, 0, 2 or null all go to
                    // redeem points.
                    if (scanType != null && scanType == 1) {
                        (activity as DashBoardActivity).goToWalletFragment()
                    } else {
                        (activity as DashBoardActivity).goToRedeemPoints()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callOfferEvent(isForEvent: Boolean) {
        val intent = Intent(context, OfferEventDetailActivity::class.java)
        intent.putExtra("OfferEventBundle", isForEvent)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // The static flag is cleared before reloading, so each time it is set triggers exactly one
        // refresh on resume.
        if (DashBoardActivity.updateProfileCompletion) {
            DashBoardActivity.updateProfileCompletion = false
            subScribedDashBoard()
        }

        // Every resume resyncs the bell icon with the stored unread flag, both red and plain,
        // whenever the menu exists.
        if (DashBoardActivity.menu != null) {
            if (preferences.getNotiUnread()) {
                (DashBoardActivity.menu!!.findItem(R.id.actionNotification)).setIcon(R.drawable.ic_notification_red)
            } else {
                (DashBoardActivity.menu!!.findItem(R.id.actionNotification)).setIcon(R.drawable.ic_notification)
            }
        }
    }

    companion object {
        /**
         * The request code matched in onActivityResult for QR scan results.
         */
        val RESULT_QR_CODE_SCAN = 115
        /**
         * Returns a new fragment with no arguments; all its data comes from the dashboard request.
         */
        fun getInstance(): DashBoardFragment {
            return DashBoardFragment()
        }
    }
}
