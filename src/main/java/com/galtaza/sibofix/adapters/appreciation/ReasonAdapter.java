/*
 * Shows reason payloads as rows with the unescaped subtype name, a thumbnail and a tick for
 * selected entries. The getters and getView read the list given to the constructor, which
 * ArrayAdapter also holds. Rows are recycled through a ViewHolder kept in the row's tag.
 */
package com.galtaza.sibofix.adapters.appreciation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.BroadcastTypeResponse;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.List;

public class ReasonAdapter extends ArrayAdapter<BroadcastTypeResponse.Payload> {

    private Context context;
    private List<BroadcastTypeResponse.Payload> reasonList;
    private int placeHolder;
    /**
     * Overwritten on each getView call, so it holds the payload of the row bound last.
     */
    BroadcastTypeResponse.Payload reason;

    public ReasonAdapter(Context context, int textViewResourceId, List<BroadcastTypeResponse.Payload> Objects) {
        super(context, textViewResourceId, Objects);
        this.reasonList = Objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return reasonList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BroadcastTypeResponse.Payload getItem(int position) {
        return reasonList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a new row is inflated and has its views looked up; a reused row takes its cached
        // ViewHolder from the tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_reasons,
                    parent, false);
            holder = new ViewHolder();
            holder.reasonProfilePic = (ImageView) convertView.findViewById(R.id.iv_reason_profilePic);
            holder.reasonName = (TextView) convertView.findViewById(R.id.tv_reason_name);
            holder.reasonSelected = (ImageView) convertView.findViewById(R.id.iv_reason_tickmark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        reason = getItem(position);

        holder.reasonName.setText(CommonUtil.unescape(reason.getSubTypeName()));

        // The image is resized to an 80 dp square, converted to pixels, and center-cropped.
        int dimen = (int) XpCommonUtil.convertDpToPixel(80, context);
        // With an image id of 0, the bundled clapping_default drawable is loaded directly. Any
        // other id is fetched from its thumbnail URL, with clapping_default shown until it
        // arrives.
        if (reason.getImageId() == 0l) {
            Picasso.with(context).load(R.drawable.clapping_default).resize(dimen, dimen).centerCrop()
                    .into(holder.reasonProfilePic);
        } else {
            Picasso.with(context).load(CommonUtil.thumbURL(reason.getImageId(), context)).resize(dimen, dimen).centerCrop()
                    .placeholder(R.drawable.clapping_default).into(holder.reasonProfilePic);
        }

        // Tick visibility is set from isSelected on each bind, so a recycled row never keeps the
        // previous reason's tick.
        if (reason.isSelected()) {
            holder.reasonSelected.setVisibility(View.VISIBLE);
        } else {
            holder.reasonSelected.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView reasonName;
        public ImageView reasonProfilePic, reasonSelected;
    }

}
