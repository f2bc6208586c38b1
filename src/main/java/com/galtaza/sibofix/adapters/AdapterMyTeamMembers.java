/*
 * Lists a team's subordinates with name, email and thumbnail, and forwards row taps and edit taps
 * to the hosting MyTeamMembersActivity, which the context must be. The list is held by reference
 * rather than copied, so the caller's later changes appear after notifyDataSetChanged. A row tap
 * asks the activity to call its service again for that subordinate's player ID, unless
 * getPsedoPlayer is 0. getCoachId reads the coach ID from the first entry only.
 */
package com.galtaza.sibofix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.MyTeamMembersActivity;
import com.galtaza.sibofix.model.SubordinatesModel;
import com.galtaza.sibofix.util.CommonUtil;

import java.util.List;

public class AdapterMyTeamMembers extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<SubordinatesModel.Subordinate> subordinates;
    private Context context;

    public AdapterMyTeamMembers(List<SubordinatesModel.Subordinate> subordinates, Context context) {
        this.subordinates = subordinates;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.adapter_my_team_members, null);
        final RelativeLayout llTeams = (RelativeLayout) vi.findViewById(R.id.list_layout);
        RelativeLayout rlEdit = (RelativeLayout) vi.findViewById(R.id.rl_edit);

        TextView sName = (TextView) vi.findViewById(R.id.s_name);
        TextView sEmail = (TextView) vi.findViewById(R.id.s_email);
        ImageView icEdit = (ImageView) vi.findViewById(R.id.ic_edit);
        ImageView ivUserImage = (ImageView) vi.findViewById(R.id.ivUserImage);
        final SubordinatesModel.Subordinate subordinate = subordinates.get(position);
        sName.setText(subordinate.getName());
        sEmail.setText(subordinate.getEmail());
        // Loads the thumbnail cropped to 72x72 with the default user placeholder, and bypasses
        // Picasso's memory cache.
        if (subordinate.getMediaId() != null)
            Picasso.with(context).load(CommonUtil.thumbURL(subordinate.getMediaId(), context)).resize(72, 72).centerCrop().placeholder(R.drawable.default_user).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivUserImage);
        else {
            // Cancels any pending load into this recycled image view, so a late response for an
            // earlier row cannot overwrite the default image.
            Picasso.with(context).cancelRequest(ivUserImage);
            ivUserImage.setImageResource(R.drawable.default_user);
        }
        llTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 shows a "Last user" alert instead of calling the activity.
                if(subordinate.getPsedoPlayer() == 0){
                    CommonUtil.showAlert(context, "Last user");
                }else {
                    ((MyTeamMembersActivity) context).callServiceAgain(subordinate.getPlayerId());
                }
            }
        });

        // The edit icon and its surrounding layout both open the same edit options for this player
        // ID.
        icEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyTeamMembersActivity) context).showEditAlertOptions(subordinate.getPlayerId());
            }
        });
        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyTeamMembersActivity) context).showEditAlertOptions(subordinate.getPlayerId());
            }
        });
        return vi;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the subordinate at that position.
        return position;
    }

    @Override
    public int getCount() {
        return subordinates.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes the first subordinate's coach ID as the list's coach ID; returns -1 when the list is
     * null or empty.
     */
    public long getCoachId() {
        if (subordinates != null && subordinates.size() > 0) {
            return subordinates.get(0).getCoachId();
        }

        return -1;
    }
}
