/*
 * Searches for places matching a typed query and shows them in the results list. The encoded query
 * becomes a URL through buildEnhancedSearchUrl and ApiConfig.googleApiUrl, is fetched with OkHttp
 * and is parsed by parseGeocodingResponse. Each outcome, whether results, no results, an HTTP
 * error or an exception, ends on the main thread by updating the adapter, the list's visibility
 * and a toast.
 */
package com.example.deliveryappservices

import android.view.View
import com.example.deliveryappservices.utils.ApiConfig
import android.util.Log
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.example.deliveryappservices.adapters.AddressSearchAdapter

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun runEnhancedAddressSearch(query: String, activity: MapsActivity, adapter: AddressSearchAdapter, recyclerView: RecyclerView) {
    try {
        Log.d("MapsActivity", "🔍 Enhanced search for: '$query'")
        val client = OkHttpClient()
        // Encoding keeps spaces and symbols from breaking the URL; for example "12 Main St"
        // becomes "12+Main+St".
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        val searchUrl = activity.buildEnhancedSearchUrl(encodedQuery)
        Log.d("MapsActivity", "🔍 Search URL: $searchUrl")
        val request = Request.Builder().url(ApiConfig.googleApiUrl(searchUrl)).build()
        // execute() blocks until the response arrives, so this function has to be called off the
        // main thread.
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            // A null body gives a null string, which is passed straight to parseGeocodingResponse.
            val jsonResponse = response.body?.string()
            val results = activity.parseGeocodingResponse(jsonResponse)
            // Adapter, view and Toast calls have to happen on the main thread, hence the switch.
            withContext(Dispatchers.Main) {
                if (results.isNotEmpty()) {
                    Log.d("MapsActivity", "✅ Found ${results.size} accurate results for '$query'")
                    adapter.updateResults(results)
                    recyclerView.visibility = View.VISIBLE
                    Toast.makeText(activity, "📍 Found ${results.size} locations for '$query'", Toast.LENGTH_SHORT).show()
                } else {
                    Log.d("MapsActivity", "❌ No results found for '$query'")
                    adapter.updateResults(emptyList())
                    recyclerView.visibility = View.GONE
                    Toast.makeText(activity, "❌ No locations found. Try a different search term.", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            Log.e("MapsActivity", "❌ Search API error: ${response.code}")
            response.close()
            withContext(Dispatchers.Main) {
                adapter.updateResults(emptyList())
                recyclerView.visibility = View.GONE
                Toast.makeText(activity, "❌ Search failed. Please try again.", Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        // Network, encoding and parsing failures all end here and clear the list just as a failed
        // response does.
        Log.e("MapsActivity", "❌ Address search error: ${e.message}")
        withContext(Dispatchers.Main) {
            adapter.updateResults(emptyList())
            recyclerView.visibility = View.GONE
            Toast.makeText(activity, "❌ Search error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
