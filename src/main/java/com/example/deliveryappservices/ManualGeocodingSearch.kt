/*
 * Looks up a free-text address with the geocoding web service, limited to the Philippines and
 * English, and turns each returned result into an AddressSearchResult. It then hands the list to
 * the MapsActivity on the main thread. The HTTP call blocks and runs on whatever dispatcher the
 * caller uses, so callers must start this from a background coroutine; only the final UI updates
 * switch to Dispatchers.Main. An empty result or any failure ends with a toast and the
 * recent-searches view instead of an exception reaching the caller.
 */
package com.example.deliveryappservices

import com.example.deliveryappservices.utils.ApiConfig
import android.util.Log
import android.widget.Toast
import com.example.deliveryappservices.models.AddressSearchResult
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * 🌐 BACKGROUND NETWORK CALL
 * Execute geocoding API directly
 */
internal suspend fun runManualGeocodingSearch(query: String, activity: MapsActivity) {
    
    try {
        Log.d("MapsActivity", "🔍 Manual geocoding search for: '$query'")
        
        val client = OkHttpClient()
        // Encoding makes spaces, commas and other reserved characters URL-safe, so the whole query
        // stays inside the address parameter.
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        
        // Try geocoding API directly with your API key
        val apiKey = "YOUR_GOOGLE_MAPS_API_KEY"
        val geocodingUrl = "https://maps.googleapis.com/maps/api/geocode/json?" +
                "address=$encodedQuery" +
                "&key=$apiKey" +
                "&components=country:PH" +
                "&language=en"
        
        // The key value is replaced with asterisks before the URL reaches the log.
        Log.d("ManualGeocode", "🔍 Geocoding: ${geocodingUrl.replace(apiKey, "***")}")
        
        val request = Request.Builder().url(ApiConfig.googleApiUrl(geocodingUrl)).build()
        val response = client.newCall(request).execute()
        
        val customResults = mutableListOf<AddressSearchResult>()
        
        if (response.isSuccessful) {
            val jsonResponse = response.body?.string()
            Log.d("ManualGeocode", "📄 Response: ${jsonResponse?.take(200)}...")
            
            if (!jsonResponse.isNullOrEmpty()) {
                val jsonObject = JSONObject(jsonResponse)
                // getString throws when status is absent, which jumps to the catch block and shows
                // the error toast.
                val status = jsonObject.getString("status")
                
                // Any other status leaves customResults empty, so the code falls through to the
                // no-results toast.
                if (status == "OK") {
                    val results = jsonObject.getJSONArray("results")
                    Log.d("ManualGeocode", "📋 Found ${results.length()} results")
                    
                    // A result missing formatted_address or geometry throws out of this loop, and
                    // the results already collected are discarded.
                    for (i in 0 until results.length()) {
                        val result = results.getJSONObject(i)
                        val formattedAddress = result.getString("formatted_address")
                        val location = result.getJSONObject("geometry").getJSONObject("location")
                        val lat = location.getDouble("lat")
                        val lng = location.getDouble("lng")
                        
                        // Extract title from formatted address (first part)
                        val addressParts = formattedAddress.split(", ")
                        // Example: "12 Rizal St, Makati, Metro Manila" gives the title "12 Rizal
                        // St" and the subtitle "Makati, Metro Manila". An address with no ", "
                        // becomes the whole title, with "Philippines" as its subtitle.
                        val title = if (addressParts.isNotEmpty()) addressParts[0] else formattedAddress
                        val subtitle = if (addressParts.size > 1) {
                            addressParts.drop(1).joinToString(", ")
                        } else {
                            "Philippines"
                        }
                        
                        customResults.add(
                            AddressSearchResult(
                                title = title,
                                subtitle = subtitle,
                                latitude = lat,
                                longitude = lng,
                                fullAddress = formattedAddress
                            )
                        )
                        
                        Log.d("ManualGeocode", "✅ Added: $title | $lat, $lng")
                    }
                } else {
                    Log.w("ManualGeocode", "⚠️ API Status: $status")
                }
            }
        } else {
            Log.e("ManualGeocode", "❌ HTTP Error: ${response.code} ${response.message}")
            response.close()
        }
        
        // ✅ UPDATE MAIN THREAD WITH RESULTS
        withContext(Dispatchers.Main) {
            // The adapter and views are touched here, so this block must run on the main thread.
            if (customResults.isNotEmpty()) {
                Log.d("MapsActivity", "✅ Manual search found ${customResults.size} results")
                activity.searchAdapter.updateResults(customResults)
                activity.showSearchResults()
            } else {
                Log.d("MapsActivity", "❌ Manual search found no results")
                Toast.makeText(activity, "No addresses found. Try a different search term.", Toast.LENGTH_LONG).show()
                activity.showRecentSearches()
            }
        }
        
    } catch (e: Exception) {
        Log.e("MapsActivity", "❌ Manual search error: ${e.message}", e)
        // The error path also restores the recent-searches view, so the UI is never left waiting
        // on a finished search.
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, "Search error. Please try again.", Toast.LENGTH_LONG).show()
            activity.showRecentSearches()
        }
    }
}
