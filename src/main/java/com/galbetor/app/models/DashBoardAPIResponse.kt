/*
 * Shapes the dashboard response that Gson fills: a success flag plus one data object with the
 * profile, the banner, voucher, offer and event lists, an unread count and the earn-points
 * entries.
 */
package com.galbetor.app.models

import com.galbetor.app.models.signinsignup.Profile
import com.galbetor.app.models.wallet.VoucherData

class DashBoardAPIResponse(val success: Boolean, val dashBoardData: DashBoardData)

class DashBoardData(
    val profile: Profile?,
    val banners: Banners?,
    val vouchers: Vouchers?,
    val offers: Offers?,
    val events: Events?,
    val unreadCount: Int,
    val earnPoints: EarnPoints
)

/**
 * Because the elements are typed Any, Gson reads each one as a map, list, string, number or
 * boolean.
 */
class EarnPoints(val waysToEarnpointDetailList: List<Any>)

class Banners(val bannerDetailList: List<BannerDetail>)

class BannerDetail(val title: String?, val linkAction: String?, val url: String?)

class Vouchers(val voucherDetailList: List<VoucherData>)

class Offers(val offerDetailList: List<OfferDetail>?)

class Events(val eventDetailList: List<OfferDetail>)

class OfferDetail(val title: String?)
