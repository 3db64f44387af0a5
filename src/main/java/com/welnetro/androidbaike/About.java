/*
 * Shows the about screen: on creation it calls the superclass, then sets the about layout as the
 * activity's content.
 */
package com.welnetro.androidbaike;

import android.app.Activity;
import android.os.Bundle;

import com.vallavex.crm.R;

/**
 * 关于：应用名称、版本和简介
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
