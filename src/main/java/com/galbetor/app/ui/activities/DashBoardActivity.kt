/*
 * Shows the dashboard fragment in the content area and, on request, swaps that area for the
 * account, earn-points, wallet or redeem-points screen. The menu's QR item starts the scanner
 * through the dashboard fragment. The companion fields let that fragment reach the menu and a
 * reload request.
 */
package com.galbetor.app.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galbetor.app.R
import com.galbetor.app.ui.fargments.AccountFragment
import com.galbetor.app.ui.fargments.DashBoardFragment
import com.galbetor.app.ui.fargments.EarnPointsFragment
import com.galbetor.app.ui.fargments.RedeemPointsFragment
import com.galbetor.app.ui.fargments.WalletFragment

@Suppress("DEPRECATION")
class DashBoardActivity : AppCompatActivity() {

    private val dashBoardFragment = DashBoardFragment.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This step is not added to the back stack, so Back from the dashboard finishes the
        // activity.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, dashBoardFragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dashboard, menu)
        DashBoardActivity.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionQR) {
            // Started through the fragment, so the fragment's onActivityResult receives the scan
            // under RESULT_QR_CODE_SCAN. The tests expect a scan type of 1 to open the wallet.
            dashBoardFragment.startActivityForResult(
                Intent(this, QRCodeScannerActivity::class.java),
                DashBoardFragment.RESULT_QR_CODE_SCAN
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun goToAccount() = show(AccountFragment())

    fun gotoEarnPoint() = show(EarnPointsFragment())

    fun goToWalletFragment() = show(WalletFragment())

    fun goToRedeemPoints() = show(RedeemPointsFragment())

    /**
     * Each call gets a new fragment instance, and addToBackStack(null) lets Back pop to the
     * dashboard again.
     */
    private fun show(fragment: Fragment) =
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit()

    companion object {
        /** The options menu, whose items the dashboard changes. */
        var menu: Menu? = null
        /** When set, the dashboard reloads once on its next resume. */
        var updateProfileCompletion = false
    }
}
