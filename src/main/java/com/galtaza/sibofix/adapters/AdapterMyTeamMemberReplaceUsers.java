/*
 * Shows a searchable list of users in which at most one can be ticked at a time, and reports that
 * choice to the hosting MyTeamMemberReplaceActivity. The constructor copies the incoming list
 * twice. tempList keeps the full set, while users holds the rows currently shown, and filter
 * rebuilds users from tempList. The chosen user is tracked by ID in selectedEmpId, so the tick
 * survives filtering and view recycling: getView redraws it from that ID and the row click handler
 * toggles it. The context passed in must be that activity, because the click handler casts it.
 */
package com.galtaza.sibofix.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.MyTeamMemberReplaceActivity;
import com.galtaza.sibofix.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterMyTeamMemberReplaceUsers extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<Users> users;
    private Context context;
    /**
     * ID of the single selected user, or null when none is selected; getView compares each row's
     * getXpUserID against it to decide where the tick appears.
     */
    private String selectedEmpId;
    /**
     * Unfiltered copy of the constructor's list; filter only reads from it and never changes it.
     */
    private List<Users> tempList;

    public AdapterMyTeamMemberReplaceUsers(List<Users> subordinates, Context context) {
        this.context = context;
        tempList = new ArrayList<>();
        users = new ArrayList<>();
        // Both lists are separate copies, so clearing users in filter leaves tempList and the
        // caller's list untouched.
        tempList.addAll(subordinates);
        this.users.addAll(subordinates);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.adapter_my_team_member_replace, null);
        RelativeLayout llReplace = (RelativeLayout) vi.findViewById(R.id.list_layout);
        TextView sName = (TextView) vi.findViewById(R.id.s_name);
        TextView sEmail = (TextView) vi.findViewById(R.id.s_email);
        final ImageView ivSelect = (ImageView) vi.findViewById(R.id.imgListItemProviderSelect);
        sName.setText(users.get(position).getXpUserFullName());
        // The tick is hidden first because a recycled view may still show it from another row.
        ivSelect.setVisibility(View.INVISIBLE);
        if (selectedEmpId != null && users.get(position).getXpUserID().equals(selectedEmpId)) {
            ivSelect.setVisibility(View.VISIBLE);
        }
        llReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected row clears the selection and passes null to the
                // activity.
                if (selectedEmpId != null && users.get(position).getXpUserID().equals(
                        selectedEmpId)) {
                    ivSelect.setVisibility(View.INVISIBLE);
                    selectedEmpId = null;
                    ((MyTeamMemberReplaceActivity) context).setCustomEditText(null);
                } else {
                    // A second user cannot be picked while one is selected; the current one must
                    // be clicked again to release it first.
                    if (selectedEmpId == null) {
                        selectedEmpId = users.get(position).getXpUserID();
                        ivSelect.setVisibility(View.VISIBLE);
                        ((MyTeamMemberReplaceActivity) context).setCustomEditText(users.get(position));
                    } else {
                        CommonUtil.showAlert(context,
                                "You have already selected one user. Please click the same user to remove.");
                    }

                }
            }
        });
        return vi;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the Users object at that position.
        return position;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps users whose full name contains the text, ignoring case in the default locale; for
     * example "an" keeps "Ann Lee" and "Dan". Empty text restores every user. A null argument
     * throws at the log call before users is cleared, and the exception is only printed.
     */
    public void filter(String charText) {
        try {
            Log.d("adapter changes", charText.toString());
            String lowerCaseText = charText.toLowerCase(Locale.getDefault());
            users.clear();
            if (lowerCaseText.length() == 0) {
                users.addAll(tempList);
            } else {
                for (Users user : tempList) {
                    if (user.getXpUserFullName()
                            .toLowerCase(Locale.getDefault())
                            .contains(lowerCaseText)) {
                        users.add(user);
                    }
                }
            }
            // Tells the bound list view to redraw from the rebuilt users list.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
