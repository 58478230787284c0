/*
 * Shows the quantity_layout screen when created and does nothing else.
 */
package com.sj.aqi;

import android.app.Activity;
import android.os.Bundle;

public class QuantityActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.quantity_layout);
	}

}
