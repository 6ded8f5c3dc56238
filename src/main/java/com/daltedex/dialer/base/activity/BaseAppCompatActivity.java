package com.daltedex.dialer.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
