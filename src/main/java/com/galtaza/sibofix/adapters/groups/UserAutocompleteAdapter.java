/*
 * Suggests users for an autocomplete field by filtering a copy of the initial user list. The
 * filter keeps entries whose full name contains the typed text, ignoring case, skips entries whose
 * type is group, and replaces the adapter's contents with the matches. getView shows each entry's
 * full name.
 */
package com.galtaza.sibofix.adapters.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;

import java.util.ArrayList;
import java.util.List;

public class UserAutocompleteAdapter extends ArrayAdapter<Users> {


    private int viewResourceId;
    private List<Users> items;
    /**
     * Copy taken at construction; clear and add in publishResults rewrite the list shared with the
     * superclass, so matching must read this copy.
     */
    private List<Users> itemsAll;

    public UserAutocompleteAdapter(Context context, int textViewResourceId, List<Users> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.itemsAll = new ArrayList<>();
        this.itemsAll.addAll(objects);
        this.viewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
        }

        Users item = items.get(position);

        if (item != null) {
            TextView itemView = (TextView) v.findViewById(R.id.textViewItem);

            if (itemView != null) {
                itemView.setText(item.getXpUserFullName());
            }
        }

        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Gives the text placed into the field when a suggestion is chosen.
            return ((Users)resultValue).getXpUserFullName();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results, which publishResults ignores. E.g. typing
            // "an" matches a user named Dana but no entry of type group.
            if(constraint != null) {
                List<Users> suggestions = new ArrayList<>();
                for (Users users : itemsAll) {
                    if(users.getXpUserFullName().toLowerCase().contains(constraint.toString().toLowerCase()) && !(users.getXpType().equals("group"))){
                        suggestions.add(users);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Users> filteredList = (ArrayList<Users>) results.values;
            // Contents are replaced only when something matched; with zero matches the previous
            // suggestions remain.
            if(results != null && results.count > 0) {
                clear();
                for (Users c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
