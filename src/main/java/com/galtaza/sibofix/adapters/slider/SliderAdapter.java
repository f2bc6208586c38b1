/*
 * Fills a drawer RecyclerView from a mixed list. SliderHeader entries become a profile header and
 * SliderBody entries become menu rows. getItemViewType picks a type from each entry's class,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it in. Clicks on the
 * header or on a row go through open, which casts the context to ContentActivity, so the adapter
 * must be built with that activity. open closes the drawer and then shows the profile, shows the
 * FAQ or logs out.
 */
package com.galtaza.sibofix.adapters.slider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.components.CircleImageView;
import com.galtaza.sibofix.model.slider.SliderBody;
import com.galtaza.sibofix.model.slider.SliderHeader;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.DownloadUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {

    /**
     * These type codes are returned by getItemViewType and matched again in onCreateViewHolder, so
     * the two methods must use the same values.
     */
    private final static int SLIDER_HEADER = 1;
    private final static int SLIDER_BODY = 2;
    /**
     * The class of each entry, not its position, decides which layout and holder it gets.
     */
    private List<Object> items;
    private Context context;

    public SliderAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == SLIDER_HEADER) {
            // Inflated with a null parent, so the RecyclerView does not supply layout parameters
            // to the row root.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_slider_header, null);
            return new SliderHeaderViewHolder(v);
        } else if (viewType == SLIDER_BODY) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_slider_body, null);
            return new SliderBodyViewHolder(v);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SliderHeader) {
            return SLIDER_HEADER;
        } else if (items.get(position) instanceof SliderBody) {
            return SLIDER_BODY;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(SliderViewHolder mainHolder, int position) {

        if (items.get(position) instanceof SliderHeader) {

            SliderHeader header = (SliderHeader) items.get(position);
            SliderHeaderViewHolder holder= (SliderHeaderViewHolder) mainHolder;

            //set slider header layout
            holder.tvName.setText(header.getName());
            holder.tvDesignation.setText(header.getDesignation());

            // The header picture comes from the stored profile image id, not from the header
            // object. Only when that id is 0 is the header's image name resolved to a drawable.
            long imageId = SharedPreferenceUtil.getProfilePic(context);
            // 250dp is converted to pixels; Picasso resizes and center-crops the picture to this
            // square.
            int pxSize = (int) XpCommonUtil.convertDpToPixel(250, context);

            if (imageId != 0) {
                // NO_CACHE makes Picasso skip its memory cache, so a changed profile picture is
                // loaded again on the next bind instead of showing an old copy.
                Picasso.with(context).load(CommonUtil.thumbURL(imageId, context)).resize(pxSize, pxSize).
                        placeholder(R.drawable.default_profilepic).

                        centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.icLoggedInUser);
            }else{
                    holder.icLoggedInUser.setImageResource(getResourceId(header.getImage()));
            }

            // This listener is set again on each bind. Both the picture and the whole header,
            // through rlHeader, open the profile with action "0".
            holder.icLoggedInUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open("0");

                }
            });

        } else if (items.get(position) instanceof SliderBody) {

            SliderBody body = (SliderBody) items.get(position);
            SliderBodyViewHolder holder = (SliderBodyViewHolder) mainHolder;

            //set body layout
            holder.tvTitle.setText(body.getItemTitle());
            holder.ivIcon.setImageResource(getResourceId(body.getItemIcon()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {

        public SliderViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class SliderHeaderViewHolder extends SliderViewHolder {

        private TextView tvName, tvDesignation;
        private CircleImageView icLoggedInUser;
        private RelativeLayout rlHeader;

        public SliderHeaderViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDesignation = (TextView) itemView.findViewById(R.id.tvDesignation);
            icLoggedInUser = (CircleImageView) itemView.findViewById(R.id.icLoggedInUser);
            rlHeader = (RelativeLayout) itemView.findViewById(R.id.rlHeader);

            //add listener
            rlHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open("0");
                }
            });

        }
    }

    public class SliderBodyViewHolder extends SliderViewHolder {

        private TextView tvTitle;
        private ImageView ivIcon;
        private LinearLayout llBodyRow;

        public SliderBodyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            llBodyRow = (LinearLayout) itemView.findViewById(R.id.llBodyRow);

            //add listener
            llBodyRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the row's position at click time, so the right
                    // entry is used even after the list has shifted. The instanceof check guards
                    // the cast.
                    if (items.get(getAdapterPosition()) instanceof SliderBody) {
                        SliderBody body = (SliderBody) items.get(getAdapterPosition());
                        // The body's item id is passed as the action code, so an item id of "1"
                        // opens the FAQ and any id other than "0" or "1" logs out.
                        open(body.getItemId());
                    }
                }
            });

        }
    }

    /**
     * Looks up a drawable by file name in this app's package. getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int getResourceId(String imageResourceFileName) {

        return context.getResources().getIdentifier(imageResourceFileName, "drawable", context.getPackageName());
    }

    // "0" opens the profile, "1" the FAQ, anything else logs out
    private void open(String actionId) {

        ((ContentActivity) context).closeDrawer();
        ((ContentActivity) context).setIsHomeFragmentAnyMainTabOpen(false);

        // A switch on a String compares with equals. Both the drawer close and the home-tab flag
        // reset have already run before any branch.
        switch (actionId) {

            case "0":
                ((ContentActivity) context).profile();
                break;

            case "1":
                ((ContentActivity) context).faq();
                break;
            default:
                // Pending media downloads are cancelled before logOut runs.
                DownloadUtil.getInstance().cancelAllMediaDownload();
                ((ContentActivity) context).logOut();
                break;
        }
    }

}
