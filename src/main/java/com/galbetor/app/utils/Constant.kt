/*
 * Keys for intent extras: the voucher JSON and the scan result type.
 */
package com.galbetor.app.utils

object Constant {
    const val VOUCHERDATA = "voucher_data"
    const val SCANTYPE = "scan_type"
}
