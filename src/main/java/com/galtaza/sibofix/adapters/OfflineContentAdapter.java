/*
 * Lists downloaded magazine media with a type icon, title and creation time. Two modes are
 * switched by the visible flag: a selection mode with checkboxes and a normal mode with a per-row
 * menu. Checkbox taps flip each item's selected flag and keep deleteCount in step, so a caller can
 * read how many are marked. The row menu offers removal, which after confirmation deletes the
 * download through MagazineDao and drops it from the shared list. Tapping a row plays the file
 * offline.
 */
package com.galtaza.sibofix.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.DownloadedMagazineMedia;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.List;

public class OfflineContentAdapter  extends ArrayAdapter<DownloadedMagazineMedia> {

    private Context context;
    private List<DownloadedMagazineMedia> contentList;
    /**
     * True while in selection mode; getView reads it on each bind, so callers change it and then
     * refresh the list.
     */
    private boolean visible = false;
    /**
     * Running count of items ticked through the checkboxes; it rises and falls with each tap and
     * is not derived from the list, so setDeleteCount is how callers reset it.
     */
    private int deleteCount = 0;

    public OfflineContentAdapter(Context context, int resource, List<DownloadedMagazineMedia> objects){
        super(context, resource, objects);

        this.context = context;
        this.contentList = objects;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private class ViewHolder{
        CheckBox contentCheckBox;
        ImageView contentImage;
        TextView contentTitle;
        TextView contentTime;
        ImageView menuImage;
    }

    @Override
    public int getCount(){
        return contentList.size();
    }


    public DownloadedMagazineMedia getItem(int position){
        return contentList.get(position);
    }

    public long getItemId(int position){
        // Uses the position as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_offline_content, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.contentCheckBox = (CheckBox)convertView.findViewById(R.id.checkBox_offline);
            viewHolder.contentImage = (ImageView)convertView.findViewById(R.id.offline_mediaImage);
            viewHolder.contentTitle = (TextView)convertView.findViewById(R.id.offline_title);
            viewHolder.contentTime = (TextView)convertView.findViewById(R.id.offline_time);
            viewHolder.menuImage = (ImageView)convertView.findViewById(R.id.offline_menuGray);
            convertView.setTag(viewHolder);
        }

        // Reads the holder from the tag on both paths, including right after it was stored.
        viewHolder = (ViewHolder)convertView.getTag();

        final DownloadedMagazineMedia content = getItem(position);

        if(isVisible()){
            viewHolder.contentCheckBox.setVisibility(View.VISIBLE);
            viewHolder.menuImage.setVisibility(View.GONE);
        }else{
            viewHolder.contentCheckBox.setVisibility(View.GONE);
            viewHolder.menuImage.setVisibility(View.VISIBLE);
        }

        // The checked state comes from the model on each bind because a recycled checkbox still
        // holds the previous row's state.
        viewHolder.contentCheckBox.setChecked(content.isSelected());
        viewHolder.contentCheckBox.setTag(contentList.get(position));

        viewHolder.contentTitle.setText(content.getMediaTitle());
        viewHolder.contentTime.setText(CommonUtil.getDate(content.getCreateTime(), "dd-MM-yyyy HH:mm:ss"));

        setMediaFileImage(content.getType(), viewHolder.contentImage, content.getFilePath());

        viewHolder.contentCheckBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                CheckBox checkbox = (CheckBox)v;
                // The model's flag, not the checkbox, decides the toggle; selecting two items and
                // then clearing one leaves deleteCount at 1.
                if(content.isSelected()){
                    content.setSelected(false);
                    checkbox.setChecked(false);
                    deleteCount--;
                }else{
                    content.setSelected(true);
                    checkbox.setChecked(true);
                    deleteCount++;
                }
            }
        });

        viewHolder.menuImage.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                popUpMenu(v, content);
            }
        });
        
        // A row tap passes the local file path for both path arguments of playOfflineMedia.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            	String filePath = content.getFilePath();
                CommonUtil.playOfflineMedia(context, content.getType(), filePath, filePath);
            }
        });

        return convertView;
    }

    private void popUpMenu(View view, final DownloadedMagazineMedia content){
        PopupMenu popUp = new PopupMenu(context, view);
        MenuInflater inflater = popUp.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_offline_single_row, popUp.getMenu());
        popUp.show();

        
        // Only the remove item acts; the listener returns true for any item, marking the click
        // handled.
        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
            public boolean onMenuItemClick(MenuItem menuItem){
                switch(menuItem.getItemId()){
                    case R.id.offline_remove:
                    
                    // Removal waits for the user to confirm in an alert.
                    CommonUtil.showAlert(context, "Are you sure you want to remove this media", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface arg0, int arg1){
                            removeContent(content);
                        }
                    });
                    break;
                }

                return true;
            }
        });
    }

    /**
     * Deletes the stored download, keyed by magazine id, media id, the domain from preferences and
     * the file path, then removes the item from the list shared with the superclass and redraws.
     */
    private void removeContent(DownloadedMagazineMedia downloadedMedia){
       
        MagazineDao magazineDao = new MagazineDao();
        magazineDao.deleteDownloadedMedia(downloadedMedia.getMagazineId(), downloadedMedia.getMediaId(), SharedPreferenceUtil.getDomainNameOnly(context), downloadedMedia.getFilePath());
        contentList.remove(downloadedMedia);
        notifyDataSetChanged();
    }

    /**
     * Picks a bundled icon by case-insensitive type; any other type loads nothing, so the view
     * keeps its current image.
     */
    private void setMediaFileImage(String fileType, ImageView imageView, String filePath){
        if(fileType.equalsIgnoreCase("video")){
            setDefaultImages(R.drawable.ic_video, imageView);
        }
        else if(fileType.equalsIgnoreCase("pdf")){
            setDefaultImages(R.drawable.ic_pdf, imageView);
        }
        else if(fileType.equalsIgnoreCase("image")){
            setDefaultImages(R.drawable.ic_jpg, imageView);
        }
        else if(fileType.equalsIgnoreCase("audio")){
            setDefaultImages(R.drawable.ic_audio, imageView);
        }
        
        else if(fileType.equalsIgnoreCase("html")){
            setDefaultImages(R.drawable.html_gray, imageView);
        }
    }

    private void setDefaultImages(int resource, ImageView imageView){
        // Picasso loads the drawable resource asynchronously into the view.
        Picasso.with(context).load(resource).into(imageView);
    }

    private void setImageFromUrl(String url, ImageView v){
        if(!TextUtils.isEmpty(url))
            url = null;
        Picasso.with(context).load(url).placeholder(R.drawable.image_overlay).into(v);
    }

	public int getDeleteCount() {
		return deleteCount;
	}

	/**
	 * Lets callers set the count directly, for example back to 0.
	 */
	public void setDeleteCount(int deleteCount) {
		this.deleteCount = deleteCount;
	}
}
