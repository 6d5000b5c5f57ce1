/*
 * Declares one suspending Retrofit call: a POST to dashboard, with the map sent as the JSON body.
 */
package com.galbetor.app.network

import com.galbetor.app.models.DashBoardAPIResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST("dashboard")
    suspend fun dashboard(@Body params: HashMap<String, Any>): DashBoardAPIResponse
}
