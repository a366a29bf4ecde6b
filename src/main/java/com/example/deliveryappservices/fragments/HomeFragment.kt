/*
 * Shows a delivery rider's dashboard: a name greeting, counts of pending, in-transit, deferred,
 * delivered and total deliveries, a card that opens the map when anything is in transit, and a
 * one-time splash dialog. The counts come from loadDeliveryDataFromLocalDatabase, which runs
 * database queries on the IO dispatcher and then switches to the main thread to write the views.
 * Three entry points start that load: the first load in onViewCreated, refreshDashboardData (used
 * by onResume, pull-to-refresh, the spinner and the date picker), and the date filter callbacks.
 * The signed-in rider is found by reading "userEmail" from the "LoginPrefs" preferences each time.
 * The shared state selectedDate decides the query: null means all dates, and any other value means
 * that one day.
 */
package com.example.deliveryappservices.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.deliveryappservices.MapsActivity
import com.example.deliveryappservices.R
import com.example.deliveryappservices.database.DeliveryHistoryDao
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.LocalAuthDao
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment holding the dashboard; the date filter state lives here and is read on every load.
 */
class HomeFragment : Fragment() {
    
    /**
     * Used only to look up the rider's display name by email.
     */
    private lateinit var localAuthDao: LocalAuthDao
    private lateinit var deliveryHistoryDao: DeliveryHistoryDao
    private lateinit var dateFilterSpinner: Spinner
    private lateinit var datePickerButton: Button
    /**
     * Null means "All Dates". Otherwise only the calendar day is used, through dateFormat, and the
     * time of day is ignored. setupDateFilter sets it to today before the first load.
     */
    internal var selectedDate: Date? = null
    // True while "Select Date" stands for a date already picked, so the spinner moving there opens
    // no second picker.
    private var datePicked = false
    /**
     * Holds at most one splash dialog at a time. It is set back to null whenever the dialog is
     * dismissed, so later dismiss calls do nothing.
     */
    private var dashboardSplashDialog: Dialog? = null
    /**
     * "yyyy-MM-dd" strings are what the date queries receive and what the "is it today" checks
     * compare. Each read gives a new formatter, so loads on IO threads never share one.
     */
    internal val dateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * "MMM dd, yyyy" text for the date button and for the section title of a day other than today;
     * each read builds a new formatter.
     */
    internal val displayDateFormat get() = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Initialize local database
        val database = DeliveryHistoryDatabase.getInstance(requireContext())
        // Both DAOs come from the same shared database instance returned by getInstance.
        localAuthDao = database.localAuthDao()
        deliveryHistoryDao = database.deliveryHistoryDao()
        
        // Setup toolbar
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        // The toolbar lookup is null-checked, so a layout without a toolbar just skips the back
        // handling.
        toolbar?.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        
        // These views are found once here and passed down as parameters; refreshDashboardData
        // looks the same ids up again on each call.
        val riderNameText = view.findViewById<TextView>(R.id.riderNameText)
        val availableDeliveriesCount = view.findViewById<TextView>(R.id.availableDeliveriesCount)
        val pendingDeliveriesCount = view.findViewById<TextView>(R.id.pendingDeliveriesCount)
        val inTransitDeliveriesCount = view.findViewById<TextView>(R.id.inTransitDeliveriesCount)
        val completedDeliveriesCount = view.findViewById<TextView>(R.id.completedDeliveriesCount)
        val deferredDeliveriesCount = view.findViewById<TextView>(R.id.deferredDeliveriesCount)
        val todayDeliveriesCount = view.findViewById<TextView>(R.id.todayDeliveriesCount)
        val todaySectionTitle = view.findViewById<TextView>(R.id.todaySectionTitle)
        val todayDeliveriesLabel = view.findViewById<TextView>(R.id.todayDeliveriesLabel)
        dateFilterSpinner = view.findViewById(R.id.dateFilterSpinner)
        datePickerButton = view.findViewById(R.id.datePickerButton)
        val deliveryInTransitCard = view.findViewById<MaterialCardView>(R.id.deliveryInTransitCard)
        val deliveryInTransitText = view.findViewById<TextView>(R.id.deliveryInTransitText)
        val versionText = view.findViewById<TextView>(R.id.versionText)
        
