/*
 * Shows the signed-in user's delivered deliveries from a local database, narrowed by a date filter
 * and a search box. onViewCreated wires the views and listeners, sets up the date filter and then
 * starts the first load. loadDeliveryHistory reads the stored email, queries the repository off
 * the main thread and swaps the result into allDeliveries. applyFilters then derives the visible
 * list from allDeliveries, selectedDate and the current query, and pushes it to the adapter and
 * count label. The spinner, date picker and filter share selectedDate and datePicked, and an
 * adapter observer keeps the empty-state view in step with the item count.
 */
package com.example.deliveryappservices.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.deliveryappservices.Delivery
import com.example.deliveryappservices.R
import com.example.deliveryappservices.adapters.DeliveryAdapter
import com.example.deliveryappservices.database.DeliveredDeliveryEntity
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.repository.DeliveryHistoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DeliveryHistoryFragment : Fragment() {

    companion object {
        private const val TAG = "DeliveryHistory"
    }

    // Repository for local database access only
    private lateinit var deliveryHistoryRepository: DeliveryHistoryRepository
    
    private lateinit var historyRecyclerView: RecyclerView
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var searchView: SearchView
    private lateinit var totalCountText: TextView
    private lateinit var dateFilterSpinner: Spinner
    private lateinit var datePickerButton: Button

    internal lateinit var deliveryAdapter: DeliveryAdapter
    
    private var cacheCollectionJob: Job? = null

    // All deliveries from the local database
    private val allDeliveries = mutableListOf<DeliveredDeliveryEntity>()
    
    /**
     * Null means no date filter. Otherwise only the calendar day of this value matters, because
     * applyFilters compares formatted day strings. setupDateFilter sets it to today before the
     * first load.
     */
    private var selectedDate: Date? = null
    // True while "Select Date" stands for a date already picked, so the spinner moving there opens
    // no second picker.
    private var datePicked = false
    /**
     * Used only as a same-day key in the default time zone: a delivery finished at 09:15 and
     * another at 17:40 on the same day format to the same yyyy-MM-dd string, so both match.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Human-readable form for the picker button label and log lines.
     */
    private val displayDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delivery_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "📦 DeliveryHistoryFragment loaded - LOCAL DATABASE ONLY")

        // Initialize local database repository
        val database = DeliveryHistoryDatabase.getInstance(requireContext())
        val deliveryHistoryDao = database.deliveryHistoryDao()
        deliveryHistoryRepository = DeliveryHistoryRepository(deliveryHistoryDao)

        // RecyclerView setup for History
        historyRecyclerView = view.findViewById(R.id.historyRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        searchView = view.findViewById(R.id.searchView)
        totalCountText = view.findViewById(R.id.totalCountText)
        dateFilterSpinner = view.findViewById(R.id.dateFilterSpinner)
        datePickerButton = view.findViewById(R.id.datePickerButton)

        // Captured once so the adapter observer below can pass the same view on every change.
        val emptyState = view.findViewById<View>(R.id.emptyStateHistory)

        // DeliveryAdapter for unified Delivery model
        deliveryAdapter = DeliveryAdapter(mutableListOf<Delivery>(), requireContext())

        historyRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        historyRecyclerView.adapter = deliveryAdapter

        // Swipe refresh reloads from the local database
        swipeRefreshLayout.setOnRefreshListener {
            Log.d(TAG, "🔄 Swipe refresh triggered - reloading from LOCAL database only")
            loadDeliveryHistory()
        }

        // Setup SearchView listener
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets SearchView run its default submit handling. The filter already
            // ran on each keystroke in onQueryTextChange.
            override fun onQueryTextSubmit(query: String?): Boolean {
                applyFilters()
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                applyFilters()
                return true
            }
        })

        // Setup Date filter listener
        setupDateFilter()

        // Fetch data from the local database on first load
        loadDeliveryHistory()


        // Observe empty state
        deliveryAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { toggleEmptyState(emptyState) }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { toggleEmptyState(emptyState) }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { toggleEmptyState(emptyState) }
        })
    }

    // Load delivery history from the local database only
    private fun loadDeliveryHistory() {
        val prefs = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
        // Trimmed and lowercased so the lookup key does not depend on case or surrounding spaces
        // in the stored value.
        val currentUserEmail = prefs.getString("userEmail", null)?.trim()?.lowercase()

        // No coroutine starts on this path, so the refresh indicator has to be stopped here or a
        // swipe would leave it spinning.
        if (currentUserEmail == null) {
            Log.e(TAG, "No user email found for delivery history")
            Toast.makeText(requireContext(), "No user email found. Please log in again.", Toast.LENGTH_LONG).show()
            swipeRefreshLayout.isRefreshing = false
            return
        }

        Log.d(TAG, "📦 Loading delivery history from LOCAL database for: $currentUserEmail")

        // The query runs on the IO dispatcher while the view exists. Every list, adapter and view
        // change is switched back to Main first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Returns every delivered record for this email. Any narrowing happens later in
                // applyFilters, not in the query.
                val deliveredDeliveries = deliveryHistoryRepository.getAllDeliveredDeliveriesForDebug(currentUserEmail)
                Log.d(TAG, "📊 Found ${deliveredDeliveries.size} delivered deliveries in local database")
                
                // Update UI on main thread, through the current search and date filters
                withContext(Dispatchers.Main) {
                    // Store all deliveries for filtering
                    allDeliveries.clear()
                    allDeliveries.addAll(deliveredDeliveries)
                    applyFilters()
                }
                
            } catch (e: Exception) {
                Log.e(TAG, "Error loading delivery history from local database: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error loading delivery history: ${e.message}", Toast.LENGTH_LONG).show()
                }
            } finally {
                // Stop refresh indicator
                withContext(Dispatchers.Main) {
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    // Apply filters based on search and date
    private fun applyFilters() {
        // Both filters are read from live state on each call, so any trigger (typing, spinner,
        // picker, reload) applies search and date together.
        val searchQuery = searchView.query.toString().trim()
        val filterByDate = selectedDate != null
        
        // Filter by date first
        val dateFilteredDeliveries = if (filterByDate) {
            val selectedDateStr = dateFormat.format(selectedDate!!)
            val filtered = allDeliveries.filter { delivery ->
                dateFormat.format(delivery.deliveryCompletedAt) == selectedDateStr
            }.toMutableList()
            Log.d(TAG, "📅 Filtering by date: $selectedDateStr - Found ${filtered.size} deliveries")
            filtered
        } else {
            // Copied so the result never aliases the backing list that a reload clears.
            val all = allDeliveries.toMutableList()
            Log.d(TAG, "📅 Showing all dates - Found ${all.size} deliveries")
            all
        }
        
        // Then filter by search query
        val finalFilteredDeliveries = if (searchQuery.isEmpty()) {
            dateFilteredDeliveries
        } else {
            dateFilteredDeliveries.filter { delivery ->
                delivery.orderNumber.contains(searchQuery, ignoreCase = true) ||
                delivery.deliverTo.contains(searchQuery, ignoreCase = true) ||
                delivery.address.contains(searchQuery, ignoreCase = true) ||
                delivery.documentName.contains(searchQuery, ignoreCase = true)
            }
        }
        
        // Convert to Delivery model for adapter
        val deliveryList = finalFilteredDeliveries.map { it.toDelivery() }
        
        deliveryAdapter.updateDeliveries(deliveryList)
        // The total is the whole unfiltered list, not the date-filtered subset, so the label
        // compares the visible count against everything loaded.
        updateTotalCount(deliveryList.size, allDeliveries.size)
        
        Log.d(TAG, "🔍 Applied filters - Search: '$searchQuery', Date: ${selectedDate?.let { displayDateFormat.format(it) } ?: "All"}, Results: ${deliveryList.size}")
    }

    // Update total count display
    internal fun updateTotalCount(filteredCount: Int, totalCount: Int) {
        // For example, 3 visible out of 10 loaded gives "3 of 10 found", while 10 of 10 gives "10
        // found", as does 0 of 0.
        if (filteredCount == totalCount) {
            totalCountText.text = "$totalCount found"
        } else {
            totalCountText.text = "$filteredCount of $totalCount found"
        }
    }

    // Setup date filter spinner and picker button
    private fun setupDateFilter() {
        // Set current date as default
        selectedDate = Date()
        
        // Setup spinner with date options
        val dateOptions = arrayOf("All Dates", "Today", "Select Date")
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, dateOptions)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dateFilterSpinner.adapter = adapter
        
        // Set default selection to Today
        dateFilterSpinner.setSelection(1)
        
        // Spinner selection listener
        dateFilterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> { // All Dates
                        selectedDate = null
                        // Cleared so that a later move to "Select Date" opens the picker again.
                        datePicked = false
                        datePickerButton.text = "All Dates"
                        applyFilters()
                    }
                    1 -> { // Today
                        selectedDate = Date()
                        datePicked = false
                        datePickerButton.text = "Today"
                        applyFilters()
                    }
                    2 -> { // Select Date
                        // Opens the picker only when the user moves the spinner here. The move the
                        // picker callback makes itself after a pick is skipped because datePicked
                        // is already true.
                        if (!datePicked) showDatePicker()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        
        // Date picker button click listener
        datePickerButton.setOnClickListener {
            showDatePicker()
        }
    }
    
    private fun showDatePicker() {
        // The picker starts on the current filter day, or on today when the filter is "All Dates".
        val calendar = Calendar.getInstance()
        if (selectedDate != null) {
            calendar.time = selectedDate!!
        }
        
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val newCalendar = Calendar.getInstance()
                // The month from the dialog is zero-based, the same as Calendar expects, so it is
                // passed unchanged. The time-of-day fields keep the current time, which does not
                // matter because only the day is compared.
                newCalendar.set(year, month, dayOfMonth)
                selectedDate = newCalendar.time
                
                datePickerButton.text = displayDateFormat.format(selectedDate!!)
                // Set before setSelection so the spinner listener sees the flag and does not open
                // a second picker.
                datePicked = true
                dateFilterSpinner.setSelection(2) // Set to "Select Date" option
                
                // Called here because moving the spinner to position 2 does not apply the filter
                // by itself.
                applyFilters()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    internal fun updateEmptyState(isEmpty: Boolean) {
        // Views are looked up from the fragment root on each call, and the null-safe calls make
        // this a no-op once the view is gone.
        val rootView = view
        val emptyState = rootView?.findViewById<View>(R.id.emptyStateHistory)
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.historyRecyclerView)
        if (isEmpty) {
            emptyState?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            emptyState?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    private fun toggleEmptyState(emptyState: View) {
        // Decides only from the adapter's current item count, so the empty view shows whenever the
        // filters leave no rows.
        updateEmptyState(deliveryAdapter.itemCount == 0)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        cacheCollectionJob?.cancel()
    }
}
