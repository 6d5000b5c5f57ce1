/*
 * A voucher as the dashboard lists it, carrying only its title.
 */
package com.galbetor.app.models.wallet

class VoucherData(val title: String?)
