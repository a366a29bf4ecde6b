/*
 * Fills the reports summary with counts already computed by the caller, then shows either a yearly
 * or a single-month breakdown according to the fragment's selectedMonth. A selectedMonth of 0
 * means the whole year: the monthly section is shown, the daily section is hidden and monthly
 * cards are generated. Any other value names a month, so the daily section is shown instead and
 * daily cards are generated. The counts are only displayed here; the email and both DAOs pass
 * straight through to the card generators.
 */
package com.example.deliveryappservices.fragments

import android.view.View
import android.widget.TextView
import com.example.deliveryappservices.database.AvailableDeliveryDao
import com.example.deliveryappservices.database.DeliveryHistoryDao

suspend fun ReportsFragment.showDeliveryData(
    reportsSectionTitle: TextView,
    reportsDeliveriesLabel: TextView,
    availableDeliveriesCount: TextView,
    availableCount: Int,
    pendingDeliveriesCount: TextView,
    pendingCount: Int,
    inTransitDeliveriesCount: TextView,
    inTransitCount: Int,
    completedDeliveriesCount: TextView,
    completedCount: Int,
    deferredDeliveriesCount: TextView,
    deferredCount: Int,
    totalDeliveriesCount: TextView,
    totalCount: Int,
    userEmail: String,
    availableDeliveryDao: AvailableDeliveryDao,
    deliveryHistoryDao: DeliveryHistoryDao
) {
    // Set title based on whether a month is selected
    val title = if (selectedMonth == 0) {
        "Reports Summary - $selectedYear"
    } else {
        "Reports Summary - ${getMonthName(selectedMonth)} $selectedYear"
    }

    // Follows the same month-or-year rule as the title; for example, selectedMonth 3 gives "Total
    // Deliveries - " followed by getMonthName(3) and the year.
    val totalDeliveriesLabel = if (selectedMonth == 0) {
        "Total Deliveries - $selectedYear"
    } else {
        "Total Deliveries - ${getMonthName(selectedMonth)} $selectedYear"
    }

    // Update UI with data
    reportsSectionTitle.text = title
    reportsDeliveriesLabel.text = totalDeliveriesLabel
    availableDeliveriesCount.text = "$availableCount deliveries"
    pendingDeliveriesCount.text = "$pendingCount deliveries"
    inTransitDeliveriesCount.text = "$inTransitCount deliveries"
    completedDeliveriesCount.text = "$completedCount deliveries"
    deferredDeliveriesCount.text = "$deferredCount deliveries"
    // The total shows the bare number, while each status count gets a " deliveries" suffix.
    totalDeliveriesCount.text = "$totalCount"

    // Display either monthly report or daily reports based on selection
    if (selectedMonth == 0) {
        // No month selected - show monthly reports
        monthlyReportSectionTitle.text = "Total Monthly Report - $selectedYear"
        monthlyReportSectionTitle.visibility = View.VISIBLE
        monthlyReportContainer.visibility = View.VISIBLE

        // Hide daily reports
        dailyReportSectionTitle.visibility = View.GONE
        // GONE rather than INVISIBLE, so the hidden daily section takes up no layout space.
        dailyReportContainer.visibility = View.GONE

        // Generate monthly report
        generateMonthlyReportCards(userEmail, availableDeliveryDao, deliveryHistoryDao)
    } else {
        // Specific month selected - show daily reports
        monthlyReportSectionTitle.visibility = View.GONE
        // Mirrors the yearly branch, so exactly one of the two report sections is visible at a
        // time.
        monthlyReportContainer.visibility = View.GONE

        // Show daily report section title
        dailyReportSectionTitle.text = "Daily Report - ${getMonthName(selectedMonth)} $selectedYear"
        dailyReportSectionTitle.visibility = View.VISIBLE
        dailyReportContainer.visibility = View.VISIBLE

        // Generate daily reports for selected month
        generateDailyReportCards(userEmail, availableDeliveryDao, deliveryHistoryDao)
    }
}
