package com.example.deliveryappservices.adapters

import androidx.annotation.DrawableRes

/**
 * One onboarding page: an illustration and its title and description.
 */
data class OnboardingItem(
    @DrawableRes val image: Int,
    val title: String,
    val description: String
)
