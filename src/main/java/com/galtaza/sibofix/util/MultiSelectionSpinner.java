/*
 * Spinner that keeps its own choice state: items and selection are parallel arrays, performClick
 * shows them in a checkbox dialog, onClick records each tick, and showSelection rewrites the one
 * adapter row after every change. setItems clears all choices, so it has to be called before
 * setSelection.
 */
package com.galtaza.sibofix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

/**
 * A Spinner whose click opens a multi-choice list. The spinner itself shows the chosen items
 * joined by commas.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    /**
     * Always the same length as items, because setItems replaces both together.
     */
    private boolean[] selection = new boolean[0];
    private ArrayAdapter<String> simpleAdapter;

    public MultiSelectionSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        simpleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        // The adapter only ever holds one row, the joined selection, so the closed spinner shows
        // that text.
        super.setAdapter(simpleAdapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (selection != null && which < selection.length) {
            selection[which] = isChecked;
            showSelection();
        }
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog opens with the current flags, and each tick is written straight into
        // selection, so closing the dialog undoes nothing.
        builder.setMultiChoiceItems(items, selection, this);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
        // Returning true without calling super keeps the Spinner's own dropdown from opening.
        return true;
    }

    public void setItems(String[] items) {
        this.items = items;
        // Every choice is cleared here; a null array throws NullPointerException at items.length.
        this.selection = new boolean[items.length];
        showSelection();
    }

    public void setItems(List<String> items) {
        setItems(items.toArray(new String[items.size()]));
    }

    /**
     * Selects exactly the items whose text is in the list.
     */
    public void setSelection(List<String> selectedItems) {
        for (int i = 0; i < items.length; i++) {
            // E.g. items AUDIO, IMAGE, VIDEO with the list [VIDEO] give false, false, true; the
            // match uses equals, so it is exact and case-sensitive.
            selection[i] = selectedItems.contains(items[i]);
        }
        showSelection();
    }

    /**
     * Selects exactly the items at these positions; positions outside the list are ignored.
     */
    public void setSelection(int[] selectedIndexes) {
        // Clearing first makes the call replace earlier choices instead of adding to them; with
        // three items, [0, 5, -1] leaves only item 0 selected.
        Arrays.fill(selection, false);
        for (int index : selectedIndexes) {
            if (index >= 0 && index < selection.length) {
                selection[index] = true;
            }
        }
        showSelection();
    }

    /**
     * The chosen items in list order joined by commas, e.g. "AUDIO,IMAGE"; "" when none.
     */
    public String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    private void showSelection() {
        simpleAdapter.clear();
        simpleAdapter.add(getSelectedItemsAsString());
    }
}
