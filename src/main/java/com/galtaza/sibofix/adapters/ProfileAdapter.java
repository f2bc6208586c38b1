/*
 * Renders a list of strings, one per row in a single TextView, reusing inflated rows through a
 * cached holder.
 */
package com.galtaza.sibofix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtaza.sibofix.R;

import java.util.List;

public class ProfileAdapter extends BaseAdapter {

    private Activity context;
    private List<String> categoryLists;

    public ProfileAdapter(Activity context,List<String> categoryLists ) {
        this.context=context;
        this.categoryLists =categoryLists;
    }

    @Override
    public int getCount() {
        return categoryLists.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryLists.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, android.view.ViewGroup parent) {

        ViewHolder holder;
        // Inflates only when no view is recycled; otherwise the holder from the tag supplies the
        // TextView.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.profile_adapter, null);
            holder = new ViewHolder();
            holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The text is set on every bind so reused rows show the string at this position.
        holder.categoryName.setText(categoryLists.get(position));

        return convertView;
    }

    static class ViewHolder {
        public TextView categoryName ;
    }

}
