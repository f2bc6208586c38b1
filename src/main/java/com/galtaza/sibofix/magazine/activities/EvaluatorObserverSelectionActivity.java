/*
 * Picks evaluators or observers from the users stored locally through UserListDAO. Choosing a
 * suggestion in the autocomplete field enables the add button, which looks up the typed name and
 * appends a GroupUsers entry to xpUserList, the list shown by participantAdapter. Users whose IDs
 * arrive in "evaluators_id" or "observers_id" are added when the screen opens. When
 * "is_select_all" is false, only one user can be held. The back arrow and Done call goBack, which
 * returns comma-joined IDs, names and the count as RESULT_OK.
 */
package com.galtaza.sibofix.magazine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.GroupUsers;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.groups.ParticipantsAdapter;
import com.galtaza.sibofix.adapters.groups.UserAutocompleteAdapter;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class EvaluatorObserverSelectionActivity extends AppCompatActivity {

    private Context context;
    private ImageView ivBack, btnAddParticipants;
    private TextView tvDone, tvHeader;
    private ListView participantsListView;
    private List<Users> userLists;
    private UserAutocompleteAdapter adapter;
    private ParticipantsAdapter participantAdapter;
    /**
     * Holds the current selection: participantAdapter displays it and goBack serializes it, and
     * every change is followed by notifyDataSetChanged.
     */
    private ArrayList<GroupUsers> xpUserList;
    private AutoCompleteTextView addParticipants;
    private CustomProgressDialog progressDialog;
    private String pageTitle, evaluators, observers;
    private boolean isMultipleSelection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluator_observer_selection);
        initViews();
        initClickListeners();
    }

    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_small);
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);
        tvDone = findViewById(R.id.tvDone);

        pageTitle = getIntent().getStringExtra("page_title");
        tvHeader.setText(pageTitle + "");

        TextView tvSelectEvaluator = findViewById(R.id.tv_add_participants);
        // Falls back to an empty string when the caller sends no "heading_title" extra.
        tvSelectEvaluator.setText(getIntent().getStringExtra("heading_title") != null ? getIntent().getStringExtra("heading_title") : "");

        addParticipants = findViewById(R.id.autoComplete_createGroup);
        participantsListView = findViewById(R.id.listView_participants_createGroup);
        btnAddParticipants = findViewById(R.id.imgAddParticipants);
        // Starts disabled; it is enabled only by picking a suggestion and is disabled again after
        // each add.
        btnAddParticipants.setEnabled(false);

        xpUserList = new ArrayList<GroupUsers>();

        // One read serves two purposes: it feeds the autocomplete suggestions and the lookup of
        // preselected IDs in addAlreadyAddedUsersList.
        userLists = new UserListDAO(this).readAllAsc();

        adapter = new UserAutocompleteAdapter(this, R.layout.list_item_autosuggetion, userLists);
        addParticipants.setAdapter(adapter);


        // Receives xpUserList; this activity calls notifyDataSetChanged after changing that list.
        participantAdapter = new ParticipantsAdapter(this, R.layout.list_item_participants,
                xpUserList, true, null, null, participantsListView, 1);

        participantsListView.setAdapter(participantAdapter);

        evaluators = getIntent().getStringExtra("evaluators_id");
        observers = getIntent().getStringExtra("observers_id");
        // Defaults to true, so several users are allowed unless the caller passes false.
        isMultipleSelection = getIntent().getBooleanExtra("is_select_all", true);
        // Preselection runs only when at least one of the two ID strings is non-empty.
        if ((evaluators != null && !evaluators.isEmpty())
                || (observers != null && !observers.isEmpty())) {
            addAlreadyAddedUsersList();
        }
    }

    private void initClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        addParticipants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion is the only thing that enables adding; typing a name alone
                // leaves the button disabled.
                btnAddParticipants.setImageResource(R.drawable.add_participant_green);
                btnAddParticipants.setEnabled(true);
            }
        });

        btnAddParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addParticipant reads the field text before the field is cleared at the end of
                // this handler.
                addParticipant();
                btnAddParticipants.setImageResource(R.drawable.addparticipants);
                btnAddParticipants.setEnabled(false);
                CommonUtil.hideKeyboardFragment(EvaluatorObserverSelectionActivity.this, v);
                addParticipants.setText("");
            }
        });
    }

    private void addParticipant() {
        // The empty check uses the raw text while the lookup uses the trimmed name; if readWhere
        // finds no user with that exact "name", nothing is added and no message is shown.
        if (!addParticipants.getText().toString().isEmpty()) {
            String user_name = addParticipants.getText().toString().trim();
            Users users = new UserListDAO(this).readWhere("name", user_name);
            if (users != null) {

                // In single-selection mode, once one user is held, every further add is refused
                // with an alert, even an add of the same user.
                if (!isMultipleSelection && xpUserList != null && xpUserList.size() == 1) {
                    CommonUtil.showAlert(context, "Please remove already added user first.");
                    return;
                }

                GroupUsers groupUsers = new GroupUsers();
                groupUsers.setXpMemberID(users.getXpUserID());
                groupUsers.setXpMemberName(users.getXpUserFullName());
                groupUsers.setXpMemberDesignation(users.getXpUserDesignation());

                // contains depends on GroupUsers.equals; an entry it reports as present is not
                // added again, and an alert is shown instead.
                if (xpUserList.contains(groupUsers)) {
                    CommonUtil.showAlert(this, "User Already Joined");
                } else {
                    xpUserList.add(groupUsers);
                }
                participantAdapter.notifyDataSetChanged();
            }
        } else {
            addParticipants.setError("Please add user first");
            CommonUtil.showError(addParticipants, this);
        }
    }

    private void addAlreadyAddedUsersList() {
        // Merges both ID strings into one list; for example evaluators "3,7" and observers "9"
        // give [3, 7, 9].
        List<String> idList = new ArrayList<>();
        if (evaluators != null) {
            String[] evalIds = evaluators.split(",");
            for (int i = 0; i < evalIds.length; i++) {
                idList.add(evalIds[i]);
            }
        }
        if (observers != null) {
            String[] obsIds = observers.split(",");
            for (int i = 0; i < obsIds.length; i++) {
                idList.add(obsIds[i]);
            }
        }
        // The loop runs over the stored users rather than the IDs, so an ID with no stored user is
        // skipped. Matches are added in stored order, and a user listed as both evaluator and
        // observer is added once.
        for (int j = 0; j < userLists.size(); j++) {
            if (idList.contains(userLists.get(j).getXpUserID())) {
                GroupUsers groupUsers = new GroupUsers();
                groupUsers.setXpMemberID(userLists.get(j).getXpUserID());
                groupUsers.setXpMemberName(userLists.get(j).getXpUserFullName());
                groupUsers.setXpMemberDesignation(userLists.get(j).getXpUserDesignation());
                xpUserList.add(groupUsers);
            }
        }
        participantAdapter.notifyDataSetChanged();
    }

    private void goBack() {
        // For example, users 3 "A" and 7 "B" build "3,7," and "A,B," before trimming; an empty
        // selection leaves both strings empty with a size of 0.
        Intent intent = new Intent();
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        for (GroupUsers users : xpUserList) {
            idBuilder.append(users.getXpMemberID() + ",");
            nameBuilder.append(users.getXpMemberName() + ",");
        }

        String ids = idBuilder.toString();
        String names = nameBuilder.toString();
        // Drop the trailing separator
        if (ids.length() > 0)
            ids = idBuilder.toString().substring(0, idBuilder.toString().length() - 1);
        if (names.length() > 0)
            names = nameBuilder.toString().substring(0, nameBuilder.toString().length() - 1);

        Log.d("users", ids);
        Log.d("names", names);
        Log.d("users_data", String.valueOf(xpUserList.size()));
        // The result always uses RESULT_OK and sends "users" for the IDs, "users_name" for the
        // names and "users_size" for the count.
        intent.putExtra("users", ids);
        intent.putExtra("users_name", names);
        intent.putExtra("users_size", xpUserList.size());
        setResult(RESULT_OK, intent);
        finish();
    }
}
