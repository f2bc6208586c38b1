/*
 * Builds a dashboard showing the signed-in employee's name, designation and profile picture, a
 * banner slider, and tiles that open other screens. The banner ids come from a comma-separated
 * preference string; each id is wrapped in a Banner and handed to a FragmentStatePagerAdapter.
 * updateBanners rebuilds the slider when the view is created, on every resume, and whenever
 * isTaskCompleted reports true. The tiles either replace fragment_container through
 * CommonUtil.doFragmentTransaction or start activities. A static field holds the instance most
 * recently made by newInstance, for callers of getFragment.
 */
package com.galtaza.sibofix.fragments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.response.banner.BannerResponse;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.MyMetricStatsActivity;
import com.galtaza.sibofix.fragments.BannerSliderFragment;
import com.galtaza.sibofix.fragments.CampaignsAndContestFragment;
import com.galtaza.sibofix.fragments.PlusButtonFragment;
import com.galtaza.sibofix.fragments.broadcast.BroadcastListFragment;
import com.galtaza.sibofix.fragments.groups.NotificationFragment;
import com.galtaza.sibofix.magazine.activities.MagazineListActivity;
import com.galtaza.sibofix.util.CircularViewPagerHandler;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.galtaza.sibofix.util.TaskCompleted;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesFragment extends XpSupportFragment implements TaskCompleted {

    private LinearLayout llMyMetricStats;
    private LinearLayout llUser;
    private RelativeLayout rlMessage;
    private RelativeLayout llMagazine;
    private ViewPager view_pager_slider;
    private CustomProgressDialog progressDialog;
    private RelativeLayout rlForms;
    private RelativeLayout rlLeaderboard;
    private TextView formAndReports;
    private TextView designation;
    private TextView userName;
    private ImageView profilePic;
    private RelativeLayout rlNotif;


    /**
     * This is set only by newInstance, so an instance created any other way is never stored here,
     * and getFragment returns null until newInstance has run.
     */
    private static ActivitiesFragment aFragment;

    public static ActivitiesFragment getFragment() {
        return aFragment;
    }

    public static ActivitiesFragment newInstance() {
        aFragment = new ActivitiesFragment();
        return aFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((ContentActivity) getActivity()).magazineClicked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ContentActivity) getActivity()).showHideFloatingMenu(true);
        // The broadcast goes through LocalBroadcastManager, so only in-process receivers
        // registered for "set_activity_view" get it.
        Intent i = new Intent("set_activity_view");
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        // Rebuilding on every resume picks up banner ids saved while the fragment was hidden. On
        // the first display this runs after onCreateView has already built the slider once.
        updateBanners();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((ContentActivity) getActivity()).showHideFloatingMenu(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refresh flag is cleared when this fragment is created; the "bak_pressed" receiver in
        // PlusButtonFragment sets it back to true.
        SharedPreferenceUtil.setRefresh(getActivity(), false);
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.loader_big);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_activities, container,
                false);
        initContext(rootView.getContext());
        initFragmentManager();
        // The filter preference is reset to "ZONE" every time this view is created, overwriting
        // any value chosen elsewhere.
        SharedPreferenceUtil.setFilter(getActivity(), "ZONE");
        initViews(rootView);
        initClickListener();
        CommonUtil.hideKeyboard(getActivity(),rootView);
        loadProfileImageFromId(SharedPreferenceUtil.getProfilePic(getActivity()));
        updateBanners();
        return rootView;
    }

    private void initViews(View view) {
        profilePic = (ImageView) view.findViewById(R.id.profilePic);
        designation = (TextView) view.findViewById(R.id.designation);
        userName = (TextView) view.findViewById(R.id.userName);
        userName.setText(SharedPreferenceUtil.getEmployeeName(getActivity()));
        designation.setText(SharedPreferenceUtil.getDesignation(getActivity()));
        view_pager_slider = (ViewPager) view.findViewById(R.id.view_pager_slider);

        formAndReports = (TextView) view.findViewById(R.id.tv_forms);
        llMagazine = (RelativeLayout) view
                .findViewById(R.id.llMagazine);
        rlForms = (RelativeLayout) view
                .findViewById(R.id.rlForms);

        rlLeaderboard = (RelativeLayout) view
                .findViewById(R.id.rlLdrboard);

        rlMessage = (RelativeLayout) view
                .findViewById(R.id.rlmsg);

        rlNotif = (RelativeLayout) view
                .findViewById(R.id.rlNotif);

        llUser = (LinearLayout) view
                .findViewById(R.id.llUser);

        llMyMetricStats = (LinearLayout) view
                .findViewById(R.id.llMyMetricStats);

    }

    private void initClickListener() {
        llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ContentActivity) getActivity()).profile();
            }
        });
        rlForms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Forms tile opens the menu grid. That fragment hides the floating menu, and
                // onResume here shows it again.
                PlusButtonFragment fragment = PlusButtonFragment.newInstance();
                CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, fragment,
                        "plusButtonListFragment", null);
            }
        });

        rlLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCampaignsAndContest();
            }
        });


        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
                        BroadcastListFragment.newInstance(), "broadcastListFragment",
                        null);
            }
        });

        rlNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
                        NotificationFragment.newInstance(false), "notification_fragment_tag",
                        null);
            }
        });


        llMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openMagazine("Magazine");
            }
        });

        llMyMetricStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyMetricStatsActivity.class));
            }
        });
    }

    /**
     * This method is used to load profile image from its attachment id.
     */
    private void loadProfileImageFromId(long mAttachId) {

        int placeholderImage = R.drawable.default_profilepic;

        // The picture is resized to a 250 dp square and center-cropped. MemoryPolicy.NO_CACHE
        // skips the in-memory cache for both lookup and storage, so a changed picture under the
        // same id is loaded again.
        int dimen = (int) XpCommonUtil.convertDpToPixel(250, getActivity());

        Picasso.with(getActivity()).load(CommonUtil.thumbURL(mAttachId, getActivity()))
                .resize(dimen, dimen).centerCrop()
                .placeholder(placeholderImage).memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(profilePic);
    }

    private void updateBanners() {
        String strBanners = SharedPreferenceUtil.getBannersIds(getActivity());
        List<BannerResponse.Payload.Banner> banners = new ArrayList<>();
        // Each comma-separated piece must be plain digits for Long.parseLong: "12,15" gives
        // banners 12 and 15, while "12, 15" throws NumberFormatException on " 15".
        if (!strBanners.isEmpty()) {
            Log.d(ActivitiesFragment.class.getName(), "banners founds from shared preferences." + strBanners);
            String[] ids = strBanners.split(",");
            for (String id : ids) {
                BannerResponse.Payload.Banner banner = new BannerResponse.Payload.Banner();
                banner.setBannerId(Long.parseLong(id));
                banners.add(banner);
            }
        } else {
            BannerResponse.Payload.Banner banner = new BannerResponse.Payload.Banner();
            // When no ids are stored, a single banner with id 0 is used, so the pager always has
            // at least one page.
            banner.setBannerId(0L);
            banners.add(banner);
        }
        initSlider(banners);
    }

    @Override
    public void isTaskCompleted(boolean result) {
        // A false result is ignored, and the slider keeps the banners it already shows.
        if (result) {
            //Banners are downloaded.
            updateBanners();
        }
    }

    private void initSlider(List<BannerResponse.Payload.Banner> banners) {

        // The guard is needed because getChildFragmentManager throws IllegalStateException when
        // the fragment has no host, which can happen if the task finishes after the fragment was
        // detached.
        if (!isAdded()) {
            return;
        }

        // Each call creates a new adapter over a fresh list, so earlier banner pages are replaced
        // rather than merged.
        ActivitiesSliderAdapter sliderAdapter = new ActivitiesSliderAdapter(getChildFragmentManager(), banners);

        view_pager_slider.setClipToPadding(false);
        // The padding is in raw pixels, not dp. Together with setClipToPadding(false), it lets
        // neighbouring pages show inside the side padding.
        view_pager_slider.setPadding(35, 20, 35, 20);
        view_pager_slider.setPageMargin(15);
        view_pager_slider.setAdapter(sliderAdapter);
        view_pager_slider.setOnPageChangeListener(new CircularViewPagerHandler(view_pager_slider));

    }

    /**
     * This is an inner class, so it keeps a reference to the enclosing fragment, and it reads
     * banner ids by position from the list it was given.
     */
    public class ActivitiesSliderAdapter extends FragmentStatePagerAdapter {
        private List<BannerResponse.Payload.Banner> banners;

        public ActivitiesSliderAdapter(FragmentManager fm, List<BannerResponse.Payload.Banner> banners) {
            super(fm);
            this.banners = banners;
        }

        @Override
        public Fragment getItem(int position) {
            return BannerSliderFragment.newInstance(banners.get(position).getBannerId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just the zero-based index, such as "Page 0".
            return "Page " + position;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page when the data
            // set changes, instead of keeping the existing page fragments.
            return POSITION_NONE;
        }
    }

    private void openCampaignsAndContest() {

        // The campaigns screen is added under the tag "activitiesFragmentTag", so a lookup by that
        // tag finds this fragment and not the dashboard.
        CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, CampaignsAndContestFragment.newInstance(), "activitiesFragmentTag", null);
    }

    private void openMagazine(String magazineTitle) {
        Intent intent = new Intent(getActivity(), MagazineListActivity.class);
        // The title is passed under the key "magazine_type"; the only caller here passes
        // "Magazine".
        intent.putExtra("magazine_type", magazineTitle);
        startActivity(intent);
    }


}
