/*
 * Shows delivery counts for the rider whose email is stored under userEmail in the LoginPrefs
 * shared preferences, filtered by a year and month picked in two spinners. onViewCreated binds the
 * views and starts the first load. The generate button, pull-to-refresh and being shown again
 * after a hide all go through generateReport, which runs loadDeliveryDataFromLocalDatabase on the
 * IO dispatcher. That loader filters available deliveries by the text of createdDateTime and
 * delivered ones by the deliveryCompletedAt timestamp, counts them per status and hands the totals
 * to the main thread. The card builders share selectedYear, selectedMonth and the two report
 * containers; each clears its container and then adds one inflated card per month or day that has
 * deliveries.
 */
package com.example.deliveryappservices.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.deliveryappservices.R
import com.example.deliveryappservices.database.AvailableDeliveryDao
import com.example.deliveryappservices.database.DeliveryHistoryDao
import com.example.deliveryappservices.database.DeliveryHistoryDatabase
import com.example.deliveryappservices.database.LocalAuthDao
import com.google.android.material.appbar.MaterialToolbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onViewCreated must run before any report method, because the lateinit spinners, button and
 * report containers are only assigned there; touching them earlier throws
 * UninitializedPropertyAccessException.
 */
class ReportsFragment : Fragment() {

    private lateinit var localAuthDao: LocalAuthDao
    private lateinit var deliveryHistoryDao: DeliveryHistoryDao

    // Filter UI components
    private lateinit var yearSpinner: Spinner
    private lateinit var monthSpinner: Spinner
    private lateinit var generateReportButton: Button

    /**
     * Filter state read by every loader and card builder. Only the spinner listeners change it,
     * and a change does not reload anything by itself; the new value is used on the next generate,
     * refresh or show.
     */
    var selectedYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Holds 1 to 12 for a single month, or 0 for the whole year once the spinner's "All Months"
     * entry is picked. Because the spinner position is stored as is, the value always lines up
     * with the list index.
     */
    var selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1 // Calendar.JANUARY is 0

