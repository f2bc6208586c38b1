/*
 * Hosts the home screen: a bottom tab bar whose five icons swap child fragments into
 * R.id.fragment_container, with one indicator image under the active icon and five boolean flags
 * naming the active tab. The first screen comes from the argument bundle's type, or is the
 * Activities tab when there are no arguments. After that, icon taps and local broadcasts received
 * between onStart and onStop change it. Detail screens such as a broadcast, profile or password
 * hide the tab bar and switch the back arrow through the SetBackArrow callback given to
 * newInstance, while some broadcasts only resync the indicator and flags without a transaction.
 * Static fields expose the latest instance and its progress bar to other code, and IServiceEvents
 * callbacks show and dismiss a progress dialog around service requests.
 */
package com.galtaza.sibofix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.components.ButteryProgressBar;
import com.galtaza.sibofix.dao.BroadcastListDAO;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.fragments.activities.ActivitiesFragment;
import com.galtaza.sibofix.fragments.broadcast.BroadcastDetailFragment;
import com.galtaza.sibofix.fragments.broadcast.BroadcastListFragment;
import com.galtaza.sibofix.fragments.broadcast.SendBroadcastFragment;
import com.galtaza.sibofix.fragments.groups.NotificationFragment;
import com.galtaza.sibofix.fragments.groups.ShowGroupsUserFragment;
import com.galtaza.sibofix.fragments.password.ChangePasswordFragment;
import com.galtaza.sibofix.fragments.profile.ProfileFragment;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.magazine.activities.MagazineListActivity;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.webservices.IServiceEvents;

/**
 * <code>HomeFragment</code> for managing home screen menus.
 */
public class HomeFragment extends XpSupportFragment implements IServiceEvents {
	// Layout Menu
	private ImageView broadcastImageView;
	private ImageView activityImageView;
	private ImageView userImageView;
	private ImageView notificationImageView;
	/**
	 * The *bottom images are the indicators under each icon; every tab switch sets exactly one of
	 * the five VISIBLE and the rest INVISIBLE, which keeps their space in the layout so the bar
	 * does not shift.
	 */
	private ImageView broadcastImageViewbottom;
	private ImageView activitiesImageViewbottom;
	private ImageView userImageViewbottom;
	private ImageView notificationImageViewbottom;
	private ImageView plusImageViewbottom;
	private ImageView plusImageView;
	private LinearLayout menuLayout;
	private String magazineID;
	private String albumID;
	private String mediaID;
	/**
	 * Last id read from an internal_link intent of type Broadcast; it is 0 when that intent
	 * carried no broadcast_id extra.
	 */
	private long broadcastID;
	/**
	 * intentType and notiType hold the extras of the most recent internal_link intent and are
	 * overwritten on every receipt.
	 */
	private String intentType;
	private boolean notiType;

	// Instance variables
	private boolean isBroadCastFragment = false;
	/**
	 * Each set*Fragment method returns early when its own flag is already true, so tapping the
	 * current tab does not reload it; every tab switch sets one flag true and the other four
	 * false.
	 */
	private boolean isPlusFragment = false;
	private boolean isActivitiesFragment = false;
	private boolean isUserFragment = false;
	private boolean isNotificationFragment = false;
	/**
	 * Set only through newInstance; every method that calls setBackPress relies on it being
	 * non-null.
	 */
	private SetBackArrow setBckarrow;
	private CustomProgressDialog progressDialog;

	/**
	 * Overwritten by each newInstance call, so it refers to the most recently created instance,
	 * which is the one showTabBar reaches.
	 */
	public static HomeFragment homeFragment;
	public static int scrollX;
	public static int scrollY = -1;
	/**
	 * Static, so it points at the bar of the view inflated last until that view is destroyed;
	 * showProgressBar and hideProgressBar do nothing while it is null.
	 */
	public static ButteryProgressBar progressBar;

	/**
	 * Stores the back-arrow callback on the instance itself, not in the argument bundle, and
	 * records the instance in the static homeFragment.
	 */
	public static HomeFragment newInstance(SetBackArrow setBckarrow) {
		homeFragment = new HomeFragment();
		homeFragment.setBckarrow = setBckarrow;
		return homeFragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);

