/*
 * Drives the forgot-password and demo-registration screens. Fields are filled through their
 * EditTexts and the button handlers are called directly. The outcome is read from the alert found
 * by LoginTest.dialogShowing and from the stub's users map, which is read under the broker's lock.
 * Holding that lock also stalls the stub, and aSlowServerLeavesTheScreensFree uses this to show
 * that the handlers return before any reply arrives.
 */
package com.rensatra.tick.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Forgot password and demo registration, both reached from the login screen. */
public class ForgotRegisterTest extends AppTestBase {

	@Test
	public void forgotPasswordResetsTheStubPassword() throws Exception {
		ForgotPasswordActivity forgot = openForgot();
		fill(forgot, R.id.uname, "ali");
		fill(forgot, R.id.email, "ali@example.com");
		forgot.btnSendOnClick(null);
		waitFor(() -> LoginTest.dialogShowing("Your new password has been sent to your registered email address!") != null);
		synchronized (StubServer.broker()) {
			// The stub has replaced ali's password, so the old one no longer matches.
			assertNotEquals("ali123", StubServer.broker().users.get("ali").password);
		}
	}

	@Test
	public void forgotPasswordChecksTheFieldsAndTheServerReply() throws Exception {
		ForgotPasswordActivity forgot = openForgot();
		fill(forgot, R.id.uname, "ali");
		forgot.btnSendOnClick(null);
		// With no email entered, the screen stops at a toast.
		assertEquals("Please enter email!", ShadowToast.getTextOfLatestToast());
		fill(forgot, R.id.email, "ali@example");
		forgot.btnSendOnClick(null);
		// A non-empty but malformed address gets its own toast and puts the error border on the
		// email field.
		assertEquals("Please enter valid email!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.errorborder, shadowOf(forgot.findViewById(R.id.email).getBackground()).getCreatedFromResId());
		// A well-formed address that the stub does not hold for ali draws the failure reply, and
		// ali's password stays as it was.
		fill(forgot, R.id.email, "sara@example.com");
		forgot.btnSendOnClick(null);
		waitFor(() -> LoginTest.dialogShowing("Unable to send new password on your registered email address. Sorry for the inconvenience!") != null);
		synchronized (StubServer.broker()) {
			assertEquals("ali123", StubServer.broker().users.get("ali").password);
		}
	}

	@Test
	public void demoRegistrationCreatesTheUser() throws Exception {
		RegisterActivity register = openRegister();
		fillRegister(register, "demo7", "demo7@example.com", "03001112223");
		waitFor(() -> LoginTest.dialogShowing("An email has been sent. Thank you for the registration!") != null);
		String password;
		synchronized (StubServer.broker()) {
			password = StubServer.broker().users.get("demo7").password;
		}
		// Registration stores the new user in AppState with the password the stub generated, which
		// is read back above from its users map.
		assertEquals("demo7", AppState.userId);
		assertEquals(password, AppState.password);
		LoginTest.dialogShowing("An email has been sent. Thank you for the registration!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click handler, which finishes the screen with RESULT_OK.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
	}

	@Test
	public void demoRegistrationRefusesATakenNameOrEmail() throws Exception {
		RegisterActivity register = openRegister();
		// The name ali is already taken. The second attempt uses a free name with sara's email,
		// and each refusal has its own message.
		fillRegister(register, "ali", "new@example.com", "03001112223");
		waitFor(() -> LoginTest.dialogShowing("User already exist!") != null);
		fillRegister(register, "newname", "sara@example.com", "03001112223");
		waitFor(() -> LoginTest.dialogShowing("Email already registered!") != null);
		synchronized (StubServer.broker()) {
			// Neither refusal created the user in the stub.
			assertTrue(!StubServer.broker().users.containsKey("newname"));
		}
	}

	@Test
	public void aSlowServerLeavesTheScreensFree() throws Exception {
		ForgotPasswordActivity forgot = openForgot();
		fill(forgot, R.id.uname, "ali");
		fill(forgot, R.id.email, "ali@example.com");
		// While this block holds the lock the stub cannot answer, so finding no alert yet shows
		// that the click returned without waiting for the reply.
		synchronized (StubServer.broker()) { // the stub answers no request until this block ends
			forgot.btnSendOnClick(null);
			assertEquals(null, shownAlert());
		}
		waitFor(() -> LoginTest.dialogShowing("Your new password has been sent to your registered email address!") != null);
		// Dismissed so that shownAlert inside the next locked block does not find this dialog.
		shownAlert().dismiss();

		RegisterActivity register = openRegister();
		synchronized (StubServer.broker()) {
			fillRegister(register, "demo8", "demo8@example.com", "03001112223");
			assertEquals(null, shownAlert());
		}
		waitFor(() -> LoginTest.dialogShowing("An email has been sent. Thank you for the registration!") != null);
		assertEquals("demo8", AppState.userId);
	}

	private ForgotPasswordActivity openForgot() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.btnForgotPassword);
		return next(login, ForgotPasswordActivity.class);
	}

	/** The register button stays hidden, so the screen is started with the intent its handler uses. */
	private RegisterActivity openRegister() throws Exception {
		LoginActivity login = openLogin();
		return Robolectric.buildActivity(RegisterActivity.class, new Intent(login, RegisterActivity.class)).setup().get();
	}

	private static void fillRegister(RegisterActivity register, String user, String email, String mobile) {
		fill(register, R.id.txtUname, user);
		fill(register, R.id.txtEmail, email);
		fill(register, R.id.txtCEmail, email);
		fill(register, R.id.txtMobile, mobile);
		register.btnRegisterOnClick(null);
	}

	private static void fill(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
}
