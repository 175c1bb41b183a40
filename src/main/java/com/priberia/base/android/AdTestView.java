/*
 * A plain View that stands in for an ad view: it takes a listener and offers ad loading methods
 * that do nothing, logs a line on each touch-down and claims every touch.
 */
package com.priberia.base.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tapfortap.AdView;

public class AdTestView extends View {
	private AdView.AdViewListener listener;
	public AdTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AdTestView(Context context) {
		super(context);
		// Only the constructor used from code paints the background green.
		this.setBackgroundColor(Color.GREEN);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int actionCode = event.getAction();
		switch (actionCode) {
			case MotionEvent.ACTION_DOWN : System.out.println("Ad pressed!"); break;
		}
		
		// Returning true consumes every touch event, including moves and ups.
		return true;
	}
	public void setListener(AdView.AdViewListener listener) {
		this.listener = listener;
	}
	public void loadAds() {}
	public void stopLoadingAds() {}
}
