/*
 * Lists users for choosing one or several, with a name search, select-all and an optional
 * preselection given as a comma-separated id string. users holds the rows on screen, and filter
 * rebuilds it from tempList, the full set copied at construction. Each bind ticks a row from the
 * map, moves a still-pending preselected id into the map, and sets a click listener that toggles
 * the id. The result is read back as joined ids, joined names or a count.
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
import com.galtaza.sibofix.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The map holds the selected rows as user id mapped to user id, so a selection survives filtering.
 */
public class UserSelectionAdapter extends BaseAdapter {
    private List<Users> users;
    private Context context;
    private LayoutInflater inflater;
    private boolean isMultiUserSelection;
    private boolean isSelectAllCBSelected;
    private Map<String, String> map;
    private List<Users> tempList;
    private List<String> parList;
    /**
     * Both lists are new copies, so filtering never alters the caller's list. Preselected ids are
     * split on commas and kept exactly as written, so "3, 5" yields "3" and " 5". parList stays
     * null when the string is null or empty.
     */
    public UserSelectionAdapter(List<Users> users, Context context, boolean isMultiUserSelection, String idwithSeperator) {
        this.context = context;
        this.tempList=new ArrayList<>();
        this.users=new ArrayList<>();
        tempList.addAll(users);
        this.users.addAll(users);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isMultiUserSelection = isMultiUserSelection;
        isSelectAllCBSelected = false;
        map = new HashMap<>();
        if (idwithSeperator != null && !idwithSeperator.isEmpty()) {
            String[] idList = idwithSeperator.split(",");
            parList = new ArrayList<>();
            for (int i = 0; i < idList.length; i++) {
                parList.add(idList[i]);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View vi = view;
        if (view == null) {


            vi = inflater.inflate(R.layout.adapter_my_team_member_replace, null);
        }
        RelativeLayout layout = (RelativeLayout) vi.findViewById(R.id.list_layout);
        TextView name = (TextView) vi.findViewById(R.id.s_name);
        TextView email = (TextView) vi.findViewById(R.id.s_email);
        final ImageView ivSelect = (ImageView) vi.findViewById(R.id.imgListItemProviderSelect);
        name.setText(users.get(i).getXpUserFullName());
        // The tick is hidden first because the row may be recycled from a selected user.
        ivSelect.setVisibility(View.INVISIBLE);
        // A row counts as selected while the id of the user now at that position is stored.
        if (map.get(users.get(i).getXpUserID()) != null) {
            ivSelect.setVisibility(View.VISIBLE);
        }

        // Preselected ids are ticked and written into the map the first time their row is bound.
        if (parList != null && parList.contains(users.get(i).getXpUserID())) {
            ivSelect.setVisibility(View.VISIBLE);
            map.put(users.get(i).getXpUserID(), users.get(i).getXpUserID());
            // Removing the id once it is in the map keeps a later untick from being undone when
            // the row is bound again.
            parList.remove(users.get(i).getXpUserID());
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In single mode with one id stored, only a tap on that same user clears it, and
                // any other tap shows an alert. Otherwise every tap toggles, so in single mode
                // with nothing stored a tap selects and the rule above then applies. The listener
                // uses the position it was bound with, and filtering rebinds rows, so it reads the
                // user now at that position.
                if (!isMultiUserSelection && map.size() == 1) {
                    if (map.get(users.get(i).getXpUserID()) != null) {
                        ivSelect.setVisibility(View.INVISIBLE);
                        map.remove(users.get(i).getXpUserID());
                    } else {
                        CommonUtil.showAlert(context, "You have already selected one user. Please click the same user to remove.");
                    }
                } else {
                    if (map.get(users.get(i).getXpUserID()) != null) {
                        ivSelect.setVisibility(View.INVISIBLE);
                        map.remove(users.get(i).getXpUserID());
                    } else {
                        ivSelect.setVisibility(View.VISIBLE);
                        map.put(users.get(i).getXpUserID(), users.get(i).getXpUserID());
                    }
                }

            }
        });

        return vi;
    }


    /**
     * This returns the position itself, not the user.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public int getCount() {
        return users.size();
    }



    /**
     * An empty search restores the full list. Otherwise only names that contain the lower-cased
     * text, compared in the default locale, are kept, so typing "AN" matches any name containing
     * "an" in any case. A null search throws at the log call before the list is cleared; the
     * exception is caught and the list stays as it was.
     */
    public void filter(String charText) {
        try {
            Log.d("adapter changes",charText.toString());

            charText = charText.toLowerCase(Locale.getDefault());
            users.clear();
            if (charText.length() == 0) {
                users.addAll(tempList);
            } else {
                for (Users user : tempList) {
                    if (user.getXpUserFullName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        users.add(user);
                    }
                }
            }
            notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checking marks every currently displayed user. Unchecking clears all selections.
     */
    public void selectAll(boolean isChecked) {
        isSelectAllCBSelected=isChecked;
        if (isChecked) {
            for (int i = 0; i < users.size(); i++) {
                map.put(users.get(i).getXpUserID(), users.get(i).getXpUserID());
            }
        } else {
            map.clear();
            // Clearing parList as well stops preselected ids whose rows have not been bound yet
            // from being ticked again later.
            if (parList != null) {
                parList.clear();
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Joins the stored ids with commas and drops the trailing comma, in HashMap order, so ids 7
     * and 12 give "7,12" or "12,7". With nothing selected it returns an empty string.
     */
    public String getSelectedList(){
        StringBuilder listData=new StringBuilder();
        Iterator iterator1=map.keySet().iterator();
        while(iterator1.hasNext()) {
            listData.append(map.get(iterator1.next()));
            listData.append(",");
        }
        Log.d("list data original",listData.toString());
        String listString = listData.toString();
        if(listString.length()>0){
            listString=listData.toString().substring(0,listData.toString().length()-1);
        }
        return listString;
    }

    /**
     * Names are looked up in the full list, so selected ids that are filtered out are named too.
     */
    public String getSelectedUsersName(){
        // Ids with no matching user in the full list add no name, and the names follow the map's
        // iteration order, as in getSelectedList.
        StringBuilder userName=new StringBuilder();
        for (Iterator<String> it= map.keySet().iterator(); it.hasNext();){
            String userId=map.get(it.next());
            for (int i = 0; i <tempList.size() ; i++) {
               String loopId=tempList.get(i).getXpUserID();
                if(loopId!=null && userId!=null && loopId.equals(userId)){
                    userName.append(tempList.get(i).getXpUserFullName());
                    userName.append(",");
                    break;
                }
            }
        }
        Log.d("list data original",userName.toString());
        String listString = userName.toString();
        if(listString.length()>0){
            listString=userName.toString().substring(0,userName.toString().length()-1);
        }
        return listString;
    }
    public int getSelectedListSize(){
        return map.size();
    }
}
