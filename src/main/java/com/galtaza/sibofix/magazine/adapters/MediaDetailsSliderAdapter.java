/*
 * Feeds a ViewPager with one MediaSliderFragment per media item, each built from its index, the
 * whole list, the magazine id and the magazine type; the state-saving base class destroys pages
 * that scroll away and restores them when they return.
 */
package com.galtaza.sibofix.magazine.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;
import com.galtaza.sibofix.magazine.fragments.MediaSliderFragment;

import java.util.List;

public class MediaDetailsSliderAdapter extends FragmentStatePagerAdapter {

	private List<MagazineEnvelope.MagazineMedia> mediaList;
	private long magazineId;
	private String magazineType;

	public MediaDetailsSliderAdapter(FragmentManager fm, long magazineId,
			List<MagazineEnvelope.MagazineMedia> mediaList, String magazineType) {
		super(fm);
		this.mediaList = mediaList;
		this.magazineId = magazineId;
		this.magazineType = magazineType;
	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public Fragment getItem(int Index) {
		return MediaSliderFragment.newInstance(Index, mediaList, magazineId,
				magazineType);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "Page " + position;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page be rebuilt after notifyDataSetChanged, so changes to the
		// list show up.
		return POSITION_NONE;
	}
}
