/*
 * Base Activity that gives subclasses the RapportActivity type without declaring members of its
 * own.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;

public class AbstractRapportActivity extends Activity implements RapportActivity {
}
