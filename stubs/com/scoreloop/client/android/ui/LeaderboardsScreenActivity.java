// Stand-in for Scoreloop's leaderboard, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

/** Lists the scores submitted in this session for the int extra "mode", one a line. */
public class LeaderboardsScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		StringBuilder lines = new StringBuilder();
		for (Score score : Session.getCurrentSession().getScores(mode)) {
			lines.append(score.getLogin()).append(' ').append(score.getResult().intValue())
					.append(' ').append(score.getMinorResult().intValue()).append("%\n");
		}
		TextView text = new TextView(this);
		text.setText(lines);
		setContentView(text);
	}
}
