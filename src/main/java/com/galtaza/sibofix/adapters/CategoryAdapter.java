package com.galtaza.sibofix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtaza.sibofix.R;

import java.util.List;

/**
 * Rows of the reward category picker (the select_category dialog), one category name each. The
 * dialog reads the tapped category from the same list by position.
 */
public class CategoryAdapter extends BaseAdapter {

    private Activity context;
    private List<String> categories;

    public CategoryAdapter(Activity context, List<String> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.list_item_category, null);
            holder = new ViewHolder();
            holder.categoryName = (TextView) view.findViewById(R.id.categoryName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.categoryName.setText(categories.get(position));
        return view;
    }

    static class ViewHolder {
        TextView categoryName;
    }
}
