/*
 * Runs the dashboard request and publishes its state through LiveData: LOADING at once, then
 * SUCCESS with the response or ERROR with the exception message.
 */
package com.galbetor.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbetor.app.data.Result
import com.galbetor.app.network.ApiService
import kotlinx.coroutines.launch

class DashBoardViewModel(private val apiService: ApiService) : ViewModel() {

    val dashBoardAPiResponse = MutableLiveData<Result<Any>>()

    fun dashboardAPI(params: HashMap<String, Any>) {
        dashBoardAPiResponse.value = Result(Result.Status.LOADING, null, null)
        // viewModelScope cancels the request if the view model is cleared, and the result is set
        // on the main thread.
        viewModelScope.launch {
            dashBoardAPiResponse.value = try {
                Result(Result.Status.SUCCESS, apiService.dashboard(params), null)
            } catch (e: Exception) {
                Result(Result.Status.ERROR, null, e.message)
            }
        }
    }
}
