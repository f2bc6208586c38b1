/*
 * Shows a single banner image inside a fragment that is created through newInstance, which places
 * the banner id in the fragment's arguments bundle so it is still there when the fragment is
 * recreated. onCreate reads the id back before onCreateView runs. onCreateView then loads the
 * banner thumbnail URL with Picasso when the id is positive, and otherwise sets the default banner
 * drawable.
 */
package com.galtaza.sibofix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;

public class BannerSliderFragment extends Fragment {

    private long bannerId;

    /**
     * Create a new instance of BannerSliderFragment, providing "bannerId"
     * as an argument.
     */
    public static BannerSliderFragment newInstance(long bannerid) {
        Bundle args = new Bundle();
        args.putLong("bannerId", bannerid);
        BannerSliderFragment f = new BannerSliderFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the bundle set by newInstance. If the bundle lacks the key, getLong returns 0,
        // which onCreateView treats as no banner.
        bannerId = getArguments().getLong("bannerId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adapter_activities_slider, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        if (bannerId > 0) {
            // The placeholder is the same default drawable the else branch uses, so it is shown
            // while the thumbnail loads.
            Picasso.with(getActivity()).load(CommonUtil.thumbURLBanners(bannerId, getActivity())).placeholder(R.drawable.img_banner_landing).into(imageView);
        } else {
            // No banner id: show the default banner image
            imageView.setImageResource(R.drawable.img_banner_landing);
        }
        return view;
    }
}
