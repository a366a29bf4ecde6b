/*
 * Empties the daily report container by removing all its child views.
 */
package com.example.deliveryappservices.fragments

private fun ReportsFragment.clearDailyReportContainer() {
    dailyReportContainer.removeAllViews()
}
