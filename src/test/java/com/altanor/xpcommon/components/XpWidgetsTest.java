/*
 * Robolectric tests that drive three library widgets through their public methods and check what a
 * user would see: a dialog's title, message and buttons, a spinner's picked item, and a toggle's
 * two labels. Each test builds its widget on a freshly set-up Activity and reads views through the
 * shown helper, which treats any view that is not visible as showing nothing.
 */
package com.altanor.xpcommon.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altanor.xpcommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

/** The library's widgets, each used as a caller of the library would use it, read on screen. */
@RunWith(RobolectricTestRunner.class)
public class XpWidgetsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own created, started and
     * resumed Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the text only for a VISIBLE view, so asserting null checks that the view is
     * INVISIBLE or GONE; an id missing from root throws a NullPointerException.
     */
    private static String shown(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void dialogShowsTitleMessageAndButtons() {
        XpDialog dialog = new XpDialog(activity);
        dialog.setTitle("Delete");
        dialog.setMessage("Delete this draft?");
        // A one-element array lets the lambda record the button, since it can capture only
        // effectively final locals; -1 means nothing has been pressed yet.
        final int[] pressed = {-1};
        dialog.setPositiveButton("Yes", (d, which) -> {
            pressed[0] = which;
            d.dismiss();
        });
        // The cast picks the String overload; the assertion below expects a null label to leave
        // the button showing "Cancel".
        dialog.setNegativeButton((String) null);
        dialog.show();

        Dialog shown = ShadowDialog.getLatestDialog();
        View root = shown.getWindow().getDecorView();
        assertEquals("Delete", shown(root, R.id.xp_dialog_title));
        assertEquals("Delete this draft?", shown(root, R.id.xp_dialog_message));
        assertEquals("Cancel", shown(root, R.id.xp_dialog_btn_negative));
        // No neutral button was set, so it must be hidden.
        assertEquals(null, shown(root, R.id.xp_dialog_btn_neutral));

        // No listener was given for this button, yet the click still has to dismiss the dialog.
        root.findViewById(R.id.xp_dialog_btn_negative).performClick();
        assertFalse(shown.isShowing());

        // Showing again reuses root, which the test expects to be the same decor view as before.
        dialog.show();
        root.findViewById(R.id.xp_dialog_btn_positive).performClick();
        assertEquals(XpDialogInterface.BUTTON_POSITIVE, pressed[0]);
        assertFalse(shown.isShowing());
    }

    /**
     * The two arrays run in parallel: position 1 gives label "Weekly" and value "W".
     */
    @Test
    public void spinnerShowsThePickedItem() {
        XpSpinner spinner = new XpSpinner(activity);
        spinner.setKeyValueList(new String[]{"Daily", "Weekly"}, new String[]{"D", "W"});
        // The spinner is placed in the activity's content so that it is attached to a window when
        // its dropdown opens.
        LinearLayout screen = new LinearLayout(activity);
        screen.addView(spinner);
        activity.setContentView(screen);
        assertEquals("Select One", ((TextView) spinner.findViewById(R.id.xpspinner_hint)).getHint().toString());
        // With nothing picked, the value is the empty string, not null.
        assertEquals("", spinner.getSelectedItemValue());

        spinner.findViewById(R.id.xpspinner_hint).performClick();
        // Picks position 1; the idle that follows runs the work the pick posts to the main looper.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        ShadowLooper.idleMainLooper();
        // the dropdown is gone and the activity's window has the focus again
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);

        assertEquals("Weekly", shown(spinner, R.id.xpspinner_hint));
        // After the pick the inline list is hidden and only the chosen label remains.
        assertEquals(View.GONE, spinner.findViewById(R.id.xpspinner_list).getVisibility());
        assertEquals("Weekly", spinner.getText());
        assertEquals("W", spinner.getSelectedItemValue());
    }

    @Test
    public void toggleShowsOneStateAtATime() {
        XpToggleButton toggle = new XpToggleButton(activity);
        // The widget does not flip itself in this test; the listener calls toggle so that a click
        // changes the state.
        toggle.setOnClickListener(v -> toggle.toggle());
        activity.setContentView(toggle);
        // Unchecked at first: only the OFF label is visible.
        assertEquals("OFF", shown(toggle, R.id.xp_toggle_off));
        assertEquals(null, shown(toggle, R.id.xp_toggle_on));

        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertEquals("ON", shown(toggle, R.id.xp_toggle_on));
        assertEquals(null, shown(toggle, R.id.xp_toggle_off));
    }
}
