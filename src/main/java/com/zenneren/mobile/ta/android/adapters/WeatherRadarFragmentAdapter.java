/*
 * Feeds a ViewPager2 with its fragment pages. The page count is fixed at one, and createFragment
 * picks the page by its position.
 */
package com.zenneren.mobile.ta.android.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenneren.mobile.ta.android.fragment.WeatherRadarFragment;
import com.zenneren.mobile.ta.android.fragment.WindDirectionFragment;

public class WeatherRadarFragmentAdapter extends FragmentStateAdapter {

    /**
     * Both arguments go straight to FragmentStateAdapter, which uses them to add, save and restore
     * the page fragments.
     */
    public WeatherRadarFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 takes the fragment returned by WeatherRadarFragment.getInstance() rather than
        // building one. Every other position gets a new WindDirectionFragment on each call.
        if (position == 0)
            return WeatherRadarFragment.getInstance();
        else
            return new WindDirectionFragment();

    }
}
