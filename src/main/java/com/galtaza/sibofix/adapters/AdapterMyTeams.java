/*
 * Lists teams by name with a round thumbnail. A row tap passes that team's ID to
 * MyTeamsActivity.myTeamMembers, so the context must be that activity. The list is held by
 * reference, not copied.
 */
package com.galtaza.sibofix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.MyTeamsActivity;
import com.galtaza.sibofix.components.CircleImageView;
import com.galtaza.sibofix.model.TeamInfoModel;
import com.galtaza.sibofix.util.CommonUtil;

import java.util.List;

public class AdapterMyTeams extends BaseAdapter {
    private List<TeamInfoModel.Team> teams;
    private LayoutInflater inflater = null;
    private Context context;

    public AdapterMyTeams(List<TeamInfoModel.Team> teams, Context context) {
        this.teams = teams;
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
            vi = inflater.inflate(R.layout.adapter_my_teams, null);

        final RelativeLayout llTeams = (RelativeLayout) vi.findViewById(R.id.list_layout);
        TextView sName = (TextView) vi.findViewById(R.id.team_name);
        CircleImageView ivTeamImage = (CircleImageView) vi.findViewById(R.id.ivTeamImage);

        // Kept final so the click listener captures this row's team; each bind sets a fresh
        // listener, replacing the one a recycled view had.
        final TeamInfoModel.Team team = teams.get(position);
        sName.setText(team.getTeamName());
        llTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyTeamsActivity) context).myTeamMembers(team.getTeamId());
            }
        });

        // Teams with a media ID get a 72x72 cropped thumbnail with the default group placeholder,
        // bypassing Picasso's memory cache.
        if(team.getMediaId() != null)
            Picasso.with(context).load(CommonUtil.thumbURL(team.getMediaId(), context)).resize(72, 72).centerCrop().placeholder(R.drawable.default_group).memoryPolicy(MemoryPolicy.NO_CACHE).into( ivTeamImage);
        else {
            // Cancels a pending load left from the row this view showed before, so the default
            // image is not replaced afterwards.
            Picasso.with(context).cancelRequest(ivTeamImage);
            ivTeamImage.setImageResource(R.drawable.default_group);
        }

        return vi;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the team object.
        return position;
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
