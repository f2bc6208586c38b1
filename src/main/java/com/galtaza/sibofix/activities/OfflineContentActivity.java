/*
 * Lists media downloaded for the current domain from MagazineDao and lets the user select several
 * items and delete them. The menu icon's tag holds the mode: "menu_active" opens a popup with
 * refresh and select, and "delete_active" asks the user to confirm deleting the checked items.
 * Back and the icon in the top bar first leave selection mode, and they finish the activity only
 * from normal mode.
 */
package com.galtaza.sibofix.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.OfflineContentAdapter;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.DownloadedMagazineMedia;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflineContentActivity extends AbstractRapportActivity{

    private RelativeLayout navigationLayout;
    private ImageView back, menuImage;
    private ListView contentListView;
    /**
     * contentList backs the adapter, so after the adapter is built it is changed in place and
     * never reassigned; deleteList collects the removed items.
     */
    private List<DownloadedMagazineMedia> contentList, deleteList;
    private OfflineContentAdapter contentAdapter;

    private MagazineDao magazineDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_content);

        initViews();
        initClickListners();
    }

    private void initViews() {
        contentList = new ArrayList<>();
        deleteList = new ArrayList<>();
        magazineDao = new MagazineDao();
        back = (ImageView) findViewById(R.id.iv_rapport_icon_offline);
        menuImage = (ImageView) findViewById(R.id.iv_menudot_offline);
        // This tag string is the mode flag read by the menu click listener, so every setter and
        // check must use the same literal.
        menuImage.setTag("menu_active");
        navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);

        if (SharedPreferenceUtil.getBrandingForce(this).equalsIgnoreCase("1")) {
            // The bar color is stored without "#", so "1A2B3C" becomes "#1A2B3C"; Color.parseColor
            // throws on a value it cannot parse.
            navigationLayout.setBackgroundColor(Color.parseColor("#" + SharedPreferenceUtil.getBarColor(this)));
        }

        contentListView = (ListView) findViewById(R.id.listView_offline_content);
        String domainName = SharedPreferenceUtil.getDoaminName(this);
        contentList = magazineDao.getAllDownloadMagazineMediaData(domainName);
        contentAdapter = new OfflineContentAdapter(this, R.layout.list_item_offline_content, contentList);
        contentListView.setAdapter(contentAdapter);
    }

    private void initClickListners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressMethod();
            }
        });

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuImage.getTag().equals("menu_active")) {
                    popUpMenu(v);
                } else {
                    deleteValidation();
                }
            }
        });
    }

    private void deleteValidation() {

        // The count comes from the adapter's selection; with nothing selected, the user gets a
        // prompt instead of a confirmation.
        if(contentAdapter.getDeleteCount()>0){
            CommonUtil.showAlert(this, "Are you sure you want to remove this media", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                multipleDelete();
            }
        });

        }else {
            CommonUtil.showAlert(this,"Please select a media");
        }

    }

    private void multipleDelete() {
        // Each selected item is deleted from the database along with its file path. All deleted
        // items are removed from the list after the loop, so contentList is not modified while it
        // is being iterated.
        for (DownloadedMagazineMedia media : contentList) {
            if (media.isSelected()) {
                magazineDao.deleteDownloadedMedia(media.getMagazineId()
                        , media.getMediaId(), SharedPreferenceUtil.getDomainNameOnly(this), media.getFilePath());
                deleteList.add(media);
            }
        }

        contentList.removeAll(deleteList);
        // setInitialView clears the selection before refreshContent reloads the list from the DAO.
        setInitialView();
        refreshContent();

    }

    /**
     * Show menu on menudot click
     */
    private void popUpMenu(View v) {
        PopupMenu popup = new PopupMenu(OfflineContentActivity.this, v);
        popup.getMenuInflater().inflate(R.menu.popup_menu_offline, popup.getMenu());
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.offline_refresh) {
                    refreshContent();
                }else if (item.getItemId() == R.id.offline_select) {
                    // Selection mode is entered only when there is content to select.
                    if (contentList.size() == 0) {
                        popup.dismiss();
                    } else {
                        selectContent();
                    }
                }
                return true;
            }
        });
    }

    private void refreshContent() {
        // The list is cleared and refilled in place so the adapter, which holds this list, sees
        // the new rows.
        contentList.clear();
        contentList.addAll(magazineDao.getAllDownloadMagazineMediaData(SharedPreferenceUtil.getDomainNameOnly(this)));
        contentAdapter.notifyDataSetChanged();
    }

    private void selectContent() {
        contentAdapter.setVisible(true);
        menuImage.setImageResource(R.drawable.trash_blue);
        menuImage.setTag("delete_active");
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        backPressMethod();
    }

    private void backPressMethod() {
        // In selection mode, Back returns to normal mode instead of closing the screen.
        if (contentAdapter.isVisible()) {
            setInitialView();
        } else {
            finish();
        }
    }

    private void setInitialView() {
        contentAdapter.setVisible(false);
        menuImage.setImageResource(R.drawable.menudot);
        menuImage.setTag("menu_active");
        contentAdapter.notifyDataSetChanged();
        // Clears the selection flags and their count so the next selection starts empty.
        contentAdapter.setDeleteCount(0);
        for (DownloadedMagazineMedia media : contentList) {
            if (media.isSelected()) {
                media.setSelected(false);
            }
        }
    }

}
