package com.galtaza.sibofix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtaza.sibofix.R;

import java.util.List;

/**
 * Shows a list of category names, one text per row.
 */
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
        return 0;
    }

    @Override
    public View getView(final int position, View parentView, android.view.ViewGroup parent) {

        ViewHolder view;
        if (parentView == null) {
            // With a null parent, the layout_ attributes on the root of profile_adapter are not
            // applied.
            parentView = context.getLayoutInflater().inflate(R.layout.profile_adapter, null);
            view = new ViewHolder();
            view.categoryName = (TextView) parentView.findViewById(R.id.categoryName);
            parentView.setTag(view);
        }else {
            view = (ViewHolder)parentView.getTag();
        }

        // Set on every bind so a recycled row drops the previous name.
        view.categoryName.setText(categoryLists.get(position));

        return parentView;
    }

    static class ViewHolder {
        public TextView categoryName ;
    }

}
