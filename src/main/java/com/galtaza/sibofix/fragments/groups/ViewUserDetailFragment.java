/*
 * Shows one user's photo, name and designation, taken from the fragment arguments "IMAGE_URL"
 * (read as a long image id), "USER_NAME" and "USER_DESIG". While started it listens for the local
 * "bak_pressed" broadcast and pops the back stack. The root view's back key does the same, or,
 * when hasBackStack is false, puts ShowGroupsUserFragment in the container. Leaving the screen
 * sets the stored refresh flag.
 */
package com.galtaza.sibofix.fragments.groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.XpCommonUtil;

public class ViewUserDetailFragment extends XpSupportFragment {

    private boolean hasBackStack = true;
    private ImageView profilePic;
    private TextView userName, designation;
    private String user_name, user_desig;
    private long img_id;

    public ViewUserDetailFragment() {
        // Required empty public constructor
    }

    public static ViewUserDetailFragment newInstance() {
        return new ViewUserDetailFragment();
    }


    @Override
    public void onStart() {
        super.onStart();
        ((ContentActivity) getActivity()).profileTitle(true);
        // Registered here and removed in onStop with the same receiver instance, so the broadcast
        // acts only while this screen is started.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("bak_pressed"));

    }

    @Override
    public void onStop() {
        super.onStop();
        ((ContentActivity) getActivity()).profileTitle(false);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        // Set on every stop, whether or not anything was changed on this screen.
        SharedPreferenceUtil.setRefresh(context,true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_view_user_detail, container, false);
        initContext(view.getContext());
        initFragmentManager();
        initViews(view);
        return view;
    }

    private void initViews(View v) {

        profilePic = (ImageView) v.findViewById(R.id.iv_user_profile_photo);
        userName = (TextView) v.findViewById(R.id.tv_user_name_value);
        designation = (TextView) v.findViewById(R.id.tv_user_designation_value);

        // getArguments must return a bundle. A missing "IMAGE_URL" key reads as 0 and so falls to
        // the placeholder branch below.
        img_id = getArguments().getLong("IMAGE_URL");
        user_name = getArguments().getString("USER_NAME");
        user_desig = getArguments().getString("USER_DESIG");

        userName.setText(user_name);
        designation.setText(user_desig);

        // An image id of 0 means there is no picture, and the placeholder is shown directly
        // without loading anything.
        if ((!(img_id == 0))) {

            // The image is loaded from a thumbnail URL that CommonUtil builds from the image id.
            String mainURL = CommonUtil.thumbURL(img_id, context);

            // 300dp is converted to pixels so the square has the same physical size on every
            // screen density. resize plus centerCrop fills that square without distortion.
            int targetSize = (int) XpCommonUtil.convertDpToPixel(300.0F, context);
            Picasso.with(context)
                    .load(mainURL)
                    .placeholder(R.drawable.square_placeholder)
                    .resize(targetSize, targetSize)
                    .centerCrop()
                    .into(profilePic);

        } else {
            profilePic.setImageResource(R.drawable.square_placeholder);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Focus on the root view is needed for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    // hasBackStack true pops this entry; false shows the groups-and-users list in
                    // the container instead.
                    if (hasBackStack) {
                        mainFM.popBackStackImmediate();
                    } else {
                        CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
                                ShowGroupsUserFragment.newInstance(), "group_user_fragment_tag", null);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mainFM.popBackStackImmediate();
        }
    };
}
