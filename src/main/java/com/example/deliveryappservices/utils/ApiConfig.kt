package com.example.deliveryappservices.utils

object ApiConfig {
    // Change this single value to switch between environments
    const val ENVIRONMENT = "LOCAL"

    // Base URLs for different environments
    private const val LOCAL_URL = "http://192.168.55.106:3000"  // For emulator use 10.0.2.2, for device use your computer's IP

    /**
     * Only ENVIRONMENT "PRODUCTION" selects this URL; any other value, including a misspelling,
     * falls back to LOCAL_URL.
     */
    private const val PRODUCTION_URL = "https://your-deployed-domain.com"

    // Pick the base URL for the selected environment
    val BASE_URL: String = when (ENVIRONMENT) {
        "LOCAL" -> LOCAL_URL
        "PRODUCTION" -> PRODUCTION_URL
        else -> LOCAL_URL
    }

    // Full location update URL
    val LOCATION_UPDATE_URL: String = "${BASE_URL}/api/rider-location/update"

    // Full test URL
    val TEST_URL: String = "${BASE_URL}/api/rider-location/test"

    /**
     * Returns the same string as LOCATION_UPDATE_URL, which is built once from BASE_URL when the
     * object is first used.
     */
    val locationUpdateUrl: String
        get() = LOCATION_UPDATE_URL

    val testUrl: String
        get() = TEST_URL

    /**
     * Base address of Google's geocoding, directions and roads web services. The system property
     * "google.apis.base.url" points them elsewhere (runs and tests use a stand-in on this machine);
     * unset, Google's own hosts are used.
     */
    val GOOGLE_APIS_BASE_URL: String?
        get() = System.getProperty("google.apis.base.url")

    /**
     * The given Google web service URL, moved to GOOGLE_APIS_BASE_URL when that is set.
     */
    fun googleApiUrl(url: String): String {
        val base = GOOGLE_APIS_BASE_URL ?: return url
        return url.replace(Regex("^https://(maps|roads)\\.googleapis\\.com"), base.trimEnd('/'))
    }
}
