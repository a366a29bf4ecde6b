/*
 * Forwards a month's per-status delivery counts and its total, in the same order, to the
 * fragment's createMonthlyReportCard.
 */
package com.example.deliveryappservices.fragments

private fun ReportsFragment.addMonthlyReportCard(
    month: Int,
    availableCount: Int,
    pendingCount: Int,
    inTransitCount: Int,
    deferredCount: Int,
    deliveredCount: Int,
    monthTotal: Int
) {
    createMonthlyReportCard(month, availableCount, pendingCount, inTransitCount, deferredCount, deliveredCount, monthTotal)
}
