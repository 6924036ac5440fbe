package com.selrelio.tabuipm;

import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {
}
