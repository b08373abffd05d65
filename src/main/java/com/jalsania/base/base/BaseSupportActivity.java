package com.jalsania.base.base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activity base: an AppCompat (so Fragment) activity. */
public class BaseSupportActivity extends AppCompatActivity {
}
