/*
 * Feeds a RecyclerView of menu entries, each showing a display name and an icon. The icon comes
 * from the entry's Base64 image when present, and otherwise is chosen from its value string.
 * Tapping an entry passes that value to ContentActivity.openLink, so the context must be that
 * activity.
 */
package com.galtaza.sibofix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.ConfigMenuResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;

public class FloatingActionButtonAdapter extends RecyclerView.Adapter<FloatingActionButtonAdapter.FabViewHolder> {

    private Context context;
    private ArrayList<ConfigMenuResponse.Payload> cml;

    public FloatingActionButtonAdapter(ArrayList<ConfigMenuResponse.Payload> cml, Context context) {
        this.cml = cml;
        this.context = context;
    }

    @Override
    public FabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_floating_action_button, null);
        return new FabViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FabViewHolder holder, int position) {
        final ConfigMenuResponse.Payload payload = cml.get(position);
        holder.tvMenu.setText(payload.getDisplayName());
        String image = payload.getImage();
        // A null or empty image falls back to the built-in icon picked by setImage from the
        // entry's value.
        if (TextUtils.isEmpty(image))
            setImage(payload.getValue(), holder);
        else {
            // Converts 24dp to pixels and uses that as both target width and height when decoding
            // the Base64 bitmap.
            int px = (int) XpCommonUtil.convertDpToPixel(24, context);
            try {
                byte[] byteArray = Base64.decode(image, Base64.DEFAULT);
                holder.ivMenu.setImageBitmap(XpCommonUtil.decodeWithSampling(byteArray, px, px));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ContentActivity) context).openLink(payload.getValue());
            }
        });

    }

    /**
     * Matches the value ignoring case. "Upload" and any unknown value both get ic_rewards, and a
     * null value throws.
     */
    private void setImage(String value, FabViewHolder holder) {
        if (value.equalsIgnoreCase("Appreciate")) {
            holder.ivMenu.setImageResource(R.drawable.ic_appreciations);
        } else if (value.equalsIgnoreCase("Broadcast")) {
            holder.ivMenu.setImageResource(R.drawable.broadcast);
        } else if (value.equalsIgnoreCase("Upload")) {
            holder.ivMenu.setImageResource(R.drawable.ic_rewards);
        } else if (value.equalsIgnoreCase("Create Detailing Contest")) {
            holder.ivMenu.setImageResource(R.drawable.ic_contest);
        } else if (value.equalsIgnoreCase("Create Challenge")) {
            holder.ivMenu.setImageResource(R.drawable.ic_challenges);
        } else if (value.equalsIgnoreCase("Create Milestone")) {
            holder.ivMenu.setImageResource(R.drawable.ic_milestones);
        } else if (value.equalsIgnoreCase("Create Group")) {
            holder.ivMenu.setImageResource(R.drawable.ic_my_team);
        } else if (value.equalsIgnoreCase("Ask")) {
            holder.ivMenu.setImageResource(R.drawable.ic_question_mark);
        } else if (value.equalsIgnoreCase("Contacts")) {
            holder.ivMenu.setImageResource(R.drawable.ic_contact);
        }else{
            holder.ivMenu.setImageResource(R.drawable.ic_rewards);
        }
    }

    @Override
    public int getItemCount() {
        return cml.size();
    }

    /**
     * Caches the three item views once per created holder for reuse in onBindViewHolder.
     */
    public class FabViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenu;
        private ImageView ivMenu;
        private LinearLayout llMenu;

        public FabViewHolder(View itemView) {
            super(itemView);
            tvMenu = (TextView) itemView.findViewById(R.id.tvMenu);
            ivMenu = (ImageView) itemView.findViewById(R.id.ivMenu);
            llMenu = (LinearLayout) itemView.findViewById(R.id.llMenu);
        }
    }
}
