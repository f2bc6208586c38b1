/*
 * Lists the user entries passed in through the serializable "list" extra, using DetailUserAdapter,
 * under a fixed "Details" header. The back icon only closes the screen.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralia.network.rest.response.NotificationGetResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.DetailUserAdapter;

import java.util.ArrayList;

public class DetailUserActivty extends  Activity{
    private TextView headerTextview;
    private ImageView back;
    private ListView userlist;

    private ArrayList<NotificationGetResponse.Payload.Notifications.UserData> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailuser_activity);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        back = (ImageView) findViewById(R.id.back);
        userlist = (ListView) findViewById(R.id.userlist);
        headerTextview.setText("Details");
 // The caller must put an ArrayList of UserData under "list". The size log on the next line
 // dereferences it, so the extra is required.
 list = (ArrayList<NotificationGetResponse.Payload.Notifications.UserData>) getIntent().getSerializableExtra("list");
        Log.d("list +++","size isss"+list.size());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
// The adapter gets this same list instance. The activity makes no copy.
DetailUserAdapter detailUserAdapter = new DetailUserAdapter(this,list);
        userlist.setAdapter(detailUserAdapter);
    }


}
