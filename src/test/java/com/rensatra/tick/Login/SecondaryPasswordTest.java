/*
 * Runs a login with the SecondaryPasswordOT flag on through the secondary-password dialog. The
 * steps are an empty submit, a fetch that makes the stub store and send a new password, a wrong
 * entry and then the right one. The stored password is read back from the stub broker so the test
 * can type it. The dialog is looked up each time by its fragment tag.
 */
package com.rensatra.tick.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Component.MainTabActivity;

import org.junit.Test;

import stub.StubServer;

/** With the secondary-password flag on, login waits for a fetched and validated secondary password. */
public class SecondaryPasswordTest extends AppTestBase {

	@Test
	public void fetchedSecondaryPasswordLetsTheLoginGoOn() throws Exception {
		StubServer.broker().config.put("SecondaryPasswordOT", "on");
		final LoginActivity login = openLogin();
		LoginTest.enter(login, "ali", "ali123");
		click(login, R.id.btnLogin);
		// Clicking the positive button before it has a listener would do nothing, so the wait also
		// covers the listener.
		waitFor(() -> dialog(login) != null && dialog(login).isShowing()
				&& dialog(login).getButton(AlertDialog.BUTTON_POSITIVE).hasOnClickListeners());
		final AlertDialog dialog = dialog(login);
		final TextView error = (TextView) dialog.findViewById(R.id.txtError);
		EditText input = (EditText) dialog.findViewById(R.id.txtPasswordInput);

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Please enter password!", error.getText().toString());

		dialog.findViewById(R.id.btn_fetch_now).performClick();
		waitFor(() -> error.getText().toString().equals("New Secondary password sent to you!"));
		String sent;
		synchronized (StubServer.broker()) {
			sent = StubServer.broker().users.get("ali").secondaryPassword;
		}

		// One extra digit makes a wrong password: the error must show and the login activity must
		// stay open.
		input.setText(sent + "9");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> error.getText().toString().equals("Incorrect secondary password!"));
		assertFalse(login.isFinishing());

		input.setText(sent);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> login.isFinishing());
		next(login, MainTabActivity.class);
	}

	private static AlertDialog dialog(LoginActivity login) {
		SecondaryPasswordDialog f = (SecondaryPasswordDialog) login.getFragmentManager().findFragmentByTag("secondary_password_ot");
		return f == null ? null : (AlertDialog) f.getDialog();
	}
}