    // Date formatters
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val displayDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reports, container, false)
    }
    
    /**
     * Wires the views, then starts the first load. The load is the last call here because the
     * report containers and spinners it relies on must already be bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("ReportsFragment", "📊 ReportsFragment loaded")
        
        // Initialize database
        val database = DeliveryHistoryDatabase.getInstance(requireContext())
        localAuthDao = database.localAuthDao()
        deliveryHistoryDao = database.deliveryHistoryDao()

        // Back button handling
        val toolbar: MaterialToolbar? = view.findViewById(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val availableDeliveriesCount = view.findViewById<TextView>(R.id.availableDeliveriesCount)
        val pendingDeliveriesCount = view.findViewById<TextView>(R.id.pendingDeliveriesCount)
        val inTransitDeliveriesCount = view.findViewById<TextView>(R.id.inTransitDeliveriesCount)
        val completedDeliveriesCount = view.findViewById<TextView>(R.id.completedDeliveriesCount)
        val deferredDeliveriesCount = view.findViewById<TextView>(R.id.deferredDeliveriesCount)
        val totalDeliveriesCount = view.findViewById<TextView>(R.id.totalDeliveriesCount)

        // Section title for reports summary card
        val reportsSectionTitle = view.findViewById<TextView>(R.id.reportsSectionTitle)
        val reportsDeliveriesLabel = view.findViewById<TextView>(R.id.reportsDeliveriesLabel)

        // Initialize filter UI components
        yearSpinner = view.findViewById(R.id.yearSpinner)
        monthSpinner = view.findViewById(R.id.monthSpinner)
        generateReportButton = view.findViewById(R.id.generateReportButton)

        // Initialize monthly report section views
        monthlyReportSectionTitle = view.findViewById(R.id.monthlyReportSectionTitle)
        // The containers are bound before the first load at the end of this method, since card
        // generation clears and fills them.
        monthlyReportContainer = view.findViewById(R.id.monthlyReportContainer)

        // Initialize daily report section views
        dailyReportSectionTitle = view.findViewById(R.id.dailyReportSectionTitle)
        dailyReportContainer = view.findViewById(R.id.dailyReportContainer)

        // Get version info dynamically
        val versionText: TextView = view.findViewById(R.id.versionText)
        // Reads versionName from the package manager for the footer label. If the lookup throws
        // NameNotFoundException, a fixed label is shown instead and the error is logged.
        try {
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            val versionName = packageInfo.versionName
            versionText.text = "V$versionName"
            Log.d("ReportsFragment", "App version: $versionName")
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("ReportsFragment", "Could not get version info: ${e.message}")
            versionText.text = "V3.4" // Fallback version
        }

        // Pull-to-refresh setup
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // generateReport only launches a coroutine and returns, so the refresh indicator is
        // cleared as soon as the load starts, not when the new counts appear.
        swipeRefreshLayout.setOnRefreshListener {
            Log.d("ReportsFragment", "🔄 Pull-to-refresh triggered")
            generateReport()
            swipeRefreshLayout.isRefreshing = false
        }

        // Setup spinners
        setupYearSpinner()
        // setupMonthSpinner also resets selectedMonth to the current month, so any month picked
        // earlier is dropped each time the view is rebuilt.
        setupMonthSpinner()
        
        // Setup generate button
        generateReportButton.setOnClickListener {
            // Reloads with whatever the two spinners hold at the moment of the tap.
            generateReport()
        }

        // Load user email and delivery data from local database
        loadUserEmailAndDeliveryData(availableDeliveriesCount, pendingDeliveriesCount, inTransitDeliveriesCount, completedDeliveriesCount, deferredDeliveriesCount, totalDeliveriesCount, reportsSectionTitle, reportsDeliveriesLabel)
    }

    /**
     * Bound in onViewCreated and written by the card builders on the main thread. The section
     * titles are bound but never changed in the code shown here.
     */
    internal lateinit var dailyReportSectionTitle: TextView
    internal lateinit var dailyReportContainer: LinearLayout
    internal lateinit var monthlyReportSectionTitle: TextView
    internal lateinit var monthlyReportContainer: LinearLayout

    // Data class for daily report data
    data class DailyReportData(
        val day: Int,
        var availableCount: Int = 0,
        var pendingCount: Int = 0,
        var inTransitCount: Int = 0,
        var deferredCount: Int = 0,
        var deliveredCount: Int = 0
    )

    // Returning to the Reports tab creates the view again, and onViewCreated loads the report; a
    // second start here would run the card generation twice and double the cards.
    override fun onResume() {
        super.onResume()
        Log.d("ReportsFragment", "🔄 Reports resumed")
    }

    // Handle when fragment becomes visible
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This callback fires only for show and hide fragment transactions. Each reveal
        // regenerates the report with the current spinner values.
        if (!hidden) {
            // Fragment became visible, refresh data
            Log.d("ReportsFragment", "🔄 Reports fragment became visible - refreshing data")
            generateReport()
        }
    }

    /**
     * Unlike the first load, this path re-reads the email itself and looks the count views up
     * again, since onViewCreated kept them only as locals.
     */
    private fun generateReport() {
        Log.d("ReportsFragment", "📊 Generate Button Clicked!")
        Log.d("ReportsFragment", "📊 Generating reports for Year: $selectedYear, Month: $selectedMonth")

        // Get user email from SharedPreferences
        val sharedPref = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
        // When no email is stored, the method returns quietly and the old counts stay on screen;
        // no "No user email found" message is shown here.
        val userEmail = sharedPref.getString("userEmail", null)

        if (userEmail != null) {
            // Get current view references
            val view = requireView()
            // requireView throws if the view has not been created yet or has already been
            // destroyed.
            val availableDeliveriesCount = view.findViewById<TextView>(R.id.availableDeliveriesCount)
            val pendingDeliveriesCount = view.findViewById<TextView>(R.id.pendingDeliveriesCount)
            val inTransitDeliveriesCount = view.findViewById<TextView>(R.id.inTransitDeliveriesCount)
            val completedDeliveriesCount = view.findViewById<TextView>(R.id.completedDeliveriesCount)
            val deferredDeliveriesCount = view.findViewById<TextView>(R.id.deferredDeliveriesCount)
            val totalDeliveriesCount = view.findViewById<TextView>(R.id.totalDeliveriesCount)
            val reportsSectionTitle = view.findViewById<TextView>(R.id.reportsSectionTitle)
            val reportsDeliveriesLabel = view.findViewById<TextView>(R.id.reportsDeliveriesLabel)

            // Regenerate report with current filter values on background thread
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // The coroutine lives in the view lifecycle scope, so it is cancelled when the
                // view is destroyed. The loader switches to Main itself before it writes to any
                // view.
                loadDeliveryDataFromLocalDatabase(userEmail, availableDeliveriesCount, pendingDeliveriesCount, inTransitDeliveriesCount, completedDeliveriesCount, deferredDeliveriesCount, totalDeliveriesCount, reportsSectionTitle, reportsDeliveriesLabel)
            }
        }
    }

    /**
     * Used only for the first load. It differs from generateReport by writing zeros and a message
     * when there is no email, and by catching failures that happen before the loader runs.
     */
    private fun loadUserEmailAndDeliveryData(availableDeliveriesCount: TextView, pendingDeliveriesCount: TextView, inTransitDeliveriesCount: TextView, completedDeliveriesCount: TextView, deferredDeliveriesCount: TextView, totalDeliveriesCount: TextView, reportsSectionTitle: TextView, reportsDeliveriesLabel: TextView) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Try to get email from SharedPreferences
                val sharedPref = requireContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
                // SharedPreferences are read inside the IO coroutine, so the first access to the
                // preferences file happens off the main thread.
                val userEmail = sharedPref.getString("userEmail", null)

                if (userEmail != null) {
                    // Load delivery data for the specific user
                    loadDeliveryDataFromLocalDatabase(userEmail, availableDeliveriesCount, pendingDeliveriesCount, inTransitDeliveriesCount, completedDeliveriesCount, deferredDeliveriesCount, totalDeliveriesCount, reportsSectionTitle, reportsDeliveriesLabel)
                } else {
                    // If no email found, show appropriate message on main thread
                    withContext(Dispatchers.Main) {
                        // The view writes are wrapped in withContext(Main) because this block runs
                        // on the IO dispatcher.
                        availableDeliveriesCount.text = "0"
                        pendingDeliveriesCount.text = "0"
                        inTransitDeliveriesCount.text = "0"
                        completedDeliveriesCount.text = "0"
                        deferredDeliveriesCount.text = "0"
                        totalDeliveriesCount.text = "0"
                        reportsSectionTitle.text = "Reports"
                        reportsDeliveriesLabel.text = "No user email found"
                    }
                }
            } catch (e: Exception) {
                // The loader catches its own errors, so this catch handles failures in
                // requireContext or the preferences read.
                Log.e("ReportsFragment", "Error loading delivery data from local database: ${e.message}")
                withContext(Dispatchers.Main) {
                    showLoadErrorAndDefaultCounts(this@ReportsFragment, e, availableDeliveriesCount, pendingDeliveriesCount, inTransitDeliveriesCount, completedDeliveriesCount, deferredDeliveriesCount, totalDeliveriesCount, reportsSectionTitle, reportsDeliveriesLabel)
                }
            }
        }
    }

    /**
     * Suspends and runs the DAO calls on the caller's dispatcher, while UI writes switch to Main.
     * Any exception resets every count to zero and shows the message in a toast.
     */
    private suspend fun loadDeliveryDataFromLocalDatabase(userEmail: String, availableDeliveriesCount: TextView, pendingDeliveriesCount: TextView, inTransitDeliveriesCount: TextView, completedDeliveriesCount: TextView, deferredDeliveriesCount: TextView, totalDeliveriesCount: TextView, reportsSectionTitle: TextView, reportsDeliveriesLabel: TextView) {
        // Runs the DAO calls on whichever dispatcher the caller chose; both callers launch it on
        // IO.
        try {
            Log.d("ReportsFragment", "📊 Loading reports data for Year: $selectedYear, Month: $selectedMonth")

            // Get data from database
            val database = DeliveryHistoryDatabase.getInstance(requireContext())
            // The DAOs are fetched here rather than taken from the fields, and they are passed on
            // to showDeliveryData for card generation.
            val availableDeliveryDao = database.availableDeliveryDao()
            val deliveryHistoryDao = database.deliveryHistoryDao()

            // Get available deliveries by date filter
            val availableDeliveries = if (selectedMonth == 0) {
                // Year only - get all deliveries for the year
                availableDeliveryDao.getAvailableDeliveriesForRider(userEmail)
                    .filter { it.createdDateTime.startsWith(selectedYear.toString()) }
            } else {
                // Specific month - create date pattern
                val datePattern = String.format("%04d-%02d", selectedYear, selectedMonth)
                // Available deliveries are matched on the text of createdDateTime. With a year,
                // only its leading digits must match. With a month, the prefix is the four-digit
                // year, a dash and the two-digit month (month 3 gives "-03" after the year), sent
                // to the DAO with a trailing %.
                availableDeliveryDao.getAvailableDeliveriesByDate(userEmail, "$datePattern%")
            }

            // Get delivered deliveries by date filter
            val deliveredDeliveries = deliveryHistoryDao.getDeliveredForRider(userEmail)
                .filter { deliveredDelivery ->
                    val calendar = Calendar.getInstance()
                    // Delivered deliveries are matched by turning deliveryCompletedAt milliseconds
                    // into calendar fields in the device's default time zone. A delivery completed
                    // near midnight can therefore fall into a neighbouring month, compared with a
                    // text match.
                    calendar.time = Date(deliveredDelivery.deliveryCompletedAt)
                    
                    // With selectedMonth 0 only the year must match. Otherwise the zero-based
                    // Calendar.MONTH is shifted by one to compare with the 1-based filter.
                    if (selectedMonth == 0) {
                        // Year only
                        calendar.get(Calendar.YEAR) == selectedYear
                    } else {
                        // Specific month
                        calendar.get(Calendar.YEAR) == selectedYear &&
                        calendar.get(Calendar.MONTH) + 1 == selectedMonth // Calendar.JANUARY is 0
                    }
                }

            // Calculate counts
            val availableCount = availableDeliveries.count { it.status in listOf("pending", "deferred", "in_transit") }
            // availableCount adds the three statuses together. A delivery with any other status is
            // counted in none of these totals. For example, 2 pending, 1 deferred and 1 in_transit
            // give 4 available.
            val pendingCount = availableDeliveries.count { it.status == "pending" }
            val inTransitCount = availableDeliveries.count { it.status == "in_transit" }
            val deferredCount = availableDeliveries.count { it.status == "deferred" }
            val deliveredCount = deliveredDeliveries.size
            // Continuing the example, 4 available plus 3 delivered gives a total of 7.
            val totalDeliveries = availableCount + deliveredCount

            Log.d("ReportsFragment", "📊 Reports Statistics for Year: $selectedYear, Month: $selectedMonth:")
            Log.d("ReportsFragment", "   Available (Pending+Deferred+InTransit): $availableCount")
            Log.d("ReportsFragment", "   Pending: $pendingCount")
            Log.d("ReportsFragment", "   In Transit: $inTransitCount")
            Log.d("ReportsFragment", "   Deferred: $deferredCount")
            Log.d("ReportsFragment", "   Delivered: $deliveredCount")
            Log.d("ReportsFragment", "   Total Deliveries: $totalDeliveries")

            // Update UI on main thread: the counts, then monthly cards for a whole year or daily
            // cards for a single month
            withContext(Dispatchers.Main) {
                showDeliveryData(reportsSectionTitle, reportsDeliveriesLabel, availableDeliveriesCount, availableCount, pendingDeliveriesCount, pendingCount, inTransitDeliveriesCount, inTransitCount, completedDeliveriesCount, deliveredCount, deferredDeliveriesCount, deferredCount, totalDeliveriesCount, totalDeliveries, userEmail, availableDeliveryDao, deliveryHistoryDao)
            }

        } catch (e: Exception) {
            // Catches failures from the DAO calls, the filtering or the UI update, and resets the
            // counts on the main thread.
            Log.e("ReportsFragment", "Error loading delivery data from local database: ${e.message}")
            withContext(Dispatchers.Main) {
                showLoadErrorAndDefaultCounts(this@ReportsFragment, e, availableDeliveriesCount, pendingDeliveriesCount, inTransitDeliveriesCount, completedDeliveriesCount, deferredDeliveriesCount, totalDeliveriesCount, reportsSectionTitle, reportsDeliveriesLabel)
            }
        }
    }

    /**
     * Lists five years centred on the current one and preselects it.
     */
    private fun setupYearSpinner() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // For current year Y the list is Y-2, Y-1, Y, Y+1, Y+2. Reports older than two years back
        // cannot be picked.
        val years = (currentYear - 2..currentYear + 2).toList()
        val yearStrings = years.map { it.toString() }
        
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, yearStrings)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        yearSpinner.adapter = adapter
        
        // Set current year as default
        val currentYearIndex = years.indexOf(currentYear)
        // With this range the current year always sits at index 2.
        yearSpinner.setSelection(currentYearIndex)
        
        yearSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position maps straight back through the same years list that fed the
                // adapter.
                selectedYear = years[position]
                Log.d("ReportsFragment", "Selected Year: $selectedYear")
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Position 0 is "All Months" and positions 1 to 12 are the months, so a spinner position
     * equals the month number used by the filters.
     */
    private fun setupMonthSpinner() {
        val months = arrayOf(
            "All Months", "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"
        )
        
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, months)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        monthSpinner.adapter = adapter
        
        // Set current month as default
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3, which is the "March" entry at
        // position 3.
        monthSpinner.setSelection(currentMonth)
        
        // Update selectedMonth to match the spinner position
        selectedMonth = currentMonth
        
        monthSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Picking "All Months" stores 0, which switches the loader to the whole-year
                // filter.
                selectedMonth = position // 0 = All Months, 1-12 = Jan-Dec
                Log.d("ReportsFragment", "Selected Month: $selectedMonth")
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * The empty first entry lets a 1-based month index the array directly.
     */
    fun getMonthName(month: Int): String {
        val months = arrayOf(
            "", "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"
        )
        // For example, getMonthName(3) returns "March", while 0 or 13 returns "Unknown".
        return if (month in 1..12) months[month] else "Unknown"
    }

    /**
     * Builds up to twelve monthly cards for selectedYear. The DAO calls run on the caller's
     * dispatcher, and each view change switches to Main.
     */
    suspend fun generateMonthlyReportCards(userEmail: String, availableDeliveryDao: AvailableDeliveryDao, deliveryHistoryDao: DeliveryHistoryDao) {
        try {
            Log.d("ReportsFragment", "📊 Generating monthly report cards for year: $selectedYear")

            // Clear existing monthly cards on main thread
            withContext(Dispatchers.Main) {
                // The container is cleared first so that a new run replaces the previous cards
                // instead of adding to them.
                monthlyReportContainer.removeAllViews()
            }

            // Generate report cards for each month of the selected year (1-12)
            for (month in 1..12) {
                // Builds the same year-month text prefix as the loader, for example "-07" after
                // the year for July, so each month's counts match the single-month filter.
                val datePattern = String.format("%04d-%02d", selectedYear, month)

                // Get available deliveries for this month
                val availableDeliveries = availableDeliveryDao.getAvailableDeliveriesByDate(userEmail, "$datePattern%")

                // Get delivered deliveries for this month
                val deliveredDeliveries = deliveryHistoryDao.getDeliveredForRider(userEmail)
                    .filter { deliveredDelivery ->
                        val calendar = Calendar.getInstance()
                        // The full delivered list is read again on every pass of the loop and then
                        // narrowed to this month by timestamp.
                        calendar.time = Date(deliveredDelivery.deliveryCompletedAt)
                        calendar.get(Calendar.YEAR) == selectedYear &&
                        calendar.get(Calendar.MONTH) + 1 == month
                    }

                // Calculate counts for this month
                val availableCount = availableDeliveries.count { it.status in listOf("pending", "deferred", "in_transit") }
                val pendingCount = availableDeliveries.count { it.status == "pending" }
                val inTransitCount = availableDeliveries.count { it.status == "in_transit" }
                val deferredCount = availableDeliveries.count { it.status == "deferred" }
                val deliveredCount = deliveredDeliveries.size
                // Uses the same counting rules as the loader, so a month card's total equals that
                // month's total in the summary.
                val monthTotal = availableCount + deliveredCount

                Log.d("ReportsFragment", "📊 Month $month ($datePattern): Available=$availableCount, Pending=$pendingCount, InTransit=$inTransitCount, Deferred=$deferredCount, Delivered=$deliveredCount, Total=$monthTotal")

                // Only create report card if there are deliveries for this month
                if (monthTotal > 0) {
                    // Months with a zero total get no card. If only February and May have
                    // deliveries, exactly two cards appear, in that order.
                    withContext(Dispatchers.Main) {
                        createMonthlyReportCard(month, availableCount, pendingCount, inTransitCount, deferredCount, deliveredCount, monthTotal)
                    }
                }
            }

            Log.d("ReportsFragment", "📊 Monthly report cards generation completed")

        } catch (e: Exception) {
            // On an error the loop stops; cards already added for earlier months stay in the
            // container.
            Log.e("ReportsFragment", "Error generating monthly report cards: ${e.message}")
        }
    }


    /**
     * Touches views, so it must be called on the main thread, as both callers do through
     * withContext(Main).
     */
    fun createMonthlyReportCard(month: Int, availableCount: Int, pendingCount: Int, inTransitCount: Int, deferredCount: Int, deliveredCount: Int, monthTotal: Int) {
        try {
            val inflater = LayoutInflater.from(requireContext())
            // The container is passed only so the inflated card gets matching layout params;
            // attachToRoot is false because the card is added explicitly after its texts are set.
            val cardView = inflater.inflate(R.layout.item_monthly_report_card, monthlyReportContainer, false)

            // Set month name and total
            val monthNameText = cardView.findViewById<TextView>(R.id.monthNameText)
            val monthTotalText = cardView.findViewById<TextView>(R.id.monthTotalText)
            monthNameText.text = getMonthName(month)
            monthTotalText.text = "Total: $monthTotal"

            // Set status counts
            cardView.findViewById<TextView>(R.id.monthAvailableCount).text = availableCount.toString()
            cardView.findViewById<TextView>(R.id.monthPendingCount).text = pendingCount.toString()
            cardView.findViewById<TextView>(R.id.monthInTransitCount).text = inTransitCount.toString()
            cardView.findViewById<TextView>(R.id.monthDeferredCount).text = deferredCount.toString()
            cardView.findViewById<TextView>(R.id.monthDeliveredCount).text = deliveredCount.toString()

            // Add the card to container
            monthlyReportContainer.addView(cardView)

            Log.d("ReportsFragment", "📊 Created monthly report card for ${getMonthName(month)}: Total=$monthTotal")

        } catch (e: Exception) {
            // A failure here drops only this month's card; the caller goes on with the remaining
            // months.
            Log.e("ReportsFragment", "Error creating monthly report card for month $month: ${e.message}")
        }
    }

    /**
     * Expects selectedMonth between 1 and 12. It fetches the month's deliveries once, then groups
     * them into one DailyReportData per day of the month.
     */
    suspend fun generateDailyReportCards(userEmail: String, availableDeliveryDao: AvailableDeliveryDao, deliveryHistoryDao: DeliveryHistoryDao) {
        try {
            Log.d("ReportsFragment", "📊 Generating daily report cards for month: $selectedMonth, year: $selectedYear")

            // Clear existing daily cards on main thread
            withContext(Dispatchers.Main) {
                // The container is cleared first so that a new run replaces the previous cards
                // instead of adding to them.
                dailyReportContainer.removeAllViews()
            }

            // Get data for the selected month
            val datePattern = String.format("%04d-%02d", selectedYear, selectedMonth)
            // Uses the same prefix and timestamp filters as the loader, so the daily counts add up
            // to the monthly summary.
            val availableDeliveries = availableDeliveryDao.getAvailableDeliveriesByDate(userEmail, "$datePattern%")
            val deliveredDeliveries = deliveryHistoryDao.getDeliveredForRider(userEmail)
                .filter { deliveredDelivery ->
                    val calendar = Calendar.getInstance()
                    calendar.time = Date(deliveredDelivery.deliveryCompletedAt)
                    calendar.get(Calendar.YEAR) == selectedYear &&
                    calendar.get(Calendar.MONTH) + 1 == selectedMonth
                }

            // Group data by day
            val dailyData = mutableMapOf<Int, DailyReportData>()

            // Process available deliveries by day
            availableDeliveries.forEach { delivery ->
                val dayOfMonth = delivery.createdDateTime.substring(8, 10).toIntOrNull() ?: return@forEach
                // The day comes from characters 8 and 9 of createdDateTime, the "dd" of a
                // yyyy-MM-dd start. A non-numeric pair skips the delivery. A string shorter than
                // ten characters throws, which ends the whole run in the catch below. getOrPut
                // creates a zeroed entry the first time a day is seen.
                val dayData = dailyData.getOrPut(dayOfMonth) { DailyReportData(dayOfMonth) }

                // A status outside these three changes no counter, but its day entry still exists
                // with zero counts.
                when (delivery.status) {
                    "pending" -> dayData.pendingCount++
                    "deferred" -> dayData.deferredCount++
                    "in_transit" -> dayData.inTransitCount++
                }
                // Update total available count
                dayData.availableCount = dayData.pendingCount + dayData.deferredCount + dayData.inTransitCount
            }

            // Process delivered deliveries by day
            deliveredDeliveries.forEach { delivery ->
                val calendar = Calendar.getInstance()
                // Delivered items take their day from the completion timestamp in the default time
                // zone, so one day can collect both available and delivered counts.
                calendar.time = Date(delivery.deliveryCompletedAt)
                val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                val dayData = dailyData.getOrPut(dayOfMonth) { DailyReportData(dayOfMonth) }
                dayData.deliveredCount++
            }

            // Sort by day and create report cards
            val sortedDays = dailyData.values.sortedBy { it.day }

            // Days are sorted in ascending order, so entries for days 15 and 3 give cards for 3
            // and then 15. A day whose only deliveries had an unknown status has a total of 0 and
            // gets no card.
            sortedDays.forEach { dailyReportData ->
                // Only create report card if there are deliveries for this day
                if (dailyReportData.availableCount + dailyReportData.deliveredCount > 0) {
                    // Each card is switched to Main on its own, while the grouping above stays on
                    // the caller's dispatcher.
                    withContext(Dispatchers.Main) {
                        createDailyReportCard(dailyReportData)
                    }
                }
            }

            Log.d("ReportsFragment", "📊 Daily report cards generation completed")

        } catch (e: Exception) {
            // On an error, cards already added for earlier days stay in the container.
            Log.e("ReportsFragment", "Error generating daily report cards: ${e.message}")
        }
    }


    /**
     * Must run on the main thread. It reads selectedYear and selectedMonth to build the date
     * label, so these must still match the data being shown.
     */
    fun createDailyReportCard(data: DailyReportData) {
        try {
            val inflater = LayoutInflater.from(requireContext())
            val cardView = inflater.inflate(R.layout.item_daily_report_card, dailyReportContainer, false)

            // Set day name and date
            val dayDateText = cardView.findViewById<TextView>(R.id.dayDateText)
            val dayTotalText = cardView.findViewById<TextView>(R.id.dayTotalText)

            // Create date for the day
            val calendar = Calendar.getInstance()
            // Calendar months are zero-based, hence selectedMonth - 1. Only year, month and day
            // are set; the time of day stays at the current time, which does not affect the
            // weekday.
            calendar.set(selectedYear, selectedMonth - 1, data.day)
            // The weekday name is formatted in the default locale, while the month name comes from
            // the fixed English list in getMonthName.
            val dayName = SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.time)
            val monthName = getMonthName(selectedMonth)

            // The label reads as the month name, the day number and the weekday in parentheses.
            dayDateText.text = "$monthName ${data.day} ($dayName)"
            // The total is worked out again from the two sums rather than stored, matching the
            // check that decided whether this card exists.
            dayTotalText.text = "Total: ${data.availableCount + data.deliveredCount}"

            // Set status counts
            cardView.findViewById<TextView>(R.id.dayAvailableCount).text = data.availableCount.toString()
            cardView.findViewById<TextView>(R.id.dayPendingCount).text = data.pendingCount.toString()
            cardView.findViewById<TextView>(R.id.dayInTransitCount).text = data.inTransitCount.toString()
            cardView.findViewById<TextView>(R.id.dayDeferredCount).text = data.deferredCount.toString()
            cardView.findViewById<TextView>(R.id.dayDeliveredCount).text = data.deliveredCount.toString()

            // Add the card to container
            dailyReportContainer.addView(cardView)

            Log.d("ReportsFragment", "📊 Created daily report card for ${monthName} ${data.day}: Available=${data.availableCount}, Delivered=${data.deliveredCount}")

        } catch (e: Exception) {
            // A failure here drops only this day's card; the caller goes on with the remaining
            // days.
            Log.e("ReportsFragment", "Error creating daily report card for day ${data.day}: ${e.message}")
        }
    }

}
