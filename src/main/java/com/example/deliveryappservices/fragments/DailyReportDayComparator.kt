package com.example.deliveryappservices.fragments

/**
 * Comparator for sorting daily reports by day (ascending)
 */
class DailyReportDayComparator : Comparator<ReportsFragment.DailyReportData> {
    /**
     * Ascending by day; reports with the same day compare equal, so their relative order depends
     * on the sort used.
     */
    override fun compare(a: ReportsFragment.DailyReportData, b: ReportsFragment.DailyReportData): Int {
        // Sort by day in ascending order
        return compareValues(a.day, b.day)
    }
}
