/*
 * Feeds the onboarding pager one page per OnboardingItem, each showing its image, title and
 * description.
 */
package com.example.deliveryappservices.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.deliveryappservices.databinding.ItemOnboardingBinding

/**
 * Pages for the onboarding ViewPager2. The list is fixed for the adapter's lifetime.
 */
class OnboardingAdapter(
    private val items: List<OnboardingItem>
) : RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        // ViewPager2 requires pages that fill the pager, which item_onboarding's match_parent
        // root provides.
        val binding = ItemOnboardingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OnboardingViewHolder(binding)
    }

    /**
     * Positions run from 0 until the size reported by getItemCount, so the index stays inside
     * items.
     */
    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class OnboardingViewHolder(
        private val binding: ItemOnboardingBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: OnboardingItem) {
            // Every field is set on each bind, so a reused page never shows the previous item's
            // image or text.
            binding.imageOnboarding.setImageResource(item.image)
            binding.textTitle.text = item.title
            binding.textDescription.text = item.description
        }
    }
}
