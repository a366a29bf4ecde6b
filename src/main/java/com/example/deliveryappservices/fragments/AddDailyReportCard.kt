/*
 * Delegates adding one day's report card to the fragment's createDailyReportCard.
 */
package com.example.deliveryappservices.fragments

private fun ReportsFragment.addDailyReportCard(data: ReportsFragment.DailyReportData) {
    createDailyReportCard(data)
}
