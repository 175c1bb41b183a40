/*
 * Shows a finished score and uploads it to Scoreloop for the activity that started it with score,
 * minorResult and modeID extras. Each resume checks the terms of service, then loads the current
 * Scoreloop user to show the login name; until that load succeeds, the submit button retries the
 * load. Once the name is known, a submit builds a Score with the mode from SuperManager and
 * uploads it. Success finishes with RESULT_OK carrying modeID, result and minorResult, and a
 * refused terms of service finishes with RESULT_CANCELED. Progress and error dialogs run through
 * the managed showDialog and onCreateDialog mechanism, keyed by the DIALOG constants.
 */
package com.priberia.base.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priberia.base.SuperManager;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.TermsOfServiceException;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class BaseOnlineSubmitActivity extends Activity {
	
	private Button submitButton;
	private Button editUserNameButton;
	private TextView name;
	
	private int score;
	private int minorResult;
	/**
	 * Replaced by the modeID extra in onCreate when the screen is on.
	 */
	private String modeID = "1";
	
	/**
	 * The ids passed to showDialog and dismissDialog and switched on in onCreateDialog and
	 * onPrepareDialog.
	 */
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_SUBMITTED = 1;
	private static final int DIALOG_FAILED = 2;
	private static final int DIALOG_ERROR = 3;
	private static final int DIALOG_LOADING = 4;
	private static final int DIALOG_SUCCESS = 5;
	
	/**
	 * These messages are copied into the error and success dialogs each time they are prepared.
	 */
	String dialogErrorMsg = "";
	String dialogSuccessMsg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	boolean isScreenOn = pm.isScreenOn();
    	// With the screen off no layout is set and name stays null, which onResume checks before
    	// it does anything.
    	if (!isScreenOn)
        {
    		System.out.println("Screen is off");
        } else {
        
			//LOCKED LANDSCAPE
		    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			//SCREEN ON
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			//NOTITLE
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			//FULLSCREEN
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		    // BaseActivity.submitScore puts these three values in; they are shown on screen and
		    // used to build the Score.
		    score = this.getIntent().getExtras().getInt("score");
		    minorResult = this.getIntent().getExtras().getInt("minorResult");
		    modeID = this.getIntent().getExtras().getString("modeID");
	
	        setContentView(R.layout.online_submit);
	        
	        name = (TextView)findViewById(R.id.name);
	        submitButton = (Button)findViewById(R.id.submitButton);
	        
	        submitButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// Disabled so that one tap starts only one request; the loadName callbacks and a
	            	// failed submit enable it again.
	            	submitButton.setEnabled(false);
	            	BaseOnlineSubmitActivity.this.doEvent();
	            }
	        });
	        
	        // The change button opens ProfileActivity; coming back runs onResume, which loads the
	        // name again.
	        editUserNameButton = (Button)findViewById(R.id.change);
	        
	        editUserNameButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent intent = new Intent(BaseOnlineSubmitActivity.this, ProfileActivity.class);
            		BaseOnlineSubmitActivity.this.startActivity(intent);
	            }
	        });
		    
	        ((TextView)this.findViewById(R.id.scoreText)).setText(""+score);
	        ((TextView)this.findViewById(R.id.minorScoreText)).setText(""+minorResult+"%");
        }
    }
    
   
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Created while the screen was off, the screen has no views to show the user in.
    	if (name == null) return;

    	// Reset on every resume so that a name changed in ProfileActivity is fetched again before
    	// any submit.
    	nameLoaded = false;
    	boolean rejected = ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);
    	if (!rejected) //Check for consent, in case this is the first time running the Activity
    	{
    		loadName();
    	} else {
    		//Ask for consent; the answer arrives through the Continuation.
    		ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this, new Continuation<Boolean>() {
    		        public void withValue(Boolean accepted, Exception e) {
    		                if (accepted == null || !accepted) { //Cancel and let the user know
    		                	Toast toast = Toast.makeText(BaseOnlineSubmitActivity.this, "Can't submit score." , Toast.LENGTH_SHORT);
    	            			toast.show();
    	            			// BaseActivity treats RESULT_CANCELED as a failed submission and
    	            			// reports scoreSubmitFailed.
    	            			setResult(Activity.RESULT_CANCELED, new Intent());
    	            			finish();
    		                } else {
    		                	//Accepted, continue.
    		                	loadName();
    		                }
    		        }
    		});
    	}
    }
    
    /**
     * True only after a user load has succeeded; it decides whether doEvent loads the name or
     * sends the score.
     */
    private boolean nameLoaded = false;
    
    private void loadName()
    {
    	// Each call builds a new observer and UserController, so a retry starts a fresh request
    	// and shows the loading dialog again.
    	RequestControllerObserver observer = new RequestControllerObserver() {

            public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
            	UserController userController = (UserController)aRequestController;
           	 
           	BaseOnlineSubmitActivity.this.dismissDialog(DIALOG_LOADING);
           	 
           	 User user = userController.getUser();
           	 name.setText(user.getLogin());
           	 
           	nameLoaded = true;
           	 //unfreeze our name edit button
           	 submitButton.setText("submit");
           	 editUserNameButton.setEnabled(true);
           	submitButton.setEnabled(true);
            }

            public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
            	try {
            		// dismissDialog throws when no dialog with that id was shown through
            		// showDialog, and the wrapper lets that pass quietly.
            		BaseOnlineSubmitActivity.this.dismissDialog(DIALOG_LOADING);
            	} catch (Exception ex) {
            		
            	}
            	
            	// A terms-of-service failure ends the screen as cancelled; any other failure keeps
            	// it open with a retry button.
            	if (anException instanceof TermsOfServiceException) {
            		Toast toast = Toast.makeText(BaseOnlineSubmitActivity.this, "Can't submit score." , Toast.LENGTH_SHORT);
        			toast.show();
        			BaseOnlineSubmitActivity.this.setResult(Activity.RESULT_CANCELED, new Intent());
        			finish();
            	} else {
	            	 Toast toast = Toast.makeText(BaseOnlineSubmitActivity.this, "Couldn't connect to Scoreloop. Please check your connection." , Toast.LENGTH_LONG);
	            	 toast.show();
	            	 //freeze our name edit button
	            	 //switch what our submit button does
	            	 submitButton.setText("retry");
	            	 // The name cannot be changed until a load succeeds. The enabled submit button
	            	 // now runs loadName again through doEvent, because nameLoaded is false.
	            	 editUserNameButton.setEnabled(false);
	            	 submitButton.setEnabled(true);
            	}
            }
        };
        showDialog(DIALOG_LOADING);
		final UserController userController = new UserController(observer);
		userController.loadUser();
    }
   
    private void doEvent() {
    	if (!nameLoaded)
    	{
    		loadName();
    	} else {
	        // An empty name text sends nothing.
	        if (name.getText().toString().equals("")) {
	            return;
	        }
	        
	        // Score and minor result are sent as Doubles: a score of 1200 and a minor result of 87
	        // become 1200.0 and 87.0.
	        Score newScore = new Score(Double.valueOf(score), null);
	        newScore.setMinorResult(Double.valueOf(minorResult));
	        //Now we need to convert modeID back to real modeID
	        int mode = SuperManager.stringIDSuffixToMode(modeID);
            newScore.setMode(mode);
            
	        final RequestControllerObserver scoreObserver = new RequestControllerObserver() {
	            public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
	            	BaseOnlineSubmitActivity.this.dismissDialog(DIALOG_PROGRESS);
	            	Intent intent = new Intent();
	            	// These extras are what BaseActivity.onActivityResult reads: modeID for the
	            	// leaderboard mode, and result and minorResult for scoreSubmitted.
	            	intent.putExtra("modeID", modeID);
	            	intent.putExtra("result", score);
	        		intent.putExtra("minorResult", minorResult);
	        		setResult(Activity.RESULT_OK, intent);
	        		finish();
	            }

	            // On failure the screen stays open, shows DIALOG_FAILED and lets the user try again.
	            public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
	            	BaseOnlineSubmitActivity.this.dismissDialog(DIALOG_PROGRESS);
	            	BaseOnlineSubmitActivity.this.showDialog(DIALOG_FAILED);
	            	// Enables the button again after the click disabled it, so the same score can
	            	// be sent again.
	            	submitButton.setEnabled(true);
	            	anException.printStackTrace();
	            }
	        };
	
	        final ScoreController scoreController = new ScoreController(scoreObserver);
	        // The progress dialog is shown before the request starts, so either callback can
	        // dismiss it.
	        showDialog(DIALOG_PROGRESS);

	        scoreController.submitScore(newScore);
    	}

    }

    /**
     * The managed dialog system calls this once per id, the first time showDialog is used with it,
     * and reuses the result afterwards; an id with no case returns null.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog result = null;

        AlertDialog.Builder builder;
        switch (id) {
            case DIALOG_PROGRESS:
                // untitled indeterminate progress dialog
                result = ProgressDialog.show(this, "", getString(R.string.submitting_your_score));
                break;
             
            case DIALOG_SUBMITTED:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.score_was_submitted).setTitle(R.string.scoreloop)
                        .setIcon(getResources().getDrawable(R.drawable.sl_icon_badge))
                        .setPositiveButton(R.string.awesome, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                            	Intent intent = new Intent();
                        		setResult(Activity.RESULT_OK, intent);
                        		// Closes with RESULT_OK and an Intent without extras.
                        		finish();
                            }
                        });
                result = builder.create();
                break;
                
            case DIALOG_ERROR:
                builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(R.string.too_bad, null);

                // An empty message is set at creation so that the AlertDialog has a message view
                // that onPrepareDialog can fill later.
                result = builder.setMessage("").create();
                break;

            case DIALOG_FAILED:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.score_submit_error).setPositiveButton(R.string.too_bad, null);

                result = builder.create();
                break;
            
            case DIALOG_LOADING:
                // untitled indeterminate progress dialog
                result = ProgressDialog.show(this, "", getString(R.string.loading));
                break;
        }
        return result;
    }

    /**
     * Runs before every showing, so the error and success dialogs show the current field values
     * rather than those present when they were created.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch (id) {
            case DIALOG_ERROR:
                AlertDialog errorDialog = (AlertDialog) dialog;
                errorDialog.setMessage(this.dialogErrorMsg);
                break;
            case DIALOG_SUCCESS:
            	AlertDialog successDialog = (AlertDialog) dialog;
            	successDialog.setMessage(this.dialogSuccessMsg);
               break;
        }
    }

}
