package com.example.deliveryappservices.utils

/**
 * Configuration constants for navigation features
 */
object NavigationConfig {
    
    /**
     * Route deviation detection thresholds
     */
    object DeviationDetection {
        // Distance threshold for route deviation detection
        const val DEFAULT_DEVIATION_THRESHOLD = 50f
        /**
         * Thresholds ascend from urban (30) through default (50) to highway (100) and critical
         * (200). Tighter streets tolerate less drift before a deviation is flagged.
         */
        const val URBAN_DEVIATION_THRESHOLD = 30f
        const val HIGHWAY_DEVIATION_THRESHOLD = 100f
        const val CRITICAL_DEVIATION_THRESHOLD = 200f
    }
    
    /**
     * Location update intervals (in milliseconds)
     */
    object LocationUpdates {
        // Interval for location updates during active navigation
        const val ACTIVE_NAVIGATION_INTERVAL = 3000L // 3 seconds
        
        // Interval for location updates when not actively navigating
        const val GENERAL_UPDATE_INTERVAL = 10000L // 10 seconds
        
        // Interval for background location updates
        const val BACKGROUND_UPDATE_INTERVAL = 30000L // 30 seconds
        
        // Minimum interval between location updates
        const val FASTEST_UPDATE_INTERVAL = 1000L // 1 second
    }
    
    /**
     * Route recalculation settings
     */
    object RouteUpdates {
        // Minimum time between route recalculations (in milliseconds)
        const val MIN_REROUTE_INTERVAL = 2000L // 2 seconds
        
        // Interval for periodic route validation during navigation
        const val ROUTE_UPDATE_INTERVAL = 5000L // 5 seconds
        
        // Interval for checking traffic conditions
        const val TRAFFIC_UPDATE_INTERVAL = 30000L // 30 seconds
    }
    
    /**
     * Network and API settings
     */
    object NetworkSettings {
        // Maximum retry attempts for route calculation
        const val MAX_RETRY_ATTEMPTS = 3
        
        // Delay between retry attempts (in milliseconds)
        const val RETRY_DELAY_MS = 1000L
        
        // Timeout for API requests (in seconds)
        const val API_TIMEOUT_SECONDS = 30L
        
        // Enable offline support when network is unavailable
        const val ENABLE_OFFLINE_SUPPORT = true
    }
    
    /**
     * Rerouting preferences and options
     */
    object ReroutingPreferences {
        // Enable automatic rerouting when deviation is detected
        const val ENABLE_AUTOMATIC_REROUTING = true
        
        // Enable traffic-aware routing
        const val ENABLE_TRAFFIC_AWARE_ROUTING = true
        
        // Prefer main roads over shortcuts when rerouting
        const val PREFER_MAIN_ROADS = true
        
        // Avoid toll roads when suggesting alternative routes
        const val AVOID_TOLL_ROADS = false
        
        // Avoid ferries when calculating routes
        const val AVOID_FERRIES = false
        
        // Avoid highways when calculating routes
        const val AVOID_HIGHWAYS = true
    }
    
    /**
     * User experience settings
     */
    object UserExperience {
        // Show visual feedback for route deviations
        const val SHOW_DEVIATION_ALERTS = true
        
        // Show rerouting notifications
        const val SHOW_REROUTING_NOTIFICATIONS = true
        
        // Enable vibration feedback for deviations
        const val ENABLE_VIBRATION_FEEDBACK = true
        
        // Enable sound notifications
        const val ENABLE_SOUND_FEEDBACK = false
        
        // Automatically zoom to show route when deviated
        const val AUTO_ZOOM_ON_DEVIATION = true
    }
    
    /**
     * Performance optimization settings
     */
    object Performance {
        // Maximum number of route points to process
        const val MAX_ROUTE_POINTS = 1000
        
        // Enable route caching for better performance
        const val ENABLE_ROUTE_CACHING = true
        
        // Maximum number of cached routes to keep in memory
        const val MAX_CACHED_ROUTES = 10
        
        // Enable offline routing capabilities
        const val ENABLE_OFFLINE_ROUTING = false
    }
    
    /**
     * Get deviation threshold based on road type
     */
    fun getDeviationThreshold(roadType: RoadType): Float {
        // There is no else branch, so the when must cover every RoadType. A new road type will not
        // compile until it is mapped here.
        return when (roadType) {
            RoadType.URBAN -> DeviationDetection.URBAN_DEVIATION_THRESHOLD
            RoadType.HIGHWAY -> DeviationDetection.HIGHWAY_DEVIATION_THRESHOLD
            RoadType.DEFAULT -> DeviationDetection.DEFAULT_DEVIATION_THRESHOLD
        }
    }
    
    /**
     * Get location update interval based on navigation state
     */
    fun getLocationUpdateInterval(isActiveNavigation: Boolean, isBackground: Boolean): Long {
        // Background is checked first. Active navigation in the background therefore still gets
        // 30000 ms, not 3000 ms.
        return when {
            isBackground -> LocationUpdates.BACKGROUND_UPDATE_INTERVAL
            isActiveNavigation -> LocationUpdates.ACTIVE_NAVIGATION_INTERVAL
            else -> LocationUpdates.GENERAL_UPDATE_INTERVAL
        }
    }
    
    /**
     * Check if automatic rerouting should be enabled
     */
    fun isAutomaticReroutingEnabled(): Boolean {
        // This returns a compile-time constant. Changing the behaviour means editing
        // ReroutingPreferences, because it cannot be toggled at runtime.
        return ReroutingPreferences.ENABLE_AUTOMATIC_REROUTING
    }
    
    /**
     * Check if traffic-aware routing should be enabled
     */
    fun isTrafficAwareRoutingEnabled(): Boolean {
        // Like automatic rerouting, this is fixed at compile time by ReroutingPreferences.
        return ReroutingPreferences.ENABLE_TRAFFIC_AWARE_ROUTING
    }
}
