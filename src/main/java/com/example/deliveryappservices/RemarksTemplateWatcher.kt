package com.example.deliveryappservices

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

/**
 * Watches the remarks [input] field and restores [templateText]
 * whenever the content no longer contains all of "Informant:",
 * "Location:", "Remarks:" and "Unit remarks:", keeping the required
 * fields intact.
 */
class RemarksTemplateWatcher(
    private val input: TextInputEditText,
    private val templateText: String
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * The check is case-sensitive, so "Unit remarks:" does not satisfy "Remarks:"; all four labels
     * must appear.
     */
    override fun afterTextChanged(s: Editable?) {
        // Check if the required fields are still present
        val currentText = s?.toString() ?: ""
        if (!currentText.contains("Informant:") ||
            !currentText.contains("Location:") ||
            !currentText.contains("Remarks:") ||
            !currentText.contains("Unit remarks:")) {
            // Restore the template
            input.setText(templateText)
            input.setSelection(templateText.length)
        }
    }
}
