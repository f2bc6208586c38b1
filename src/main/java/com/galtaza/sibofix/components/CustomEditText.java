/*
 * An EditText whose input connection turns a one-character backspace sent as a text deletion into
 * DEL key down and up events. Key listeners therefore see backspace from soft keyboards that
 * delete through deleteSurroundingText. It also offers a random background colour.
 */
package com.galtaza.sibofix.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.Random;

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each instance has its own generator.
     */
    private Random random = new Random();

    public void setRandomBackgroundColor() {
        // Each channel is drawn from 0 to 255 inclusive, and the colour is fully opaque.
        setBackgroundColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The platform's own connection is wrapped, so all other input goes through unchanged.
        return new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DeleteKeyInputConnection extends InputConnectionWrapper {

        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // a single-character backspace is sent as DEL key down/up events
            if (beforeLength == 1 && afterLength == 0) {
                boolean eventDown = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                // The up event is sent only if the down event was accepted, and the result is
                // false if either one fails.
                return eventDown && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            // Other deletions, such as (2,0) or (0,1), reach the wrapped connection unchanged.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

}
