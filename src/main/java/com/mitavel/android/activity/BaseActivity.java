package com.mitavel.android.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's AppCompatActivity, which its screens extend.
 */
public class BaseActivity extends AppCompatActivity {
}
