package com.mibetec.chitcaresas;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the menu and the collection agent screens.
 */
public class BaseActivity extends AppCompatActivity {
}
