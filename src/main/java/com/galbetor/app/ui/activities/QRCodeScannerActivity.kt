// Stand-in for the QR scanner: the camera it scans with is a device that is not here, so it shows
// its name and returns no scan.
package com.galbetor.app.ui.activities

import com.galbetor.app.R

class QRCodeScannerActivity : TextActivity() {

    override fun content() = getString(R.string.qr_scanner)
}
