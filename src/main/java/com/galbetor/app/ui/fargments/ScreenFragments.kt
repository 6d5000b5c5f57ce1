package com.galbetor.app.ui.fargments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galbetor.app.R
import com.masterplay.custom.CBTextView

/** A screen that the dashboard puts in its place and that shows only its name. */
open class ScreenFragment(private val name: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        CBTextView(requireContext()).apply { setText(name) }
}

class AccountFragment : ScreenFragment(R.string.account)

class EarnPointsFragment : ScreenFragment(R.string.earn_points)

class WalletFragment : ScreenFragment(R.string.wallet)

class RedeemPointsFragment : ScreenFragment(R.string.redeem_points) {

    companion object {
        /** Request code of the voucher detail screen opened from the dashboard. */
        const val RESULT_REDEEM_POINTS = 116
    }
}