        // Get actual version from PackageManager and display it
        try {
            // Flag 0 asks for basic package info; only versionName is read, and it is shown with a
            // leading "V".
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            val versionName = packageInfo.versionName
            versionText.text = "V$versionName"
            Log.d("HomeFragment", "App version: $versionName")
        } catch (e: PackageManager.NameNotFoundException) {
            // Fallback if package info cannot be retrieved
            versionText.text = "V3.4"
            // On NameNotFoundException the fixed fallback text above is shown instead of the real
            // version.
            Log.e("HomeFragment", "Could not get version info: ${e.message}")
        }
        
        // Debug: Check if views are found
        if (deliveryInTransitCard == null) {
            // The lookups are only logged; the code after this still uses the null-safe call on
            // the card before adding listeners.
            Log.e("HomeFragment", "deliveryInTransitCard is null!")
        } else {
            Log.d("HomeFragment", "deliveryInTransitCard found successfully")
        }
        
        if (deliveryInTransitText == null) {
            Log.e("HomeFragment", "deliveryInTransitText is null!")
        } else {
            Log.d("HomeFragment", "deliveryInTransitText found successfully")
        }
        
        // Set click listener for recent delivery card with immediate visual feedback
        deliveryInTransitCard?.setOnClickListener {
            // IMMEDIATE visual feedback first
            Toast.makeText(requireContext(), "Card clicked! Opening map...", Toast.LENGTH_SHORT).show()
            // The card is tinted at once as feedback. handleInTransitDeliveryClick restores the
            // in-transit container color on each of its paths, and so does the catch here.
            deliveryInTransitCard.setCardBackgroundColor(Color.parseColor("#FFE0E0"))
            
            // Only errors thrown while starting the coroutine reach this catch. Failures inside it
            // are caught by handleInTransitDeliveryClick, which shows its own toast and resets the
            // color.
            try {
                // Open the in-transit delivery
                handleInTransitDeliveryClick(deliveryInTransitCard)
            } catch (e: Exception) {
                // Show error if navigation fails
                Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_LONG).show()
                Log.e("HomeFragment", "Error navigating to MapsActivity", e)
                // Reset color on error
                deliveryInTransitCard.setCardBackgroundColor(requireContext().getColor(R.color.status_in_transit_container))
            }
        }
        
        // Add long click listener for testing
        deliveryInTransitCard?.setOnLongClickListener {
            // Returning true consumes the long press, so the normal click listener does not also
            // fire.
            Toast.makeText(requireContext(), "Long press detected! Card is clickable.", Toast.LENGTH_SHORT).show()
            true
        }
        
        // Load user name from local database
        loadUserNameFromLocalDatabase(riderNameText)
        
        // Setup pull-to-refresh
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The indicator is turned off right after the load starts, because the refresh is
        // asynchronous and signals nothing when it finishes. The spinner therefore stops before
        // the new counts appear.
        swipeRefreshLayout.setOnRefreshListener {
            Log.d("HomeFragment", "🔄 Pull-to-refresh triggered")
            refreshDashboardData()
            swipeRefreshLayout.isRefreshing = false
        }
        
        // Setup date filter
        setupDateFilter()
        
        // Load user email from preferences and fetch delivery data
        loadUserEmailAndDeliveryData(availableDeliveriesCount, pendingDeliveriesCount, inTransitDeliveriesCount, completedDeliveriesCount, deferredDeliveriesCount, todayDeliveriesCount, deliveryInTransitCard, deliveryInTransitText, todaySectionTitle, todayDeliveriesLabel)
        
        // Show splash screen for dashboard
        showDashboardSplashScreen()
    }
    
    /**
     * onResume follows onViewCreated, so on first display the counts load twice: once from
     * loadUserEmailAndDeliveryData and once from here.
     */
    override fun onResume() {
        super.onResume()
        // Auto-refresh dashboard data when fragment becomes visible
        Log.d("HomeFragment", "🔄 Dashboard auto-refresh triggered")
        refreshDashboardData()
    }
    
    /**
     * Refresh dashboard data from database
     */
    private fun refreshDashboardData() {
        // With no stored email nothing is loaded, and the views keep whatever values they last
        // showed.
        val prefs = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
        val userEmail = prefs.getString("userEmail", null)
        
        if (userEmail != null) {
            // requireView throws if the fragment has no view. The callers are lifecycle, swipe,
            // spinner and picker callbacks, which fire while the view exists.
            val view = requireView()
            val availableDeliveriesCount = view.findViewById<TextView>(R.id.availableDeliveriesCount)
            val pendingDeliveriesCount = view.findViewById<TextView>(R.id.pendingDeliveriesCount)
            val inTransitDeliveriesCount = view.findViewById<TextView>(R.id.inTransitDeliveriesCount)
            val completedDeliveriesCount = view.findViewById<TextView>(R.id.completedDeliveriesCount)
            val deferredDeliveriesCount = view.findViewById<TextView>(R.id.deferredDeliveriesCount)
            val todayDeliveriesCount = view.findViewById<TextView>(R.id.todayDeliveriesCount)
            val deliveryInTransitCard = view.findViewById<MaterialCardView>(R.id.deliveryInTransitCard)
            val deliveryInTransitText = view.findViewById<TextView>(R.id.deliveryInTransitText)
            val todaySectionTitle = view.findViewById<TextView>(R.id.todaySectionTitle)
            val todayDeliveriesLabel = view.findViewById<TextView>(R.id.todayDeliveriesLabel)
            
            // Each call starts a separate coroutine on the IO dispatcher, because
            // loadDeliveryDataFromLocalDatabase is a suspend function that queries the database
            // before switching to Main.
            CoroutineScope(Dispatchers.IO).launch {
                loadDeliveryDataFromLocalDatabase(
                    userEmail,
                    availableDeliveriesCount,
                    pendingDeliveriesCount,
                    inTransitDeliveriesCount,
                    completedDeliveriesCount,
                    deferredDeliveriesCount,
                    todayDeliveriesCount,
                    deliveryInTransitCard,
                    deliveryInTransitText,
                    todaySectionTitle,
                    todayDeliveriesLabel
                )
            }
        }
    }
    
    /**
     * Shows "Rider" in four cases: no stored email, no matching user, a user whose name is null,
     * or any exception during the lookup. The view is only written on the main thread.
     */
    private fun loadUserNameFromLocalDatabase(riderNameText: TextView) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val prefs = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                val userEmail = prefs.getString("userEmail", null)
                
                if (userEmail != null) {
                    val user = localAuthDao.getUserByEmail(userEmail)
                    
                    withContext(Dispatchers.Main) {
                        riderNameText.text = user?.name ?: "Rider"
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        riderNameText.text = "Rider"
                    }
                }
                
            } catch (e: Exception) {
                Log.e("HomeFragment", "Error loading user name from local database: ${e.message}")
                withContext(Dispatchers.Main) {
                    riderNameText.text = "Rider"
                }
            }
        }
    }
    
    /**
     * Does the same as refreshDashboardData but takes the views already found by onViewCreated.
     * When no email is stored or the read fails, it writes "0" into every count and hides the
     * in-transit card, so the dashboard never stays blank.
     */
    private fun loadUserEmailAndDeliveryData(
        availableDeliveriesCount: TextView,
        pendingDeliveriesCount: TextView,
        inTransitDeliveriesCount: TextView,
        completedDeliveriesCount: TextView,
        deferredDeliveriesCount: TextView,
        todayDeliveriesCount: TextView,
        deliveryInTransitCard: MaterialCardView,
        deliveryInTransitText: TextView,
        todaySectionTitle: TextView,
        todayDeliveriesLabel: TextView
    ) {
        // Load user email from preferences (if available) only on a background thread
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val prefs = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                val userEmail = prefs.getString("userEmail", null)
                if (userEmail != null) {
                    loadDeliveryDataFromLocalDatabase(
                        userEmail,
                        availableDeliveriesCount,
                        pendingDeliveriesCount,
                        inTransitDeliveriesCount,
                        completedDeliveriesCount,
                        deferredDeliveriesCount,
                        todayDeliveriesCount,
                        deliveryInTransitCard,
                        deliveryInTransitText,
                        todaySectionTitle,
                        todayDeliveriesLabel
                    )
                } else {
                    withContext(Dispatchers.Main) {
                        // No signed-in user: show empty counts
                        availableDeliveriesCount.text = "0"
                        pendingDeliveriesCount.text = "0"
                        inTransitDeliveriesCount.text = "0"
                        completedDeliveriesCount.text = "0"
                        deferredDeliveriesCount.text = "0"
                        todayDeliveriesCount.text = "0"
                        deliveryInTransitCard.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                Log.e("HomeFragment", "Error loading delivery data from local database: ${e.message}")
                withContext(Dispatchers.Main) {
                    availableDeliveriesCount.text = "0"
                    pendingDeliveriesCount.text = "0"
                    inTransitDeliveriesCount.text = "0"
                    completedDeliveriesCount.text = "0"
                    deferredDeliveriesCount.text = "0"
                    todayDeliveriesCount.text = "0"
                    deliveryInTransitCard.visibility = View.GONE
                }
            }
        }
    }
    
    /**
     * Must run off the main thread, because the DAO calls happen before the switch to Main. Any
     * exception thrown by a query or the formatting ends in the catch, which zeroes every count
     * and hides the card.
     */
    private suspend fun loadDeliveryDataFromLocalDatabase(
        userEmail: String,
        availableDeliveriesCount: TextView,
        pendingDeliveriesCount: TextView,
        inTransitDeliveriesCount: TextView,
        completedDeliveriesCount: TextView,
        deferredDeliveriesCount: TextView,
        todayDeliveriesCount: TextView,
        deliveryInTransitCard: MaterialCardView,
        deliveryInTransitText: TextView,
        todaySectionTitle: TextView,
        todayDeliveriesLabel: TextView
    ) {
        try {
            // Use the selected date, or today if none is selected
            val filterDate = selectedDate ?: Date()
            // When selectedDate is null, filterDate is now and dateString is today's day string.
            // In that case it only feeds the label comparison, because both queries take their
            // all-dates branch.
            val dateString = dateFormat.format(filterDate)
            
            // Determine label for the filtered date
            val dateLabel = when {
                // dateLabel is used only in the log lines; the section title below repeats the
                // same three-way choice.
                selectedDate == null -> "All Dates"
                dateFormat.format(Date()) == dateString -> "Today"
                else -> displayDateFormat.format(filterDate)
            }
            
            Log.d("HomeFragment", "📊 Loading dashboard data for: $dateLabel ($dateString)")
            
            // Get available deliveries from local database with explicit rider scoping
            val db = DeliveryHistoryDatabase.getInstance(requireContext())
            // The DAOs are fetched again from the database instance here instead of using the
            // deliveryHistoryDao field.
            val availableDeliveryDao = db.availableDeliveryDao()
            val deliveryHistoryDao = db.deliveryHistoryDao()
            // The available query gets dateString with "%" appended, while the delivered query
            // below receives the bare day string.
            val rawAvailableDeliveries = if (selectedDate == null) {
                // All dates for this rider
                availableDeliveryDao.getAvailableDeliveriesForRider(userEmail)
            } else {
                // Specific selected date for this rider
                availableDeliveryDao.getAvailableDeliveriesByDate(userEmail, "$dateString%")
            }
            
            // Get delivered count for the selected date
            // Delivered items come from the delivery history with status "delivered"
            val deliveryHistory = if (selectedDate != null) {
                // Filter by selected date
                deliveryHistoryDao.getDeliveredForRiderByDate(userEmail, dateString)
            } else {
                // Get all delivered
                deliveryHistoryDao.getDeliveredForRider(userEmail)
            }
            
            // Calculate all counts from the available deliveries
            // Available Deliveries = Pending + Deferred + In Transit (ready to deliver)
            val availableDeliveriesTotal = rawAvailableDeliveries.filter { 
                // Counts use exact, lowercase status matches, so any other status, or a different
                // case, is left out of every total. For example, 3 pending, 1 deferred, 2
                // in_transit and 1 with another status give 6 available.
                it.status in listOf("pending", "deferred", "in_transit") 
            }.size
            
            // Each status is counted in its own pass over the same list. Pending, in-transit and
            // deferred always add up to the available total.
            val pendingDeliveriesTotal = rawAvailableDeliveries.filter { it.status == "pending" }.size
            val inTransitDeliveriesTotal = rawAvailableDeliveries.filter { it.status == "in_transit" }.size
            val deferredDeliveriesTotal = rawAvailableDeliveries.filter { it.status == "deferred" }.size
            
            // Delivered comes from the delivery history
            val deliveredDeliveriesTotal = deliveryHistory.filter { it.status == "delivered" }.size
            
            // Total Deliveries = Available (Pending + Deferred + In Transit) + Delivered
            val totalDeliveriesCount = availableDeliveriesTotal + deliveredDeliveriesTotal
            
            Log.d("HomeFragment", "📊 Dashboard Statistics for $dateLabel:")
            Log.d("HomeFragment", "   Available (Pending+Deferred+InTransit): $availableDeliveriesTotal")
            Log.d("HomeFragment", "   Pending: $pendingDeliveriesTotal")
            Log.d("HomeFragment", "   In Transit: $inTransitDeliveriesTotal")
            Log.d("HomeFragment", "   Deferred: $deferredDeliveriesTotal")
            Log.d("HomeFragment", "   Delivered: $deliveredDeliveriesTotal")
            Log.d("HomeFragment", "   Total Deliveries: $totalDeliveriesCount")
            
            // All view writes happen in this Main block. With the example above plus 4 delivered
            // history rows, Total Deliveries shows 10.
            withContext(Dispatchers.Main) {
                // Section title follows the filtered date
                todaySectionTitle.text = when {
                    // "Today" is chosen whenever the selected day equals the current day, whether
                    // it was set by the spinner or picked in the calendar.
                    selectedDate == null -> "All Dates"
                    dateFormat.format(Date()) == dateString -> "Today"
                    else -> displayDateFormat.format(filterDate)
                }
                todayDeliveriesLabel.text = "Total Deliveries"
                availableDeliveriesCount.text = availableDeliveriesTotal.toString()
                pendingDeliveriesCount.text = pendingDeliveriesTotal.toString()
                inTransitDeliveriesCount.text = inTransitDeliveriesTotal.toString()
                // The completed count shows the delivered history rows, not any status from the
                // available list.
                completedDeliveriesCount.text = deliveredDeliveriesTotal.toString()
                deferredDeliveriesCount.text = deferredDeliveriesTotal.toString()
                todayDeliveriesCount.text = totalDeliveriesCount.toString()
                
                // Only show the in-transit card when there is something in transit
                if (inTransitDeliveriesTotal > 0) {
                    // The card text repeats the in-transit count, for example "2 in transit". When
                    // the count is 0 the card is hidden, so it cannot be clicked.
                    deliveryInTransitCard.visibility = View.VISIBLE
                    deliveryInTransitText.text = "$inTransitDeliveriesTotal in transit"
                } else {
                    deliveryInTransitCard.visibility = View.GONE
                }
            }
            
        } catch (e: Exception) {
            Log.e("HomeFragment", "Error loading delivery data from local database: ${e.message}")
            withContext(Dispatchers.Main) {
                availableDeliveriesCount.text = "0"
                pendingDeliveriesCount.text = "0"
                inTransitDeliveriesCount.text = "0"
                completedDeliveriesCount.text = "0"
                deferredDeliveriesCount.text = "0"
                todayDeliveriesCount.text = "0"
                deliveryInTransitCard.visibility = View.GONE
            }
        }
    }
    
    /**
     * Handle click on in-transit delivery card - open the in-transit delivery on the map
     */
    private fun handleInTransitDeliveryClick(deliveryInTransitCard: MaterialCardView) {
        // The email is read on the IO dispatcher, and the activity start and color reset then run
        // on Main. Every branch, including the catch, puts the card back to the in-transit
        // container color.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val prefs = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                val userEmail = prefs.getString("userEmail", null)
                
                if (userEmail != null) {
                    withContext(Dispatchers.Main) {
                        // The Intent carries no extras, so MapsActivity gets nothing from the
                        // dashboard about which delivery to show.
                        startActivity(Intent(requireContext(), MapsActivity::class.java))
                        deliveryInTransitCard.setCardBackgroundColor(requireContext().getColor(R.color.status_in_transit_container))
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "Please sign in first", Toast.LENGTH_SHORT).show()
                        deliveryInTransitCard.setCardBackgroundColor(requireContext().getColor(R.color.status_in_transit_container))
                    }
                }
            } catch (e: Exception) {
                Log.e("HomeFragment", "Error handling in-transit delivery click: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_LONG).show()
                    deliveryInTransitCard.setCardBackgroundColor(requireContext().getColor(R.color.status_in_transit_container))
                }
            }
        }
    }
    
    /**
     * Called only from onViewCreated, so the splash appears again only when the view is recreated,
     * not on a plain resume.
     */
    private fun showDashboardSplashScreen() {
        // Dismiss any existing dialog first
        dashboardSplashDialog?.dismiss()
        
        // The old dialog was dismissed just above, so replacing the reference never leaves an
        // earlier one on screen.
        dashboardSplashDialog = Dialog(requireContext())
        // The window feature has to be requested before setContentView, or the platform rejects
        // the request.
        dashboardSplashDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close the dialog; only the close and "Got it!"
        // buttons below dismiss it.
        dashboardSplashDialog?.setCancelable(false)
        dashboardSplashDialog?.setContentView(R.layout.dialog_dashboard_splash)
        
        // Make dialog background transparent so only the card layout shows
        dashboardSplashDialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // The dialog spans the full screen width and is only as tall as its content.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        
        // Setup close button
        val closeButton = dashboardSplashDialog?.findViewById<ImageView>(R.id.closeButton)
        // Dismissing and clearing the field keeps onPause and onDestroyView from acting on a
        // dialog that is already gone.
        closeButton?.setOnClickListener {
            // Close immediately when X is clicked
            dashboardSplashDialog?.dismiss()
            dashboardSplashDialog = null
        }
        
        // Setup "Got it!" button
        val gotItButton = dashboardSplashDialog?.findViewById<MaterialButton>(R.id.gotItButton)
        gotItButton?.setOnClickListener {
            dashboardSplashDialog?.dismiss()
            dashboardSplashDialog = null
        }
        
        dashboardSplashDialog?.show()
    }
    
    /**
     * Must run before loadUserEmailAndDeliveryData in onViewCreated, because it sets selectedDate
     * to today. Otherwise the first load would cover all dates while the spinner shows "Today".
     */
    private fun setupDateFilter() {
        // Default to "Today" and keep it set
        selectedDate = Date() // Set to today by default
        
        // The array order must match the positions handled in onItemSelected: 0 is all dates, 1 is
        // today, and 2 opens the picker.
        val dateOptions = arrayOf("All Dates", "Today", "Select Date")
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, dateOptions)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dateFilterSpinner.adapter = adapter
        
        // Set "Today" as default selection (position 1)
        dateFilterSpinner.setSelection(1)
        
        // The listener is added after setSelection(1). Any callback the spinner then reports for
        // position 1 just resets selectedDate to today and refreshes.
        dateFilterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions 0 and 1 clear datePicked, so choosing "Select Date" again afterwards
                // opens the picker.
                when (position) {
                    0 -> {
                        // All Dates
                        selectedDate = null
                        datePicked = false
                        datePickerButton.text = "All Dates"
                        refreshDashboardData()
                    }
                    // The date is taken anew on each selection, so choosing "Today" after midnight
                    // moves the filter to the new day.
                    1 -> {
                        // Today - always set to today's date and keep it!
                        selectedDate = Date()
                        datePicked = false
                        datePickerButton.text = "Today"
                        refreshDashboardData()
                    }
                    // When datePicked is true, this position was reached by the picker's own
                    // setSelection(2), so a second picker is not opened.
                    2 -> {
                        // Select Date - show date picker
                        if (!datePicked) showDatePicker()
                    }
                }
            }
            
            // Nothing to undo here: the previous selectedDate stays in force.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        
        // The button always opens the picker, whatever the spinner shows.
        datePickerButton.setOnClickListener {
            showDatePicker()
        }
    }
    
    /**
     * On cancel the listener below never runs, so selectedDate and the counts stay as they were.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        // The picker opens on the filtered day, or on today when the filter is "All Dates" (null).
        selectedDate?.let { calendar.time = it }
        
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val cal = Calendar.getInstance()
                // Month is zero-based, as the picker reports it. The time of day stays at the
                // current time, which the day-string formatting then drops.
                cal.set(year, month, dayOfMonth)
                selectedDate = cal.time
                // selectedDate was assigned on the line above, so it is non-null here.
                datePickerButton.text = displayDateFormat.format(selectedDate!!)
                // datePicked is set before setSelection so that the spinner callback it may
                // trigger skips opening the picker again.
                datePicked = true
                dateFilterSpinner.setSelection(2) // Select "Select Date" option
                // The new day is loaded through refreshDashboardData, which reads selectedDate
                // again inside the load.
                refreshDashboardData()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }
    
    /**
     * Closing the splash when the fragment pauses keeps the dialog from staying on screen over
     * another screen; it is not shown again on resume.
     */
    override fun onPause() {
        super.onPause()
        dashboardSplashDialog?.dismiss()
        dashboardSplashDialog = null
    }
    
    /**
     * Cleared again here for the case where the view is destroyed while a dialog is still held.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dashboardSplashDialog?.dismiss()
        dashboardSplashDialog = null
    }
}
