/*
 * Starts Koin when the process starts, with one module: a single ApiService built by Retrofit from
 * the base_url string resource, with Gson converting JSON, and a factory for DashBoardViewModel.
 */
package com.galbetor.app

import android.app.Application
import com.galbetor.app.network.ApiService
import com.galbetor.app.viewmodels.DashBoardViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class App : Application() {

    private val appModule = module {
        single {
            Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
        // get() resolves the single ApiService above, so every view model built here shares one
        // client.
        viewModel { DashBoardViewModel(get()) }
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}
