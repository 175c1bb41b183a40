package com.priberia.base.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;

/**
 * Scoreloop profile screen, started by the submit screen's "change" button, which reloads the
 * login when it comes back. It shows the current user's login in an editable field and saves a
 * new one through the UserController, with a message on success or failure.
 */
public class ProfileActivity extends Activity {
	private static final int MIN_LOGIN_LENGTH = 3;

	private EditText username;
	private Button saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		username = (EditText)findViewById(R.id.text_username);
		saveButton = (Button)findViewById(R.id.button_save_profile);
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveLogin();
			}
		});

		new UserController(new RequestControllerObserver() {
			public void requestControllerDidReceiveResponse(RequestController controller) {
				username.setText(((UserController)controller).getUser().getLogin());
				saveButton.setEnabled(true);
			}

			public void requestControllerDidFail(RequestController controller, Exception exception) {
				showMessage(R.string.profile_load_error);
			}
		}).loadUser();
	}

	/**
	 * A login refused by Scoreloop keeps the screen open; a saved one closes it.
	 */
	private void saveLogin() {
		String login = username.getText().toString();
		if (login.length() < MIN_LOGIN_LENGTH) {
			showMessage(R.string.profile_error_username_too_short);
			return;
		}
		UserController saver = new UserController(new RequestControllerObserver() {
			public void requestControllerDidReceiveResponse(RequestController controller) {
				showMessage(R.string.profile_success);
				finish();
			}

			public void requestControllerDidFail(RequestController controller, Exception exception) {
				showMessage(exception instanceof IllegalArgumentException
						? R.string.profile_error_username_invalid : R.string.profile_load_error);
			}
		});
		saver.getUser().setLogin(login);
		saver.submitUser();
	}

	private void showMessage(int stringId) {
		Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
	}
}
