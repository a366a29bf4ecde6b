package com.example.deliveryappservices.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.deliveryappservices.Delivery
import com.example.deliveryappservices.R
import com.example.deliveryappservices.adapters.DeliveryAdapter
import com.example.deliveryappservices.database.AvailableDeliveryDao
import com.example.deliveryappservices.database.DeliveryHistoryDao
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.LocalAuthDao
import com.example.deliveryappservices.utils.AvailableDeliveriesCache
import com.example.deliveryappservices.utils.DeliverySyncManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AvailableDeliveriesFragment : Fragment(), DeliveryAdapter.ActiveDeliveryCallback {
    
    companion object {
        private const val TAG = "AvailableDeliveries"
    }
    
    // UI Components
    private lateinit var deliveriesRecyclerView: RecyclerView
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout
    internal lateinit var deliveryAdapter: DeliveryAdapter
    internal lateinit var searchEditText: EditText
    private lateinit var clearSearchButton: ImageView
    
    // Date filter components
    private lateinit var dateFilterButton: Button
    private lateinit var dateFilterText: EditText

    
    // Total orders count components
    private lateinit var totalOrdersCount: TextView
    private lateinit var ordersStatusText: TextView
    
    // Status filter components
    private lateinit var statusFilterSpinner: Spinner
    /**
     * Must equal one of the spinner labels. "All" means every non-delivered status, not literally
     * every status.
     */
    private var selectedStatus = "All" // Default to show all pending statuses
    
    // Selected date (default to today)
    private var selectedDate = ""
    
    // Data
    internal val allDeliveries = mutableListOf<Delivery>()
    internal val filteredDeliveries = mutableListOf<Delivery>()
    private var currentPage = 0
    /**
     * Page size for applySearchFilter's start index. Only the first page is filled, with every match.
     */
    private val maxItemsPerPage = 25
    
    /**
     * Count of all filtered matches before paging, which is what the counter shows.
     */
    private var totalFilteredItems = 0 // Track total filtered items for count display
    

    
    // Local database only - no Firebase connection
    private lateinit var localAuthDao: LocalAuthDao
    private lateinit var deliveryHistoryDao: DeliveryHistoryDao
    private lateinit var availableDeliveryDao: AvailableDeliveryDao
    

    /**
     * Milliseconds of the last accepted loadAvailableDeliveries call, compared against
     * refreshCooldown.
     */
    private var lastRefreshTime = 0L
    private val refreshCooldown = 30000L // 30 seconds cooldown
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_available_deliveries, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        Log.d(TAG, "AvailableDeliveriesFragment loaded successfully")
        
        // Initialize local database only
        val database = DeliveryHistoryDatabase.getInstance(requireContext())
        localAuthDao = database.localAuthDao()
        deliveryHistoryDao = database.deliveryHistoryDao()
        availableDeliveryDao = database.availableDeliveryDao()
        
        // Start delivery data synchronization
        DeliverySyncManager.startDeliverySync(requireContext())
        
        // Trigger manual sync after a short delay
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Sync runs first and observing starts about 1.5 s later. The waits are only timing,
            // not a completion signal from DeliverySyncManager.
            delay(1000) // Small delay to ensure sync manager is initialized
            triggerManualSync()
            
            // Start observing local database changes
            delay(1500) // Small delay to ensure initial sync is complete
            startObservingLocalDatabase()
        }
        
        // Initialize views
        deliveriesRecyclerView = view.findViewById(R.id.deliveriesRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        searchEditText = view.findViewById(R.id.searchEditText)
        clearSearchButton = view.findViewById(R.id.clearSearchButton)
        
        // Initialize date filter views
        dateFilterButton = view.findViewById(R.id.dateFilterButton)
        dateFilterText = view.findViewById(R.id.dateFilterText)
        
        // Initialize total orders count views
        totalOrdersCount = view.findViewById(R.id.totalOrdersCount)
        ordersStatusText = view.findViewById(R.id.ordersStatusText)
        
        // Initialize status filter views
        statusFilterSpinner = view.findViewById(R.id.statusFilterSpinner)
        
        val emptyState = view.findViewById<View>(R.id.emptyStateDeliveries)
        
        // Setup RecyclerView
        deliveryAdapter = DeliveryAdapter(mutableListOf(), requireContext())
        deliveryAdapter.setActiveDeliveryCallback(this)
        deliveriesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        deliveriesRecyclerView.adapter = deliveryAdapter
        
        // Setup pull to refresh
        swipeRefreshLayout.setOnRefreshListener {
            // Only refresh local data, no Firebase connection
            refreshLocalDataOnly()
        }
        
        // Setup search functionality
        setupSearch()
        
        // Setup date filter functionality
        setupDateFilter()
        
        // Setup status filter functionality
        setupStatusFilter()
        
        // Setup total orders count long press for deleting all records
        setupTotalOrdersCountLongPress()
        
        // Load initial deliveries from local database (optimized for faster loading)
        loadInitialDataFromLocalDatabaseOptimized()
        
        // Observe data changes to show/hide empty state
        deliveryAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                toggleEmptyState(emptyState)
            }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                toggleEmptyState(emptyState)
            }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                toggleEmptyState(emptyState)
            }
        })
    }
    
    private fun setupSearch() {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit refilters from allDeliveries and resets to the first page.
                filterDeliveries(s?.toString() ?: "")
                updateClearButtonVisibility(s?.isNotEmpty() == true)
            }
        })
        
        clearSearchButton.setOnClickListener {
            // Setting empty text also fires afterTextChanged, which refilters with an empty query
            // and hides the button.
            searchEditText.setText("")
            clearSearchButton.visibility = View.GONE
        }
    }
    
    private fun setupDateFilter() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Sets the default filter to today before any data is loaded, so the first filtering pass
        // shows only today's deliveries.
        selectedDate = sdf.format(Date())
        
        // Setup date filter button and text
        dateFilterText.setText("Today")
        
        dateFilterButton.setOnClickListener {
            showDateFilterOptions()
        }
        
        dateFilterText.setOnClickListener {
            showDateFilterOptions()
        }
    }
    
    private fun showDateFilterOptions() {
        val options = arrayOf("Today", "All Dates", "Pick Date")
        
        AlertDialog.Builder(requireContext())
            .setTitle("Filter by Date")
            .setItems(options) { _, which ->
                when (which) {
                    // "which" is the index into options, so any reorder of the options array must
                    // be matched here.
                    0 -> {
                        // Today
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        selectedDate = sdf.format(Date())
                        dateFilterText.setText("Today")
                        filterDeliveriesByDate()
                    }
                    1 -> {
                        // All Dates
                        selectedDate = ""
                        dateFilterText.setText("All Dates")
                        filterDeliveriesByDate()
                    }
                    2 -> {
                        // Pick Date
                        showDatePicker()
                    }
                }
            }
            .show()
    }
    
    private fun setupStatusFilter() {
        // Create status options for the spinner
        val statusOptions = listOf("All", "Pending", "In Transit", "Deferred")
        
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, statusOptions)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        statusFilterSpinner.adapter = adapter
        
        // Set default selection to "All" (shows all pending statuses: In Transit, Pending, Deferred - excludes Delivered)
        statusFilterSpinner.setSelection(0)
        
        statusFilterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes statusOptions directly, so the list and the spinner adapter
                // must stay in the same order.
                selectedStatus = statusOptions[position]
                val filterDescription = if (selectedStatus == "All") {
                    "In Transit, Pending, Deferred (excludes Delivered - see History)"
                } else {
                    selectedStatus
                }
                Log.d(TAG, "Status filter changed to: $selectedStatus - $filterDescription")
                // Refilters with the current search text so the status and search filters stay
                // combined.
                filterDeliveries(searchEditText.text.toString())
            }
            
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Resets the status without refiltering. The list updates on the next filter call.
                selectedStatus = "All"
            }
        }
    }
    
    private fun setupTotalOrdersCountLongPress() {
        // A long press on the counter is the only way into the delete-all dialog.
        totalOrdersCount.setOnLongClickListener {
            showDeleteAllRecordsConfirmation()
            // Returning true consumes the long press so no normal click follows it.
            true // Consume the long click event
        }
    }
    
    private fun showDeleteAllRecordsConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete All Records")
            .setMessage("Are you sure you want to delete ALL records from the local database? This action cannot be undone.")
            .setPositiveButton("Delete All") { _, _ ->
                deleteAllRecordsFromLocalDatabase()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun deleteAllRecordsFromLocalDatabase() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "🗑️ Starting deletion of all records from LOCAL DATABASE")
                
                // Get user email from SharedPreferences
                val sharedPref = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                val userEmail = sharedPref.getString("userEmail", null)
                
                // With no stored email, the database tables are left untouched, but the in-memory
                // lists are still cleared below.
                if (userEmail != null) {
                    // Delete from delivery history (local database only)
                    deliveryHistoryDao.deleteAllDeliveredForRider(userEmail)
                    Log.d(TAG, "🗑️ Deleted all delivered deliveries for rider: $userEmail")
                    
                    // Delete from available deliveries (local database only)
                    availableDeliveryDao.deleteAllAvailableDeliveriesForRider(userEmail)
                    Log.d(TAG, "🗑️ Deleted all available deliveries for rider: $userEmail")
                }
                
                // Clear the local cache for this rider
                AvailableDeliveriesCache.clear(requireContext(), userEmail ?: "")
                
                withContext(Dispatchers.Main) {
                    // Clear current data lists
                    allDeliveries.clear()
                    filteredDeliveries.clear()
                    // Update UI
                    deliveryAdapter.updateDeliveries(filteredDeliveries)
                    updateTotalOrdersCount(0)
                    
                    Toast.makeText(requireContext(), "All local records deleted successfully!", Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "✅ All records deleted from local database successfully")
                }
                
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting all records from local database: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error deleting records: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        
        DatePickerDialog(
            requireContext(),
            { _, selectedYear, selectedMonth, selectedDay ->
                val selectedDateStr = String.format("%04d-%02d-%02d", selectedYear, selectedMonth + 1, selectedDay)
                selectedDate = selectedDateStr
                
                // Update the date text display
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                // A picked date equal to today shows "Today", so the label matches the one the
                // Today option sets.
                val displayDate = if (selectedDateStr == today) {
                    "Today"
                } else {
                    SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(selectedDateStr)
                    )
                }
                
                dateFilterText.setText(displayDate)
                filterDeliveriesByDate()
            },
            year, month, day
        ).show()
    }
    
    private fun filterDeliveriesByDate() {
        // Always apply filtering, even when showing all dates
        val searchQuery = searchEditText.text.toString()
        filterDeliveries(searchQuery)
    }
    
 
    
    /**
     * Rebuilds the visible list from allDeliveries in a fixed order: date, then status, then
     * search text. It must run on the main thread because it updates the adapter and the count
     * views.
     */
    internal fun applySearchFilter(query: String) {
        val tempFilteredDeliveries = mutableListOf<Delivery>()
        val searchQuery = query.lowercase().trim()
        
        allDeliveries.forEach { delivery ->
            // 1. DATE FILTERING (applied first to get the base dataset for the selected date)
            if (selectedDate.isNotEmpty()) {
                val deliveryDate = getDeliveryDate(delivery)
                if (deliveryDate != selectedDate) {
                    return@forEach // Skip deliveries not from the selected date
                }
            }
            
            // 2. STATUS FILTERING
            // Convert delivery status to display format
            val deliveryStatus = when (delivery.status.lowercase()) {
                "pending" -> "Pending"
                "in_transit" -> "In Transit"
                "deferred" -> "Deferred"
                else -> delivery.status
            }
            
                    // Check if delivery matches current status filter
        // "All" shows only pending statuses (Pending, In Transit, Deferred) - NOT Delivered orders
        val statusMatches = when (selectedStatus) {
            "All" -> {
                // Show only pending statuses when "All" is selected
                val status = delivery.status.lowercase()
                status == "in_transit" || status == "pending" || status == "deferred"
            }
            "Deferred" -> deliveryStatus == "Deferred"
            "Pending" -> deliveryStatus == "Pending"
            "In Transit" -> deliveryStatus == "In Transit"
            else -> false
        }
            
                    // Log status filtering for debugging
        if (!statusMatches) {
            // Under "All" a delivered order is skipped here with its own log line. Every other
            // mismatch falls through to the generic log below, and both paths skip the delivery.
            if (selectedStatus == "All") {
                val status = delivery.status.lowercase()
                if (status == "delivered") {
                    Log.d(TAG, "Excluding delivered order ${delivery.orderNumber} from Orders (see History)")
                    return@forEach
                }
            }
            Log.d(TAG, "Order ${delivery.orderNumber} status '${delivery.status}' doesn't match filter '$selectedStatus'")
            return@forEach // Skip deliveries that don't match the selected status
        }
            
            // 3. SEARCH QUERY FILTERING
            if (query.isNotEmpty()) {
                val matches = delivery.orderNumber.lowercase().contains(searchQuery) ||
                        delivery.description.lowercase().contains(searchQuery) ||
                        delivery.address.lowercase().contains(searchQuery) ||
                        delivery.deliverTo.lowercase().contains(searchQuery) ||
                        delivery.documentName.lowercase().contains(searchQuery) ||
                        delivery.priority.lowercase().contains(searchQuery)
                
                if (!matches) {
                    Log.d(TAG, "Order ${delivery.orderNumber} filtered out - search query mismatch")
                    return@forEach // Skip deliveries that don't match search
                }
            }
            
            // If we reach here, the delivery passes all filters
            tempFilteredDeliveries.add(delivery)
            Log.d(TAG, "Order ${delivery.orderNumber} added to filtered list")
        }
        
        // Set the total count before pagination
        totalFilteredItems = tempFilteredDeliveries.size
        
        // Reset pagination and show first page
        currentPage = 0
        // currentPage is reset to 0 just above, so only the first page is ever shown. Nothing
        // turns to a next page, so that page takes every match: with 60 matches 60 rows are shown.
        val startIndex = currentPage * maxItemsPerPage
        val endIndex = tempFilteredDeliveries.size
        filteredDeliveries.clear()
        if (startIndex < tempFilteredDeliveries.size) {
            filteredDeliveries.addAll(tempFilteredDeliveries.subList(startIndex, endIndex))
        }
        deliveryAdapter.updateDeliveries(filteredDeliveries)
        
        // Update total orders count
        updateTotalOrdersCount(totalFilteredItems)
        
        // Log filtering results for debugging
        Log.d(TAG, "=== FILTERING RESULTS ===")
        Log.d(TAG, "Date filter: ${if (selectedDate.isEmpty()) "All Dates" else selectedDate}")
        Log.d(TAG, "Status filter: $selectedStatus")
        Log.d(TAG, "Search query: '$query'")
        Log.d(TAG, "Total deliveries: ${allDeliveries.size}")
        Log.d(TAG, "After date + status + search filtering: $totalFilteredItems")
        Log.d(TAG, "After pagination (showing): ${filteredDeliveries.size}")
        
        // Log all deliveries in the filtered list for debugging
        Log.d(TAG, "Deliveries in filtered list:")
        tempFilteredDeliveries.forEachIndexed { index, delivery ->
            Log.d(TAG, "  $index: Order ${delivery.orderNumber} - Status: ${delivery.status}")
        }
    }
    
    internal fun filterDeliveries(query: String) {
        applySearchFilter(query)
    }
    
    internal fun updateTotalOrdersCount(totalCount: Int) {
        totalOrdersCount.text = totalCount.toString()
        
        // Today's date adds " today" to the label; a date picked from the calendar adds the date
        // as the filter shows it.
        val dateSuffix = when (selectedDate) {
            "" -> ""
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()) -> " today"
            else -> " on ${dateFilterText.text}"
        }
        
        // Update the status text based on the count
        when (totalCount) {
            0 -> {
                ordersStatusText.text = "No deliveries$dateSuffix"
                ordersStatusText.alpha = 0.8f
            }
            1 -> {
                ordersStatusText.text = "1 delivery$dateSuffix"
                ordersStatusText.alpha = 1.0f
            }
            else -> {
                ordersStatusText.text = "$totalCount deliveries$dateSuffix"
                ordersStatusText.alpha = 1.0f
            }
        }
        
        // Debug logging
        Log.d(TAG, "=== COUNT UPDATE ===")
        Log.d(TAG, "Total count set to: $totalCount")
        Log.d(TAG, "Display text: '${ordersStatusText.text}'")
        Log.d(TAG, "Filtered deliveries size: ${filteredDeliveries.size}")
        Log.d(TAG, "All deliveries size: ${allDeliveries.size}")
    }
    
    /**
     * Reduces createdDateTime to yyyy-MM-dd for comparison with selectedDate. A value such as
     * yyyy-MM-ddTHH:mm or yyyy-MM-dd HH:mm:ss keeps only its date part, read in the default time
     * zone.
     */
    private fun getDeliveryDate(delivery: Delivery): String {
        // Extract date from createdDateTime for filtering
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = when {
                // The patterns are tried in order, and matches() needs the whole string to fit. A
                // value with seconds or a zone suffix fails the first pattern, and anything that
                // fits none of the three patterns is parsed as display text.
                delivery.createdDateTime.matches(Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}")) -> {
                    // Handle ISO format without seconds
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())
                    inputFormat.parse(delivery.createdDateTime)
                }
                delivery.createdDateTime.matches(Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}")) -> {
                    // Handle ISO format with seconds
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    inputFormat.parse(delivery.createdDateTime)
                }
                delivery.createdDateTime.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) -> {
                    // Handle the database's createdDatetime format
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(delivery.createdDateTime)
                }
                else -> {
                    // Handle display format
                    val inputFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
                    inputFormat.parse(delivery.createdDateTime)
                }
            }
            
            if (date != null) {
                val parsedDate = sdf.format(date)
                Log.d(TAG, "Parsed date for order ${delivery.orderNumber}: $parsedDate from ${delivery.createdDateTime}")
                parsedDate
            } else {
                Log.e(TAG, "Failed to parse date for order ${delivery.orderNumber}: ${delivery.createdDateTime}")
                "1900-01-01" // Fallback date
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse date for order ${delivery.orderNumber}: ${delivery.createdDateTime}, error: ${e.message}")
            "1900-01-01" // Fallback date
        }
    }
    
    private fun updateClearButtonVisibility(show: Boolean) {
        clearSearchButton.visibility = if (show) View.VISIBLE else View.GONE
    }
    
    private fun loadAvailableDeliveries() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Check if we have a valid user email
                val sharedPref = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                val userEmail = sharedPref.getString("userEmail", null)
                
                if (userEmail == null) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "User not logged in. Please log in again.", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }
                
                // Debounce rapid refresh attempts
                val currentTime = System.currentTimeMillis()
                // Refreshes within 30000 ms of the last accepted one are rejected. lastRefreshTime
                // starts at 0, so the first call always passes.
                if (currentTime - lastRefreshTime < refreshCooldown) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "Please wait before refreshing again", Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }
                
                // Recorded only after the email and cooldown checks pass, so rejected attempts do
                // not extend the wait.
                lastRefreshTime = currentTime
                
                // Load deliveries from local database only
                Log.d(TAG, "🔍 Loading deliveries from LOCAL DATABASE for user: $userEmail")
                loadDeliveriesFromLocalDatabase(userEmail)
                
            } catch (e: Exception) {
                Log.e(TAG, "Error loading deliveries from local database: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error loading deliveries: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    
    /**
     * Load deliveries from local database only
     */
    private suspend fun loadDeliveriesFromLocalDatabase(userEmail: String) {
        try {
            Log.d(TAG, "🔍 Loading available deliveries from LOCAL DATABASE for user: $userEmail")
            
            // Get available deliveries from local database
            val availableDeliveries = availableDeliveryDao.getAvailableDeliveriesForRider(userEmail)
            Log.d(TAG, "📊 Found ${availableDeliveries.size} available deliveries in local database")
            
            withContext(Dispatchers.Main) {
                if (availableDeliveries.isEmpty()) {
                    Log.d(TAG, "📭 No available deliveries found in local database")
                } else {
                    Log.d(TAG, "✅ Found ${availableDeliveries.size} available deliveries")
                }
                
                // Process and display the deliveries
                allDeliveries.clear()
                allDeliveries.addAll(availableDeliveries.map { it.toDelivery() })
                applySearchFilter(searchEditText.text.toString())
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Error loading deliveries from local database: ${e.message}")
            withContext(Dispatchers.Main) {
                Toast.makeText(requireContext(), "Error loading deliveries: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
    
    /**
     * Load initial data from local database with optimized performance for faster loading
     */
    private fun loadInitialDataFromLocalDatabaseOptimized() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val sharedPref = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                val userEmail = sharedPref.getString("userEmail", null)
                
                if (userEmail != null) {
                    Log.d(TAG, "🔍 Loading initial data from LOCAL DATABASE for user: $userEmail (optimized)")
                    
                    // Load only first 50 deliveries for faster initial display
                    val availableDeliveries = availableDeliveryDao.getAvailableDeliveriesForRiderLimited(userEmail, 50)
                    
                    withContext(Dispatchers.Main) {
                        // On an empty result, allDeliveries and the counter are left as they were.
                        // The empty-state view still reflects the adapter's current item count.
                        if (availableDeliveries.isNotEmpty()) {
                            Log.d(TAG, "✅ Found ${availableDeliveries.size} deliveries from local database (optimized)")
                            
                            // Process and display the deliveries immediately
                            allDeliveries.clear()
                            allDeliveries.addAll(availableDeliveries.map { it.toDelivery() })
                            applySearchFilter(searchEditText.text.toString())
                            
                            // Load remaining data in background
                            if (availableDeliveries.size == 50) {
                                loadRemainingDeliveries(userEmail)
                            }
                        } else {
                            Log.d(TAG, "📭 No deliveries found in local database")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading initial data from local database: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error loading local data", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    /**
     * Load remaining deliveries in background after initial display
     */
    internal suspend fun loadRemainingDeliveries(userEmail: String) {
        try {
            // Load all deliveries from local database for complete dataset
            val allDeliveries = availableDeliveryDao.getAvailableDeliveriesForRider(userEmail)
            withContext(Dispatchers.Main) {
                if (allDeliveries.isNotEmpty()) {
                    Log.d(TAG, "✅ Loaded all ${allDeliveries.size} deliveries from local database (complete dataset)")
                    
                    // Update the display with complete dataset
                    this@AvailableDeliveriesFragment.allDeliveries.clear()
                    this@AvailableDeliveriesFragment.allDeliveries.addAll(allDeliveries.map { it.toDelivery() })
                    applySearchFilter(searchEditText.text.toString())
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading remaining deliveries: ${e.message}")
        }
    }
    
    private fun toggleEmptyState(emptyState: View) {
        // Keyed to the adapter's count, which holds every match, not to totalFilteredItems.
        if (deliveryAdapter.itemCount == 0) {
            emptyState.visibility = View.VISIBLE
            deliveriesRecyclerView.visibility = View.GONE
        } else {
            emptyState.visibility = View.GONE
            deliveriesRecyclerView.visibility = View.VISIBLE
        }
    }
    

    
    override fun onActiveDeliveryStatusChanged(hasActiveDelivery: Boolean) {
    }
    
    /**
     * Trigger manual sync to fetch data from Firebase and cache to local database
     */
    private fun triggerManualSync() {
        // Exceptions are caught here so a failed sync does not abort the coroutine before
        // startObservingLocalDatabase runs.
        try {
            Log.d(TAG, "🔄 Triggering manual sync from Firebase to local database")
            DeliverySyncManager.restartDeliverySync(requireContext())
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error triggering manual sync: ${e.message}")
        }
    }
    
    /**
     * Refresh local data only - NO FIREBASE CONNECTION
     * This method only reloads data from local database, ensuring no Firebase sync
     */
    private fun refreshLocalDataOnly() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "🔄 Refreshing LOCAL DATA ONLY - NO FIREBASE CONNECTION")
                
                val sharedPref = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                val userEmail = sharedPref.getString("userEmail", null)
                
                if (userEmail != null) {
                    // Only reload from local database
                    val availableDeliveries = availableDeliveryDao.getAvailableDeliveriesForRider(userEmail)
                    
                    withContext(Dispatchers.Main) {
                        // Shows exactly the stored rows (none clears the list) and stops the
                        // spinner. The spinner is stopped on every path, including no email and
                        // errors, so the pull indicator never stays visible.
                        RefreshLocalDeliveriesJob(this@AvailableDeliveriesFragment, availableDeliveries)()
                        Log.d(TAG, "✅ Local data refresh completed - no Firebase connection used")
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        onNoUserLoggedIn()
                        Log.w(TAG, "⚠️ User email not found for local refresh")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error refreshing local data: ${e.message}")
                withContext(Dispatchers.Main) {
                    swipeRefreshLayout.isRefreshing = false
                    Toast.makeText(requireContext(), "Error refreshing local data: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    
    /**
     * Observe real-time changes from local database (no Firebase connection)
     * This listens to changes in the local database and updates the UI accordingly
     */
    private fun startObservingLocalDatabase() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val sharedPref = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                val userEmail = sharedPref.getString("userEmail", null)
                
                if (userEmail != null) {
                    Log.d(TAG, "👂 Starting to observe local database changes for user: $userEmail")
                    
                    // collect keeps running for each database emission until the view is
                    // destroyed. Each emission replaces allDeliveries and refilters with the
                    // current search text.
                    availableDeliveryDao.observeAvailableDeliveriesForRider(userEmail).collect { deliveries ->
                        withContext(Dispatchers.Main) {
                            Log.d(TAG, "📡 Local database changed. Updating display with ${deliveries.size} deliveries")
                            
                            // Update UI with new deliveries from local database
                            if (deliveries.isNotEmpty()) {
                                allDeliveries.clear()
                                allDeliveries.addAll(deliveries.map { it.toDelivery() })
                                applySearchFilter(searchEditText.text.toString())
                                Log.d(TAG, "✅ Local database observer updated display with ${deliveries.size} deliveries")
                            } else {
                                Log.d(TAG, "📭 Local database observer: No deliveries found")
                                // Clear display if no deliveries
                                allDeliveries.clear()
                                filteredDeliveries.clear()
                                deliveryAdapter.updateDeliveries(filteredDeliveries)
                                updateTotalOrdersCount(0)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error observing local database: ${e.message}")
            }
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "AvailableDeliveriesFragment destroyed - LOCAL DATABASE ONLY")
    }
}
