/*
 * Plays a short confetti burst inside a given ViewGroup by adding 50 small coloured ImageViews and
 * animating each one on its own. startConfettiAnimation first clears the container. It then
 * creates each particle through createConfettiParticle and schedules a second clear 4 seconds
 * later. Each particle gets a random size, colour, drift, spin and timing. Each also gets its own
 * AnimatorSet, which starts after a random delay of up to a second.
 */
package com.example.deliveryappservices.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import kotlin.random.Random

class ConfettiAnimation(private val context: Context) {
    
    /**
     * Each particle takes one of these eight colours, picked uniformly at random.
     */
    private val confettiColors = listOf(
        Color.parseColor("#2196F3"), // Blue
        Color.parseColor("#4CAF50"), // Green
        Color.parseColor("#FF9800"), // Orange
        Color.parseColor("#E91E63"), // Pink
        Color.parseColor("#9C27B0"), // Purple
        Color.parseColor("#FF5722"), // Deep Orange
        Color.parseColor("#00BCD4"), // Cyan
        Color.parseColor("#FFEB3B")  // Yellow
    )
    
    /**
     * The container is emptied first, so any other child views it holds are removed as well.
     */
    fun startConfettiAnimation(container: ViewGroup) {
        // Clear any existing confetti
        container.removeAllViews()
        
        // Create the confetti particles
        repeat(50) {
            createConfettiParticle(container)
        }
        
        // Clean up after animation
        container.postDelayed({
            container.removeAllViews()
        }, 4000) // 4 seconds total animation
    }
    
    private fun createConfettiParticle(container: ViewGroup) {
        // Each particle is a plain ImageView with a solid background colour and no image; its
        // width and height are drawn separately from 8 to 15 px.
        val confetti = ImageView(context)
        
        // Random size
        confetti.layoutParams = ViewGroup.LayoutParams(Random.nextInt(8, 16), Random.nextInt(8, 16))
        
        // Random color
        val color = confettiColors.random()
        confetti.setBackgroundColor(color)
        
        // Start invisible
        confetti.alpha = 0f
        
        // The view sits at the container's origin and is positioned only through the translation
        // animators below.
        container.addView(confetti)
        
        // Random starting position
        val startX = Random.nextFloat() * container.width
        // The particle starts 50 px above the top edge and ends 50 px below the bottom, so it
        // enters and leaves out of sight; if the container has not been laid out, width and height
        // are 0 and every particle starts at x 0.
        val startY = -50f
        
        // Random ending position
        val endX = startX + (Random.nextFloat() * 200 - 100)
        // endX drifts between -100 and +100 px from startX.
        val endY = container.height + 50f
        
        // Random rotation
        val rotation = Random.nextFloat() * 360f
        
        // Create animations
        val fallAnimation = ObjectAnimator.ofFloat(confetti, "translationY", startY, endY).apply {
            // Fall, drift and spin each draw their own duration from 2000 to 3999 ms, so the three
            // motions usually end at different times.
            duration = Random.nextLong(2000, 4000)
            interpolator = LinearInterpolator()
        }
        
        val horizontalAnimation = ObjectAnimator.ofFloat(confetti, "translationX", startX, endX).apply {
            duration = Random.nextLong(2000, 4000)
            interpolator = LinearInterpolator()
        }
        
        val rotationAnimation = ObjectAnimator.ofFloat(confetti, "rotation", 0f, rotation).apply {
            duration = Random.nextLong(2000, 4000)
            interpolator = LinearInterpolator()
        }
        
        val fadeInAnimation = ObjectAnimator.ofFloat(confetti, "alpha", 0f, 1f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }
        
        val fadeOutAnimation = ObjectAnimator.ofFloat(confetti, "alpha", 1f, 0f).apply {
            duration = 300
            // Fade-out begins 1500 to 3499 ms after the set starts and lasts 300 ms, so a particle
            // can vanish before its fall ends.
            startDelay = Random.nextLong(1500, 3500)
            interpolator = AccelerateDecelerateInterpolator()
        }
        
        // Combine animations
        val animatorSet = AnimatorSet().apply {
            // playTogether starts all five at once, but the fade-out's startDelay still holds it
            // back; both alpha animators drive the same property.
            playTogether(fallAnimation, horizontalAnimation, rotationAnimation, fadeInAnimation, fadeOutAnimation)
        }
        
        // Start animation with random delay
        confetti.postDelayed({
            // Each particle's start is delayed by 0 to 999 ms, so the burst is staggered rather
            // than simultaneous.
            animatorSet.start()
        }, Random.nextLong(0, 1000))
    }
}
