/*
 * Empties the monthly report container by removing all its child views.
 */
package com.example.deliveryappservices.fragments

private fun ReportsFragment.clearMonthlyReportContainer() {
    monthlyReportContainer.removeAllViews()
}
