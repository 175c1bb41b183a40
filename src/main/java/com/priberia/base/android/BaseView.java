package com.priberia.base.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.priberia.base.SuperManager;
import com.priberia.graphics.View;

public class BaseView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	private int period = 30; //animation period, in ms
	
	private Thread animator; 
	private SurfaceHolder holder;
	private int MAX_FRAME_SKIPS = 5;
	private volatile boolean running = false;
	
	private SuperManager manager=null;
	private Context context;
	
	private AndroidPainter p;
	private boolean canvasSet = false;
	private Canvas canvas = null;
	
	public BaseView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		
	    holder = getHolder();
	    holder.addCallback(this);
	    setFocusable(true);
	    setClickable(true);
	    requestFocus();
	}
	
	private void gameUpdate(){
		if(manager != null){
			//Triple update the game...
			manager.gameUpdate();
			manager.gameUpdate();
			manager.gameUpdate();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(manager != null){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				return manager.backEvent();
			}
			else if(keyCode == KeyEvent.KEYCODE_MENU){
				return manager.menuEvent();
			}
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		
		if(manager != null){
			if(action==MotionEvent.ACTION_DOWN){
				float x = event.getX();
				float y = event.getY();
				manager.pressEvent((int)x, (int)y);
			}
			else if(action == MotionEvent.ACTION_MOVE){
				float x = event.getX();
				float y = event.getY();
				manager.moveEvent((int)x, (int)y);
			}
			else if(action == MotionEvent.ACTION_UP){
				float x = event.getX();
				float y = event.getY();
				manager.releaseEvent((int)x, (int)y);
			}
		}
		// Always consuming the touch keeps later MOVE and UP events arriving.
		return true;
	}

	private void gamePaint(){
		try{
			canvas = holder.lockCanvas(null);
			if(canvas != null){
				if(!canvasSet){
					p.setCanvas(canvas);
					canvasSet = true;
				}
				if(manager != null){
					manager.render(p);
				}
			}else{
				System.out.println("Canvas null, cannot paint");
			}
		} finally {
			// Unlocking in finally posts the canvas even if render throws, so it is never left
			// locked.
			if(canvas != null){
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		View view = View.getInstance();
		if(width > 0 && height > 0){
			// The longer side is passed first, e.g. 480x800 becomes setDimension(800, 480).
			view.setDimension(Math.max(width, height),Math.min(width, height));
			manager.setSize(width, height);			
		}
		
		//Start the thread.
		if(!running){
			running = true;
			animator = new Thread(this);
			animator.start();
		}
		
		//Restart our focus
		requestFocus();
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		manager = ((BaseActivity)context).getManager();
		
		//Reuse the painter kept by the application, if there is one.
	    p = ((BaseApplication)context.getApplicationContext()).getPainter();
	    if(p == null){
	    	p = new AndroidPainter();
	    }
	    
	    requestFocus();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Must be cleared before join(), or the loop in run() never ends and join() never returns.
		running = false;
		boolean retry = true;
		// Retry until the thread has actually finished, so no frame is painted after the surface
		// is gone.
		while(retry){
			try{
				animator.join();
				retry = false;
			}catch(Exception e){}
		}
		
		//Free all loaded resources immediately
		((BaseApplication)context.getApplicationContext()).getResourceReader().releaseImmediateResources();
		//Hack to store painter
		((BaseApplication)context.getApplicationContext()).savePainter(p);
	}

	public void run() {
		long beforeTime, afterTime, timeDiff, sleepTime;
	    int overSleepTime = 0;
	    int excess = 0;

	    beforeTime = System.currentTimeMillis();

	    while (running) {
	    	this.gameUpdate();
	    	this.gamePaint();
	    	
	    	// Calculate how long did the GAME_UPDATE take. And how long the painting
	    	// Calculate how long did the animation take. We know how long it should
	    	// take
	    	afterTime = System.currentTimeMillis();
	    	timeDiff = afterTime - beforeTime;
	    	// Subtracting the previous oversleep shortens this sleep, so the average period stays
	    	// near 30 ms even when sleep() returns late.
	    	sleepTime = (this.period - timeDiff) - overSleepTime;
	        
	    	if (sleepTime > 0) {  // some time left in this cycle
	    		try {
	    			Thread.sleep(sleepTime);  
	    		} catch(InterruptedException ex) {}
	    		overSleepTime = (int) ((System.currentTimeMillis() - afterTime) - sleepTime);
	    	} else {    // sleepTime <= 0; the frame took longer than the period
	    		// Overrun accumulates across frames. With a 30 ms period, three 45 ms frames store
	    		// 15 each; excess reaches 45 > 30, so one extra update runs and 15 remains.
	    		excess -= sleepTime;  // store excess time value
	    		overSleepTime = 0;
	    	}
	        
	        beforeTime = System.currentTimeMillis();
	        
	        /* If the animation is taking too long, update the game state
	           without rendering it, to get the updates/sec nearer to
	           the required FPS. */
	        int skips = 0;
	        // Catch-up updates skip painting and are capped at MAX_FRAME_SKIPS per frame, so a
	        // long stall cannot block drawing indefinitely.
	        while ((excess > this.period) && (skips < MAX_FRAME_SKIPS)) {
	           excess -= this.period;
	           this.gameUpdate();
	           skips++;
	        }
	    }
	}
}
