/*
 * Inflates the wind-direction layout through its view binding and returns the root view.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenneren.mobile.ta.android.databinding.FragmentWindDirectionBinding;

/**
 * Second page of the weather radar pager: the wind-direction layout.
 */
public class WindDirectionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // binding is not kept, so its views can't be reached through it later.
        return FragmentWindDirectionBinding.inflate(inflater, container, false).getRoot();
    }
}
