// Stand-in for Scoreloop's profile screen, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;

/** Shows the session user's login. */
public class EntryScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(Session.getCurrentSession().getUser().getLogin());
		setContentView(text);
	}
}
