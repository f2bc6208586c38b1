package com.galtaza.sibofix.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the home shell. It is a support FragmentActivity because ContentActivity hosts support
 * fragments (getSupportFragmentManager) and the floating-button fragment through the framework
 * getFragmentManager at the same time.
 */
public class CommonActivity extends FragmentActivity {
}
