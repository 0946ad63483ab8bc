/*
 * Holds a process-wide reference to the Application object so activities can reach it through
 * getInstance, and tells whether the device has a usable network connection. Activities call
 * isOnline before loading ads and get the wake lock tag here.
 */
package com.lorriro.hindistory

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class MyApplication : Application() {

    private lateinit var appContext: Context

    /**
     * Assigning in init, not in onCreate, makes the instance available as soon as the Application
     * object is constructed.
     */
    init {
        instance = this
    }

    fun getWakeLockTag(): String {
        return "My Wake Lock"
    }

    /**
     * Returns true only for an active cellular, Wi-Fi or Ethernet network. No active network, null
     * capabilities or an exception on older API levels all fall through to the final false.
     */
    fun isOnline(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
                return when {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            }
        } else {
            try {
                val activeNetwork = connectivityManager.activeNetworkInfo
                if (activeNetwork != null && activeNetwork.isConnected) {
                    return true
                }
            } catch (e: Exception) { }
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {

        private lateinit var instance: MyApplication

        /**
         * Because instance is lateinit, a call before the Application is constructed throws
         * UninitializedPropertyAccessException.
         */
        fun getInstance(): MyApplication {
            return instance
        }
    }
}
