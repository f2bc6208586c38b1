package com.galtaza.sibofix.adapters;

import android.app.Activity;

import java.util.List;

/**
 * Rows of the reward category picker (the select_category dialog), one category name each: the
 * category-name list of ProfileAdapter.
 */
public class CategoryAdapter extends ProfileAdapter {

    public CategoryAdapter(Activity context, List<String> categories) {
        super(context, categories);
    }
}
