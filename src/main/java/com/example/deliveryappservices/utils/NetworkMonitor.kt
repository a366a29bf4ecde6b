/*
 * Reports connectivity through the system ConnectivityManager in two ways. A registered callback
 * only logs network events. On-demand queries read the capabilities of the current active network.
 * startMonitoring and stopMonitoring register and unregister the same callback object, so they
 * should be called as a pair. The callback and the queries share the private getNetworkType
 * overloads, and each query asks the system again rather than keeping state.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

class NetworkMonitor(private val context: Context) {
    /**
     * Resolved once at construction, and every query and callback registration goes through this
     * one instance.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val TAG = "NetworkMonitor"
    
    // Network callback for real-time events
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Looks the network up again to name its transport, and falls back to Unknown if the
        // system returns no capabilities for it.
        override fun onAvailable(network: Network) {
            val networkType = getNetworkType(network)
            Log.d(TAG, "🌐 Network available: $networkType")
        }
        
        override fun onLost(network: Network) {
            Log.d(TAG, "❌ Network lost")
        }
        
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            val networkType = getNetworkType(networkCapabilities)
            Log.d(TAG, "📡 Network capabilities changed: $networkType")
        }
    }
    
    fun startMonitoring() {
        // Transport types added to one request are alternatives, so an internet-capable network
        // over either WiFi or cellular matches. An Ethernet-only network does not trigger the
        // callback.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        
        try {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        } catch (e: SecurityException) {
            Log.e(TAG, "Failed to register network callback: ${e.message}")
            // Continue without real-time monitoring
        }
        Log.d(TAG, "🔍 Network monitoring started")
    }
    
    fun stopMonitoring() {
        try {
            // Unregisters the same instance that startMonitoring registered. Unregistering a
            // callback that was never registered throws, and the broad catch turns that into a
            // warning.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to unregister network callback: ${e.message}")
        }
        Log.d(TAG, "🛑 Network monitoring stopped")
    }
    
    fun isNetworkAvailable(): Boolean {
        val network = connectivityManager.activeNetwork
        // With no active network the capabilities come back null, which the check below handles.
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        
        // No capabilities means no usable active network
        if (capabilities == null) {
            Log.w(TAG, "No network capabilities available")
            return false
        }
        
        val hasInternetCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val hasTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                           capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        val isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        
        // Available when there is a WiFi or cellular transport that is either validated or has internet capability
        val result = hasTransport && (hasInternetCapability || isValidated)
        
        Log.d(TAG, "Network available check - hasInternetCapability: $hasInternetCapability, isValidated: $isValidated, hasTransport: $hasTransport")
        
        return result
    }
    
    /**
     * Transports are checked in a fixed order, so a network reporting both WiFi and cellular is
     * named WiFi. No network or an unlisted transport gives No Network, where the private overload
     * gives Unknown.
     */
    fun getNetworkType(): String {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        
        return when {
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WiFi"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Mobile Data"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true -> "Bluetooth"
            else -> "No Network"
        }
    }
    
    private fun getNetworkType(network: Network): String {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return getNetworkType(capabilities)
    }
    
    private fun getNetworkType(capabilities: NetworkCapabilities?): String {
        return when {
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WiFi"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Mobile Data"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true -> "Bluetooth"
            else -> "Unknown"
        }
    }
    
    /**
     * True only when the active network itself runs over cellular, so this returns false while
     * WiFi is the active network.
     */
    fun isMobileDataEnabled(): Boolean {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        val result = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        Log.d(TAG, "Mobile data enabled: $result")
        return result
    }
    
    fun isWifiEnabled(): Boolean {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        val result = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        Log.d(TAG, "WiFi enabled: $result")
        return result
    }
}
