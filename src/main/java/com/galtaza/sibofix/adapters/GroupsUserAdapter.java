/*
 * Binds a group's member list, which can hold both people and groups, into list rows, and turns
 * row taps into screen changes. getView picks each row's avatar and shows either a Join label or a
 * broadcast icon from the item's type, membership flag and second security value. Tapping Join
 * sends a join request through the REST client. The response updates the local UserListDAO rows
 * and the shared Users object, then redraws the list. filter narrows the visible list against a
 * snapshot taken in the constructor, so join results have to be applied to whichever list still
 * holds the item.
 */
package com.galtaza.sibofix.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velralia.network.rest.response.groupusers.JoinGroupResponse;
import com.velralia.network.rest.response.groupusers.Users;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.fragments.broadcast.SendBroadcastFragment;
import com.galtaza.sibofix.fragments.groups.GroupDetailFragment;
import com.galtaza.sibofix.fragments.groups.ViewUserDetailFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupsUserAdapter extends ArrayAdapter<Users> {
	private Context context;
	FragmentManager mainFM;
	/**
	 * The same list object given to the ArrayAdapter superclass, so clearing or refilling it in
	 * filter changes what the adapter shows.
	 */
	private List<Users> groupUserList;
	private ListView mListView;
	private int placeHolder, currentPos;
	/**
	 * Set by joinGroupServiceCall and read later by updateSingleListItem and updateHiddenItem as
	 * the key for the DAO update.
	 */
	private String groupId;
	/**
	 * Unfiltered copy of the starting items; filter rebuilds groupUserList from it, and it shares
	 * the same Users objects.
	 */
	private ArrayList<Users> arrayList;

	public GroupsUserAdapter(Context context, int resource, List<Users> objects,
			FragmentManager supportFragmentManager,
			ListView mListView) {
		super(context, resource, objects);
		this.groupUserList = objects;
		this.context = context;
		this.mainFM = supportFragmentManager;
		this.arrayList = new ArrayList<Users>();
		this.arrayList.addAll(groupUserList);
		this.mListView = mListView;

	}

	static class ViewHolder {
		public ImageView groupUserProfilePic, groupUserSendBroadcast;
		public TextView groupUserName, groupUserDesignation, groupUserJoinGroup;

	}

	@Override
	public int getCount() {
		// Counts the filtered list, so after filter("x") with no matches this returns 0.
		return groupUserList.size();
	}

	@Override
	public Users getItem(int position) {
		return groupUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever filter reorders or removes rows.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are inflated and their holder built only when no recycled view is given; recycled
		// rows reuse the holder stored in the tag.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_item_groups_user, parent, false);
			final ViewHolder holder = new ViewHolder();
			holder.groupUserProfilePic = (ImageView) view
					.findViewById(R.id.iv_groupsuser_profilePic);
			holder.groupUserName = (TextView) view
					.findViewById(R.id.tv_groupsuser_name);
			holder.groupUserDesignation = (TextView) view
					.findViewById(R.id.tv_groupsuser_designation);
			holder.groupUserSendBroadcast = (ImageView) view
					.findViewById(R.id.iv_groupsuser_send_broadcast);
			holder.groupUserJoinGroup = (TextView) view
					.findViewById(R.id.tv_groupsuser_join_group);

			view.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		final Users getGroupsUserResponse = getItem(position);
		holder.groupUserName.setText(CommonUtil.unescape(getGroupsUserResponse
				.getXpUserFullName()));
		holder.groupUserDesignation.setText(getGroupsUserResponse
				.getXpUserDesignation());

		// Hidden first because a recycled row may still show Join from its previous item; the
		// group branch below shows it again when needed.
		holder.groupUserJoinGroup.setVisibility(View.GONE);
		// A nonzero picture id loads a thumbnail; otherwise a local group or user image is used.
		// All three load into an 80dp square with a center crop.
		if (getGroupsUserResponse.getXpUserProfilePicture() != 0) {
			// setting photo to profile picture
			int profile_pic_height = (int) XpCommonUtil
					.convertDpToPixel(80, context);
			Picasso.with(context)
					.load(CommonUtil.thumbURL(
							getGroupsUserResponse.getXpUserProfilePicture(),
							context)).resize(profile_pic_height,
							profile_pic_height).centerCrop()
					.placeholder(R.drawable.default_user)
					.into(holder.groupUserProfilePic);
		} else if (getGroupsUserResponse.getXpType().equals("group")) {
			int profile_pic_height = (int) XpCommonUtil
					.convertDpToPixel(80, context);
			Picasso.with(context).load(R.drawable.default_group)
					.resize(profile_pic_height, profile_pic_height)
					.centerCrop().placeholder(R.drawable.default_group)
					.into(holder.groupUserProfilePic);
		} else {
			int profile_pic_height = (int) XpCommonUtil
					.convertDpToPixel(80, context);
			Picasso.with(context).load(R.drawable.default_user)
					.resize(profile_pic_height, profile_pic_height)
					.centerCrop().placeholder(R.drawable.default_user)
					.into(holder.groupUserProfilePic);

		}
		// Group rows switch on the membership flag: "0" shows an enabled Join, "2" shows a
		// disabled Pending Approval, and any other value shows the broadcast icon.
		if (getGroupsUserResponse.getXpType() != null
				&& getGroupsUserResponse.getXpType().equals("group")) {
			if (getGroupsUserResponse.getXpIsMember().equals("0")) {
				holder.groupUserJoinGroup.setVisibility(View.VISIBLE);
				holder.groupUserSendBroadcast.setVisibility(View.GONE);
				holder.groupUserJoinGroup.setText("Join");
				holder.groupUserJoinGroup.setEnabled(true);
				holder.groupUserJoinGroup.setTextColor(Color
						.parseColor("#00aad6"));
			} else if (getGroupsUserResponse.getXpIsMember().equals("2")) {
				holder.groupUserJoinGroup.setVisibility(View.VISIBLE);
				holder.groupUserSendBroadcast.setVisibility(View.GONE);
				holder.groupUserJoinGroup.setText("Pending  Approval");
				holder.groupUserJoinGroup.setEnabled(false);
				holder.groupUserJoinGroup.setTextColor(Color
						.parseColor("#a1a1a1"));
			} else {
				holder.groupUserJoinGroup.setVisibility(View.GONE);
				holder.groupUserSendBroadcast.setVisibility(View.VISIBLE);
				// Broadcast is active only when the second security value is "anyone" or
				// "moderated", ignoring case; any other value shows the gray icon, disabled.
				if (getGroupsUserResponse.getXpSecurity2().equalsIgnoreCase(
						"anyone")
						|| getGroupsUserResponse.getXpSecurity2
								().equalsIgnoreCase("moderated"))
				   {
					holder.groupUserSendBroadcast
							.setImageResource(R.drawable.broadcast);
					holder.groupUserSendBroadcast.setEnabled(true);
				} else {
					holder.groupUserSendBroadcast
							.setImageResource(R.drawable.broadcast_gray);
					holder.groupUserSendBroadcast.setEnabled(false);

				}

			}

		} else {
			// Rows that are not groups always get an enabled broadcast icon.
			holder.groupUserSendBroadcast.setVisibility(View.VISIBLE);
			holder.groupUserJoinGroup.setVisibility(View.GONE);
			holder.groupUserSendBroadcast.setEnabled(true);
			holder.groupUserSendBroadcast
					.setImageResource(R.drawable.broadcast);
		}
		// Listeners are set again on every bind because a recycled view must capture the item now
		// at this position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getGroupsUserResponse.getXpType().equals("group")) {
					loadGroupDetailFragment(getGroupsUserResponse);
				} else {
					userDetailFragment(getGroupsUserResponse);
				}

			}
		});
		holder.groupUserSendBroadcast.setOnClickListener
				(new View.OnClickListener
				() {
					@Override
					public void onClick(View v) {

						// Repeats the display rules: a group opens the broadcast screen only when
						// the flag is "1" and security allows it.
						if (getGroupsUserResponse.getXpType().equals("group")
								&& getGroupsUserResponse.getXpIsMember()
								.equals
										("1")) {

							if (getGroupsUserResponse.getXpSecurity2()
									.equalsIgnoreCase
											("anyone")
									|| getGroupsUserResponse.getXpSecurity2
									().equalsIgnoreCase
											("moderated")
									) {
								loadSendBroadcastFragment(getGroupsUserResponse);
							}

						} else if (getGroupsUserResponse.getXpType().equals("")) {
							loadSendBroadcastFragment(getGroupsUserResponse);
						}

					}
				});
		holder.groupUserJoinGroup.setOnClickListener
				(new View.OnClickListener
				() {
					@Override
					public void onClick(View v) {
						if (getGroupsUserResponse.getXpType().equals("group")
								&& getGroupsUserResponse.getXpIsMember()
								.equals
										("0")) {
							// Disabled before the request so repeated taps cannot send it twice; a
							// later rebind with flag "0" enables it again.
							holder.groupUserJoinGroup.setEnabled(false);
							joinGroupServiceCall
									(getGroupsUserResponse.getXpUserID(),
											position,getGroupsUserResponse);

						}

					}
				});
		return view;
	}

	/**
	 * Stores the group id in the shared field, shows the home progress bar and sends the join
	 * request. Every branch of both callbacks hides the bar and redraws the list before it
	 * finishes.
	 */
	private void joinGroupServiceCall(final String groupID,final int position,final Users getGroupsUserResponse) {
		groupId = groupID;
		HomeFragment.showProgressBar();
		RapportApplication.getRestClient().getActivityService()
				.joinGroup(
						groupID,
                        SharedPreferenceUtil.getEmployeeID(context),
						SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
						SharedPreferenceUtil.getVersion(context),
						new Callback<JoinGroupResponse>() {
							@Override
							public void failure(RetrofitError error) {
								// After a failure the item's flag is still "0", so the redraw
								// makes getView enable the Join label again.
								CommonUtil.showAlert(context,
										"Connectivity error");
								notifyDataSetChanged();
								HomeFragment.hideProgressBar();
							}

							@Override
							public void success(JoinGroupResponse result,
                                                Response response) {
								// Reads only the first payload entry; a non-empty message is shown
								// as an alert whatever the response code is.
								if (!TextUtils.isEmpty(result.getPayload()[0].getMessage()))
									CommonUtil.showAlert(context,result.getPayload()[0].getMessage());
								// Code 1700 deletes the group's local row, parsing the id as a
								// long, and then falls through to the shared redraw.
								if (!TextUtils.isEmpty(result.getPayload()[0].getResponseCode()) && result.getPayload()[0].getResponseCode().equals("1700")) {
									UserListDAO userListDAO = new UserListDAO(
											context);

									userListDAO.delete(Long.parseLong(groupID));
								} else if (!TextUtils.isEmpty(result.getPayload()[0].getResponseCode()) && result.getPayload()[0].getResponseCode().equals("1800")) {
									// Refreshes the list and hides the progress bar before
									// returning.
									notifyDataSetChanged();
									HomeFragment.hideProgressBar();
									return;
								} else if (!TextUtils.isEmpty(result.getPayload()[0].getResponseCode()) && result.getPayload()[0].getResponseCode().equals("2100")) {
									// Also refreshes the list and hides the progress bar before
									// returning.
									notifyDataSetChanged();
									HomeFragment.hideProgressBar();
									return;
								} else {
									// Any other code applies the returned membership status,
									// either to the visible row or only to the item when filtering
									// has hidden it.
									groupId = groupID;
									// Returns -1 when the current filter has removed the item.
									// Because the object is shared with the snapshot,
									// updateHiddenItem can still update it.
									int currentPos = groupUserList.indexOf(getGroupsUserResponse);
									if (currentPos >= 0) {
										updateSingleListItem(currentPos,result);
									} else {
										updateHiddenItem(getGroupsUserResponse, result);
									}
								}
								notifyDataSetChanged();
								HomeFragment.hideProgressBar();
							}
						});

	}

	private void loadSendBroadcastFragment(Users getGroupsUserResponse)

	{
		// The whole Users item travels to the broadcast screen as JSON under the key "group".
		Bundle bundle = new Bundle();

		bundle.putString("group", new Gson().toJson(getGroupsUserResponse)
				.toString());
		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
				SendBroadcastFragment.newInstance(),
				"send_broadcast_fragment_tag", bundle);
		// Sends a local broadcast with action "sethomemenu" and then calls SetBackPressed, so the
		// context must be a ContentActivity or the cast throws.
		Intent intent = new Intent("sethomemenu");  // it's
		// filter name

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		((ContentActivity) context).SetBackPressed(true, false);

	}

	private void loadGroupDetailFragment(Users getGroupsUserResponse)

	{
		Bundle bundle = new Bundle();
		// Passes the item as JSON under "group", as for the broadcast screen, then sets the shared
		// refresh preference.
		bundle.putString("group", new Gson().toJson(getGroupsUserResponse)
				.toString());
		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
				GroupDetailFragment.newInstance(),
                "group_detail_fragment_tag", bundle);
		SharedPreferenceUtil.setRefresh(context,true);
	}

	private void userDetailFragment(Users getGroupsUserResponse) {
		// The user screen gets separate values: the picture id as a long, plus the raw, unescaped
		// name and designation.
		Bundle bundle = new Bundle();
		bundle.putLong("IMAGE_URL",
				getGroupsUserResponse.getXpUserProfilePicture());
		bundle.putString("USER_NAME", getGroupsUserResponse.getXpUserFullName());
		bundle.putString("USER_DESIG",
				getGroupsUserResponse.getXpUserDesignation());
		CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
                ViewUserDetailFragment.newInstance(), "user_detail_fragment_tag",
				bundle);
	}

	// Filters the list by user name
	public void filter(String charText) {
		// Matching ignores case under the default locale. For example, "AN" becomes "an" and keeps
		// a user named "Daniel".
		charText = charText.toLowerCase(Locale.getDefault());
		// Rebuilt from the snapshot every time, so each call filters the full list rather than the
		// previous result.
		groupUserList.clear();
		if (charText.length() == 0) {
			groupUserList.addAll(arrayList);
		} else {
			for (Users user : arrayList) {
				if (user.getXpUserFullName()
						.toLowerCase(Locale.getDefault()).contains(charText)) {
					groupUserList.add(user);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Changes the on-screen row right away and also updates the model item, so the redraw that
	 * follows agrees with it.
	 */
	private void updateSingleListItem(int position,JoinGroupResponse
			getGroupsUserResponse) {

		final int firstListItemPosition = mListView
				.getFirstVisiblePosition();
		View view;
		// Converts the adapter position into an index among the visible children; for example,
		// position 12 with first visible 10 gives child 2.
		int childIndex = position - firstListItemPosition;
		view = mListView.getChildAt(childIndex);
		// Rebinds the row through the list's adapter. If getChildAt returned null, getView
		// inflates a new view, and that view is not attached to the list.
		view = mListView.getAdapter().getView(position, view, mListView);
		ImageView groupUserSendBroadcast = (ImageView) view.findViewById(R.id
				.iv_groupsuser_send_broadcast);
		TextView groupUserJoinGroup = (TextView) view.findViewById(R.id
				.tv_groupsuser_join_group);

		groupUserJoinGroup.setEnabled(true);
		UserListDAO userListDAO = new UserListDAO(context);
		// Status "1" stores the member flag and "<count> Members" in the DAO and the item, then
		// shows the broadcast icon in color or gray by security.
		if (getGroupsUserResponse.getPayload()[0].getMembershipStatus().equals("1")) {
			userListDAO.updateJoinMemberQuery(groupId, "1",getGroupsUserResponse.getPayload()[0].getUserCount() + " Members");
			groupUserList.get(position).setXpIsMember("1");
			groupUserList.get(position).setXpUserDesignation(getGroupsUserResponse.getPayload()[0].getUserCount() + " Members");
			groupUserJoinGroup.setVisibility(View.GONE);
			groupUserSendBroadcast.setVisibility(View.VISIBLE);
			if (groupUserList.get(position).getXpSecurity2().equalsIgnoreCase("anyone")
					|| groupUserList.get(position).getXpSecurity2().equalsIgnoreCase("moderated"))
			{
				groupUserSendBroadcast.setImageResource(R.drawable.broadcast);
			} else {
				groupUserSendBroadcast.setImageResource(R.drawable.broadcast_gray);

			}

		} else if (getGroupsUserResponse.getPayload()[0].getMembershipStatus().equals("2")) {
			// Status "2" saves the pending state and shows Pending Approval. Any other status
			// changes nothing here, apart from the enabled label above.
			userListDAO.updateJoinMemberQuery(groupId, "2",getGroupsUserResponse.getPayload()[0].getUserCount() + " Members");
			groupUserList.get(position).setXpIsMember("2");
			groupUserList.get(position).setXpUserDesignation(getGroupsUserResponse.getPayload()[0].getUserCount() + " Members");
			groupUserJoinGroup.setVisibility(View.VISIBLE);
			groupUserSendBroadcast.setVisibility(View.GONE);
			groupUserJoinGroup.setText("Pending  Approval");
		}

	}

	/**
	 * Updates the DAO and the item's fields in the same way, without touching views, so the next
	 * filter or bind shows the new state.
	 */
	private void updateHiddenItem(Users item, JoinGroupResponse result) {
		String status = result.getPayload()[0].getMembershipStatus();
		if (status.equals("1") || status.equals("2")) {
			String members = result.getPayload()[0].getUserCount() + " Members";
			new UserListDAO(context).updateJoinMemberQuery(groupId, status, members);
			item.setXpIsMember(status);
			item.setXpUserDesignation(members);
		}
	}

}