		// Both calls run before the progress dialog and the tab setters below, which read the
		// inherited context and childFM fields.
		initFragmentManager();
		initContext(view.getContext());

		progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
		//method for initialization views
		initViews(view);
		CommonUtil.hideKeyboardFragment(context, view);

		// With arguments, the bundle's type picks the first screen; any exception from that,
		// including the NullPointerException a missing type string causes in the switch, is
		// printed and the view is still returned.
		if (getArguments() != null) {
			try {
				//method for managing fragments according to type of Intent
				loadIntentFragment(getArguments());
				//method for managing visibility of the Tab Bar of the HomeFragment
				showTabBar(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Without arguments the Activities tab is loaded, matching the indicator that
			// initViews leaves visible.
			setActivitiesFragment();
			//method for managing visibility of the Tab Layout of the HomeFragment
			showTabBar(false);
		}
		//method for managing the progress bar visibility
		hideProgressBar();
		return view;
	}

	@Override
	public void onDestroyView() {
		// The identity check clears the static bar only if it still belongs to this view, so a bar
		// stored by a later instance's initViews is kept.
		if (getView() != null && progressBar == getView().findViewById(R.id.progressBar)) {
			progressBar = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		//method for managing the Tab Layout visibility
		showTabBar(false);
	}

	/**
	 * Method to process Bundle & create related fragment.
	 * 
	 * @param args
	 *            for processing.
	 */
	private void loadIntentFragment(Bundle args) {
		// An unknown type matches no case, so no child fragment is added and the Activities
		// indicator from initViews stays shown.
		switch (args.getString("type")) {

			// Show latest broadcast items.
			case "broadcast_added":
				setBroadcastListFragment();
				break;

			case "magazine_added":
				// The Activities tab is loaded first, so it is the screen behind the magazine list
				// activity that starts next.
				setActivitiesFragment();
				startActivity(new Intent(context, MagazineListActivity.class).putExtra("magazine_type", "Magazine"));
				break;

			case "magazine_refresh":
				setActivitiesFragment();
				// The int id is widened to long so the extra is stored as a long: an id of 42
				// travels as 42L.
				startActivity(new Intent(context, MagazineLandingActivity.class).putExtra("magazine_id", (long) args.getInt("id")));
				break;

			case "in_aap_notification_added":
				// Marks Activities as the current tab, matching the visible indicator, while the
				// notification list opens with the tab bar hidden; no Activities fragment is
				// loaded.
				isActivitiesFragment = true;
				loadNotificationFragment(false);
				break;

			// Click on notification item & open broadcast detail.
			case "broadcast_refresh":
				isActivitiesFragment = true;
				// The int id widens to long for setBroadcastDetail; has_backstack is false on this
				// path, whereas the internal_link path passes true.
				int broadcastId = args.getInt("id");
				boolean likeFlag = getLikeFlag(broadcastId);
				setBroadcastDetail(broadcastId, likeFlag, false);
				break;

			// Show broadcast list.
			case "show_app_update":
				setBroadcastListFragment();
				break;

		}
	}

	/**
	 * Method to fetch 'like' status from local database.
	 * 
	 * @param broadcastId
	 *            <code>int</code> broadcast id.
	 * @return <code>true</code> if broadcast is marked
	 *         liked, <code>false</code> otherwise
	 */
	private boolean getLikeFlag(int broadcastId) {
		// readWhere matches the xpBroadcastID column against the id's decimal string, so id 42 is
		// looked up as "42".
		BroadcastListDAO broadcastDAO = new BroadcastListDAO(context);
		// A broadcast that is not cached reads as not liked; the detail's reply tells the truth.
		BroadcastEntity cached = broadcastDAO.readWhere("xpBroadcastID", String.valueOf(broadcastId));
		return cached != null && cached.isXpLikeFlag();
	}

	/**
	 * Method for initialization all views of the fragment
	 * @param view
	 */
	private void initViews(View view) {
		// Kept in the static field so the static showProgressBar and hideProgressBar can reach it;
		// a later instance's initViews replaces it.
		progressBar = (ButteryProgressBar) view.findViewById(R.id.progressBar);
		// Layout Menu
		broadcastImageView = (ImageView) view.findViewById(R.id.iv_broadcast);
		activityImageView = (ImageView) view.findViewById(R.id.iv_activities);
		userImageView = (ImageView) view.findViewById(R.id.iv_user);
		notificationImageView = (ImageView) view
				.findViewById(R.id.iv_notification);
		plusImageView = (ImageView) view.findViewById(R.id.iv_plus);
		// Bottom
		broadcastImageViewbottom = (ImageView) view
				.findViewById(R.id.iv_broadcast_bottom);
		activitiesImageViewbottom = (ImageView) view
				.findViewById(R.id.iv_activities_bottom);
		userImageViewbottom = (ImageView) view.findViewById(R.id.iv_user_bottom);
		notificationImageViewbottom = (ImageView) view
				.findViewById(R.id.iv_notification_bottom);

		plusImageViewbottom = (ImageView) view.findViewById(R.id.iv_plus_bottom);
		// Activities is the initial indicator; the other four start INVISIBLE.
		broadcastImageViewbottom.setVisibility(View.INVISIBLE);
		userImageViewbottom.setVisibility(View.INVISIBLE);
		notificationImageViewbottom.setVisibility(View.INVISIBLE);
		plusImageViewbottom.setVisibility(View.INVISIBLE);
		activitiesImageViewbottom.setVisibility(View.VISIBLE);

		// Each icon routes to its set*Fragment method, whose flag guard ignores a tap on the tab
		// already shown.
		broadcastImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setBroadcastListFragment();
			}
		});
		activityImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setActivitiesFragment();

			}
		});
		userImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setUserFragment();
			}
		});
		notificationImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setNotificationFragment();
			}
		});
		plusImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setPlusFragment();
			}
		});
		menuLayout = (LinearLayout) view.findViewById(R.id.menuLayout);
		// Plays the zoom_in animation on the plus icon once each time the view is built.
		enlargePlusButton();
	}
	/**
	 * Method for is for zoom animation for Plus Icon
	 */
	private void enlargePlusButton()
	{
		Animation animZoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
		plusImageView.startAnimation(animZoomIn);
	}

	/**
	 * Set Broadcast List
	 */
	protected void setBroadcastListFragment() {
		//if Broadcast List is not shown, check for back stack and show the broadcast list
		if (!isBroadCastFragment) {
			try {
				Log.d("HomeBrdFragment", "HomeBrdFragment");
				//to remove last fragment from back stack
				childFM.popBackStack();
				broadcastImageViewbottom.setVisibility(View.VISIBLE);
				activitiesImageViewbottom.setVisibility(View.INVISIBLE);
				userImageViewbottom.setVisibility(View.INVISIBLE);
				notificationImageViewbottom.setVisibility(View.INVISIBLE);
				plusImageViewbottom.setVisibility(View.INVISIBLE);
				CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,BroadcastListFragment.newInstance(),"broadcastListFragment", null);
				// Tab roots call setBackPress(false, true); detail screens such as
				// setBroadcastDetail call it with (true, false).
				setBckarrow.setBackPress(false, true);
				CommonUtil.hideKeyboardFragment(context, menuLayout);
				// The flags are set after every call that can throw; if one of those throws, the
				// empty catch leaves isBroadCastFragment false, so the next tap runs the whole
				// switch again.
				isBroadCastFragment = true;
				isPlusFragment = false;
				isActivitiesFragment = false;
				isUserFragment = false;
				isNotificationFragment = false;
				((ContentActivity) getActivity()).setTopMenu();
				//to show OnBackPressed and Tab Bar
				((ContentActivity) context).setIsHomeFragmentAnyMainTabOpen(true);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Set User Tab
	 */
	private void setUserFragment() {
		// Same sequence as the broadcast tab but with no try block, and ContentActivity gets
		// setTopMenuAllGone instead of setTopMenu.
		if (!isUserFragment) {
			childFM.popBackStack();
			broadcastImageViewbottom.setVisibility(View.INVISIBLE);
			activitiesImageViewbottom.setVisibility(View.INVISIBLE);
			userImageViewbottom.setVisibility(View.VISIBLE);
			plusImageViewbottom.setVisibility(View.INVISIBLE);
			notificationImageViewbottom.setVisibility(View.INVISIBLE);
			CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,ShowGroupsUserFragment.newInstance(),"group_user_fragment_tag", null);
			setBckarrow.setBackPress(false, true);
			// Shown explicitly because detail screens such as setBroadcastDetail and the Profile
			// branch set menuLayout to GONE.
			menuLayout.setVisibility(View.VISIBLE);
			isBroadCastFragment = false;
			isPlusFragment = false;
			isActivitiesFragment = false;
			isUserFragment = true;
			isNotificationFragment = false;
			CommonUtil.hideKeyboardFragment(context, menuLayout);
			((ContentActivity) getActivity()).setTopMenuAllGone();
			//to show OnBackPressed and Tab Bar
			((ContentActivity) context).setIsHomeFragmentAnyMainTabOpen(true);
		}
	}

	/**
	 * Set Notification Tab
	 */
	private void setNotificationFragment() {
		// NotificationFragment.newInstance(false) is the tab's root list; the internal_link path
		// can open the same fragment with true, with the tab bar hidden and the back arrow on.
		if (!isNotificationFragment) {
			childFM.popBackStack();
			broadcastImageViewbottom.setVisibility(View.INVISIBLE);
			activitiesImageViewbottom.setVisibility(View.INVISIBLE);
			userImageViewbottom.setVisibility(View.INVISIBLE);
			plusImageViewbottom.setVisibility(View.INVISIBLE);
			notificationImageViewbottom.setVisibility(View.VISIBLE);
			setBckarrow.setBackPress(false, true);
			CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,NotificationFragment.newInstance(false),"notification_fragment_tag", null);
			menuLayout.setVisibility(View.VISIBLE);
			isBroadCastFragment = false;
			isPlusFragment = false;
			isActivitiesFragment = false;
			isUserFragment = false;
			isNotificationFragment = true;
			((ContentActivity) getActivity()).setTopMenuAllGone();
			CommonUtil.hideKeyboardFragment(context, menuLayout);
			((ContentActivity) context).setIsHomeFragmentAnyMainTabOpen(true);
		}
	}

	/**
	 * Set Activity Tab
	 */
	private void setActivitiesFragment() {
		// Unlike the other tab setters, this one calls no setBackPress, so the back arrow keeps
		// whatever state the previous screen gave it.
		if (!isActivitiesFragment) {
			childFM.popBackStack();
			activitiesImageViewbottom.setVisibility(View.VISIBLE);
			broadcastImageViewbottom.setVisibility(View.INVISIBLE);
			userImageViewbottom.setVisibility(View.INVISIBLE);
			notificationImageViewbottom.setVisibility(View.INVISIBLE);
			plusImageViewbottom.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,ActivitiesFragment.newInstance(),"activitiesFragmentTag", null);
			isBroadCastFragment = false;
			isPlusFragment = false;
			isActivitiesFragment = true;
			isUserFragment = false;
			isNotificationFragment = false;
			((ContentActivity) getActivity()).setTopMenuAllGone();
			CommonUtil.hideKeyboardFragment(context, menuLayout);
			//to show OnBackPressed and Tab Bar
			((ContentActivity) context).setIsHomeFragmentAnyMainTabOpen(true);
		}
	}

	/**
	 * Set Plus Button
	 */
	private void setPlusFragment() {
		if (!isPlusFragment) {
			childFM.popBackStack();
			broadcastImageViewbottom.setVisibility(View.INVISIBLE);
			activitiesImageViewbottom.setVisibility(View.INVISIBLE);
			userImageViewbottom.setVisibility(View.INVISIBLE);
			notificationImageViewbottom.setVisibility(View.INVISIBLE);
			plusImageViewbottom.setVisibility(View.VISIBLE);
			PlusButtonFragment plusButtonFragment = PlusButtonFragment.newInstance();
			setBckarrow.setBackPress(false, true);
			menuLayout.setVisibility(View.VISIBLE);
			CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,plusButtonFragment, "plusButtonListFragment", null);
			isBroadCastFragment = false;
			isPlusFragment = true;
			isActivitiesFragment = false;
			isUserFragment = false;
			isNotificationFragment = false;
			CommonUtil.hideKeyboardFragment(context, menuLayout);
			((ContentActivity) getActivity()).setTopMenuAllGone();
			//to show OnBackPressed and Tab Bar
			((ContentActivity) context).setIsHomeFragmentAnyMainTabOpen(true);
		}
	}

	/**
	 * Method to show particular broadcast detail.
	 * 
	 * @param broadcastId
	 *            <code>long</code> broadcast id.
	 * @param likeflag
	 *            <code>boolean</code> broadcast item marked liked/ not.
	 * @param hasBackStack
	 */
	private void setBroadcastDetail(long broadcastId, boolean likeflag,
									boolean hasBackStack) {
		// Hides the tab bar and turns the back arrow on; the tab flags are not touched, so the tab
		// that was active stays marked as current.
		menuLayout.setVisibility(View.GONE);
		setBckarrow.setBackPress(true, false);
		Bundle bundle = new Bundle();
		bundle.putLong("broadcast_id", broadcastId);
		bundle.putBoolean("like_flag", likeflag);
		bundle.putBoolean("has_backstack", hasBackStack);
		CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,BroadcastDetailFragment.newInstance(), "broadcastDetailFragment", bundle);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits all seven receivers to the time the
		// fragment is started; LocalBroadcastManager does not deliver to them while it is stopped.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,new IntentFilter("internal_link"));
		LocalBroadcastManager.getInstance(context).registerReceiver(broadCastDetails,new IntentFilter("set_broadcast_details"));
		LocalBroadcastManager.getInstance(context).registerReceiver(plusButtonDetails,new IntentFilter("set_plus_button_Details"));
		LocalBroadcastManager.getInstance(context).registerReceiver(activityView,new IntentFilter("set_activity_view"));
		LocalBroadcastManager.getInstance(context).registerReceiver(userDetails,new IntentFilter("set_user_view"));
		LocalBroadcastManager.getInstance(context).registerReceiver(notificationDetails,new IntentFilter("set_notification_view"));
		LocalBroadcastManager.getInstance(context).registerReceiver(setHomeMenu,new IntentFilter("sethomemenu"));
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadCastDetails);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(plusButtonDetails);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(activityView);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(userDetails);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationDetails);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(setHomeMenu);
	}

	/**
	 * <code>BroadcastReceiver</code> for switching related fragment.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// intentType is read without a null check, so every internal_link intent must carry a
			// type extra; the magazine_id branch is reached only when the type matches none of the
			// named values.
			intentType = intent.getStringExtra("type");
			notiType = intent.getBooleanExtra("notiType", false);
			// ShowTabBar only toggles menuLayout from the show extra, which defaults to hidden
			// when absent; flags and indicators are unchanged.
			if (intentType.equals("ShowTabBar")) {

				if (intent.getBooleanExtra("show", false)) {
					menuLayout.setVisibility(View.VISIBLE);
				} else {
					menuLayout.setVisibility(View.GONE);
				}

			} else if (intentType.equals("Broadcast")) {
				// has_backstack is true on this path, in contrast to the broadcast_refresh case in
				// loadIntentFragment.
				broadcastID = intent.getLongExtra("broadcast_id", 0);
				boolean likeFlag = intent.getBooleanExtra("like_flag", false);
				setBroadcastDetail(broadcastID, likeFlag, true);
			}

			else if (intentType.equals("Profile")) {
				// Profile and password screens hide the tab bar and turn the back arrow on; the
				// tab flags stay as they were.
				setProfileFragment();
				menuLayout.setVisibility(View.GONE);
				setBckarrow.setBackPress(true, false);

			}else if (intentType.equals("password")) {
				setChangePwdFragment();
				menuLayout.setVisibility(View.GONE);
				setBckarrow.setBackPress(true, false);

			}else if (intentType.equals("show_groups_user")) {
				// The groups user screen hides the tab bar but, unlike Profile, leaves the back
				// arrow unchanged.
				loadGroupsUserFragment();
				menuLayout.setVisibility(View.GONE);

			}  else if (intentType.equals("notification_fragment")) {
				if (notiType) {
					loadNotificationFragment(true);
				} else {
					loadNotificationFragment(false);
				}
			} else if(intentType.equals("load_send_broadcast")){
				menuLayout.setVisibility(View.GONE);
				setBckarrow.setBackPress(true, false);
				CommonUtil.doFragmentTransaction(childFM,
						R.id.fragment_container,
						SendBroadcastFragment.newInstance(),
						"send_broadcast_fragment", null);
			} else if (intent.getStringExtra("magazine_id") != null && intent.getStringExtra("magazine_id").matches("\\d+")) {
				startActivity(new Intent(context, MagazineLandingActivity.class).putExtra("magazine_id", Long.parseLong(intent.getStringExtra("magazine_id"))));
			}
		}
	};

	/**
	 * Method to show profile fragment.
	 */
	private void setProfileFragment() {
		CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,ProfileFragment.newInstance(), "profile_detail", null);
	}

	/**
	 * Method to show notifications (my requests when notiType) with the back arrow and no Tab Bar.
	 */
	private void loadNotificationFragment(boolean notiType) {
		CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,NotificationFragment.newInstance(notiType), "notification_fragment_tag", null);
		menuLayout.setVisibility(View.GONE);
		setBckarrow.setBackPress(true, false);
	}

	/**
	 * Method to show groups user fragment.
	 */
	private void loadGroupsUserFragment() {
		CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,ShowGroupsUserFragment.newInstance(), "group_user_fragment_tag", null);
	}

	/**
	 * Method to show Change Password fragment.
	 */
	private void setChangePwdFragment() {
		CommonUtil.doFragmentTransaction(childFM, R.id.fragment_container,ChangePasswordFragment.newInstance(), "change_password_fragment_tag", null);
	}

	/**
	 * Interface for back button behaviour.
	 */
	public interface SetBackArrow {
		/**
		 * Every call in this class passes opposite values: (true, false) for detail screens and
		 * (false, true) for tab roots.
		 */
		void setBackPress(boolean backPress, boolean isNavigationOpen);
	}

	/*
	 * ******************* Implemented methods of IServiceEvents
	 * ************************
	 */
	@Override
	public void requestStarted() {
		// progressDialog is created in onCreateView, so these callbacks expect the view to exist;
		// each of the three finishing callbacks dismisses it, so whichever one the service invokes
		// hides the dialog.
		progressDialog.show();
	}

	@Override
	public void requestFinished(String serviceName, Object result) {
		progressDialog.dismiss();
	}

	@Override
	public void requestFinishedWithException(Exception e) {
		progressDialog.dismiss();
	}

	@Override
	public void requestEnded() {
		progressDialog.dismiss();
	}

	/**
	 * Local receiver to show broadcast list bottom view.
	 */
	private BroadcastReceiver broadCastDetails = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Triggered by set_broadcast_details; it updates the bar only and starts no fragment
			// transaction.
			setBroadCastView();

		}
	};

	/**
	 * Local receiver to show plus button bottom view.
	 */
	private BroadcastReceiver plusButtonDetails = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setPlusButtonView();
		}
	};

	/**
	 * Local receiver to set acitvity tab
	 */
	private BroadcastReceiver activityView = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			setActivityView();
		}
	};

	/**
	 * Local receiver to set user tab fragment.
	 */
	private BroadcastReceiver userDetails = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setUserView();

		}
	};

	/**
	 * Local receiver to set notification view
	 */
	private BroadcastReceiver notificationDetails = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setNotificationView();

		}
	};

	/**
	 * Receives sethomemenu and hides the tab bar only; flags, indicators and the back arrow stay
	 * as they are.
	 */
	private BroadcastReceiver setHomeMenu = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			menuLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Method to show broadcast list bottom view.
	 */
	private void setBroadCastView() {
		// Applies setBroadcastListFragment's indicator, flag and back-arrow changes without a pop
		// or transaction, so the container keeps whatever fragment it holds.
		isBroadCastFragment = true;
		isPlusFragment = false;
		isActivitiesFragment = false;
		isUserFragment = false;
		isNotificationFragment = false;
		broadcastImageViewbottom.setVisibility(View.VISIBLE);
		activitiesImageViewbottom.setVisibility(View.INVISIBLE);
		userImageViewbottom.setVisibility(View.INVISIBLE);
		notificationImageViewbottom.setVisibility(View.INVISIBLE);
		plusImageViewbottom.setVisibility(View.INVISIBLE);
		setBckarrow.setBackPress(false, true);
		menuLayout.setVisibility(View.VISIBLE);
		CommonUtil.hideKeyboardFragment(context, menuLayout);
	}

	/**
	 * Method to show plus button bottom view.
	 */
	private void setPlusButtonView() {
		// This and the next three view setters change the bar and flags only; unlike
		// setBroadCastView they do not call setBackPress.
		broadcastImageViewbottom.setVisibility(View.INVISIBLE);
		activitiesImageViewbottom.setVisibility(View.INVISIBLE);
		userImageViewbottom.setVisibility(View.INVISIBLE);
		notificationImageViewbottom.setVisibility(View.INVISIBLE);
		plusImageViewbottom.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.VISIBLE);
		isBroadCastFragment = false;
		isPlusFragment = true;
		isActivitiesFragment = false;
		isUserFragment = false;
		isNotificationFragment = false;
		CommonUtil.hideKeyboardFragment(context, menuLayout);
	}

	/**
	 * Method to show activities bottom view.
	 */
	private void setActivityView() {
		// Runs on set_activity_view; setting isActivitiesFragment here makes a later Activities
		// icon tap a no-op until another tab is chosen.
		broadcastImageViewbottom.setVisibility(View.INVISIBLE);
		userImageViewbottom.setVisibility(View.INVISIBLE);
		notificationImageViewbottom.setVisibility(View.INVISIBLE);
		plusImageViewbottom.setVisibility(View.INVISIBLE);
		activitiesImageViewbottom.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.VISIBLE);
		isBroadCastFragment = false;
		isPlusFragment = false;
		isUserFragment = false;
		isNotificationFragment = false;
		isActivitiesFragment = true;
		CommonUtil.hideKeyboardFragment(context, menuLayout);
	}

	/**
	 * Method to show user bottom view.
	 */
	private void setUserView() {
		broadcastImageViewbottom.setVisibility(View.INVISIBLE);
		// Runs on set_user_view and marks the user tab current, so the user icon's guard skips a
		// reload.
		userImageViewbottom.setVisibility(View.VISIBLE);
		notificationImageViewbottom.setVisibility(View.INVISIBLE);
		activitiesImageViewbottom.setVisibility(View.INVISIBLE);
		plusImageViewbottom.setVisibility(View.INVISIBLE);
		menuLayout.setVisibility(View.VISIBLE);
		isBroadCastFragment = false;
		isPlusFragment = false;
		isUserFragment = true;
		isNotificationFragment = false;
		isActivitiesFragment = false;
		CommonUtil.hideKeyboardFragment(context, menuLayout);
	}

	/**
	 * Method to show notification bottom view.
	 */
	private void setNotificationView() {
		broadcastImageViewbottom.setVisibility(View.INVISIBLE);
		userImageViewbottom.setVisibility(View.INVISIBLE);
		// Runs on set_notification_view; like the other view setters it also makes menuLayout
		// visible again.
		notificationImageViewbottom.setVisibility(View.VISIBLE);
		activitiesImageViewbottom.setVisibility(View.INVISIBLE);
		plusImageViewbottom.setVisibility(View.INVISIBLE);
		menuLayout.setVisibility(View.VISIBLE);
		isBroadCastFragment = false;
		isPlusFragment = false;
		isUserFragment = false;
		isNotificationFragment = true;
		isActivitiesFragment = false;
		CommonUtil.hideKeyboardFragment(context, menuLayout);
	}

	/**
	 * Method for Showing Progress Bar
	 */
	public  static void showProgressBar(){
		// Static so code without a reference to this fragment can call it; a null bar, before any
		// view is inflated or after onDestroyView cleared it, makes the call a no-op.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method for Hiding Progress Bar
	 */
	public  static void hideProgressBar(){
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Method for managing visibility of the Tab Bar
	 * @param tabVisible
	 */
	public static void showTabBar(boolean tabVisible){

		// Only a true argument changes anything: it shows menuLayout of the latest instance from
		// newInstance; false leaves the bar as it is, and a null homeFragment makes the call do
		// nothing.
		if(homeFragment!=null && tabVisible) {
			homeFragment.menuLayout.setVisibility(View.VISIBLE);
		}
	}


}
