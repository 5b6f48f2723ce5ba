/*
 * Drives the Settings screen and the password, PIN, pass-code, preferred-account and About screens
 * it leads to under Robolectric, against the stub broker. Most tests log in through settings(),
 * tap a button, take the started screen with next(), fill its fields with type() and press its
 * button. dialogAfter() then waits for a fresh alert and returns its text, and ok() presses that
 * alert's Ok so a flow of several screens can go on. Most tests check both the message the app
 * showed and what the stub broker kept (passwords, PINs, pass codes); some also check AppState or
 * the local DatabaseHelper.
 */
package com.rensatra.tick.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Component.MainTabActivity;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Logs.TradeLogActivity;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.model.StringPair;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

/** The Settings screen and the screens it opens, against the stub. */
public class SettingsTest extends AppTestBase {

	/** Logs in (with an 8-12 character password, as the password screens require) and opens Settings. */
	private static SettingsActivity settings(String user, String password) throws Exception {
		// Overwrites the stub user's password first, so the login below and any later
		// current-password check on a screen both match the value passed in.
		StubServer.broker().users.get(user).password = password;
		login(user, password);
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Sets the field's text directly rather than sending key events, so the screens' checks are
	 * reached only through their buttons.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Runs the action, waits for a new message dialog (not the progress one) to show and returns its message. */
	private static String dialogAfter(Runnable action) throws Exception {
		// The latest alert from before the action is kept so that a dialog left from an earlier
		// step is not taken for the new one. For example, the second submit in
		// passCodeRequestAgainAndExpiredCode must wait for the question dialog, not the first
		// confirmation.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		// Holds once some alert is showing and it is a different object from the one taken before
		// the action.
		waitFor(() -> shownAlert() != null && shownAlert() != before);
		return shadowOf(shownAlert()).getMessage().toString();
	}

	/** Presses Ok on the alert that is showing. */
	private static void ok() {
		// Clicks the positive button and then drains the main looper, so whatever that button
		// starts, such as the next screen in the forced-change flow, is queued before the test
		// reads it.
		shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Both pass-code request screens get these values; the password matches the one set by
	 * settings() or by the secondary-password test, and the mobile number has a form the screen
	 * accepts.
	 */
	private static void fillPassCodeRequest(Activity screen) {
		type(screen, R.id.getPassPassword, "alipass1");
		type(screen, R.id.getPassEmail, "ali@example.com");
		type(screen, R.id.getPassMobileNumber, "03001234567");
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		SettingsActivity settings = settings("ali", "alipass1");
		click(settings, R.id.btnPass);
		final ChangePassword screen = next(settings, ChangePassword.class);
		type(screen, R.id.currentpwd, "alipass1");
		type(screen, R.id.newpwd, "abc12345");
		type(screen, R.id.cnewped, "abc12345");
		assertEquals("Password Changed Successfully!", dialogAfter(() -> click(screen, R.id.btnOk)));
		// The change is checked on both sides: the stub's user record and the copy the app keeps
		// in AppState.
		assertEquals("abc12345", StubServer.broker().users.get("ali").password);
		assertEquals("abc12345", AppState.password);
	}

	@Test
	public void changePasswordChecksFieldsAndOldPassword() throws Exception {
		SettingsActivity settings = settings("sara", "sarapass1");
		click(settings, R.id.btnPass);
		final ChangePassword screen = next(settings, ChangePassword.class);
		// Checks run in screen order: the all-letter new password is refused on the display text
		// before anything is sent, even though the old password is also wrong.
		type(screen, R.id.currentpwd, "wrong123");
		type(screen, R.id.newpwd, "abcdefgh");
		click(screen, R.id.btnOk);
		assertEquals("Please enter correct new password!", text(screen, R.id.display));
		type(screen, R.id.newpwd, "abc12345");
		// The confirm field differs by one digit, so the check now stops at the confirm password.
		type(screen, R.id.cnewped, "abc12346");
		click(screen, R.id.btnOk);
		assertEquals("Please enter correct confirm password!", text(screen, R.id.display));
		type(screen, R.id.cnewped, "abc12345");
		// Only with both new fields valid does the request reach the stub, which rejects the wrong
		// old password and leaves sara's password as it was.
		assertEquals("Invalid Old Password!", dialogAfter(() -> click(screen, R.id.btnOk)));
		assertEquals("sarapass1", StubServer.broker().users.get("sara").password);
	}

	@Test
	public void forcedChangeGoesOnToPinThenMainTabs() throws Exception {
		// After this login, the alert's Ok leads to ChangePassword rather than the tabs, and that
		// screen's success Ok leads on to ChangePIN.
		final LoginActivity login = openLogin();
		type(login, R.id.txtUserName, "chboth1");
		type(login, R.id.txtPassword, "pass1234");
		click(login, R.id.btnLogin);
		waitFor(() -> shownAlert() != null);
		ok();
		final ChangePassword password = next(login, ChangePassword.class);
		type(password, R.id.currentpwd, "pass1234");
		type(password, R.id.newpwd, "abc12345");
		type(password, R.id.cnewped, "abc12345");
		assertEquals("Password Changed Successfully!", dialogAfter(() -> click(password, R.id.btnOk)));
		ok();
		final ChangePIN pin = next(password, ChangePIN.class);
		// Tag 2 is the extra the PIN screen gets in this forced flow; after its success Ok it
		// starts MainTabActivity, as the last assertions check.
		assertEquals(2, pin.getIntent().getIntExtra("Tag", 0));
		// The PIN screen asks for the password again, so it gets the new one set a step earlier;
		// 1111 is this user's PIN in the stub.
		type(pin, R.id.pwd, "abc12345");
		type(pin, R.id.currentpin, "1111");
		type(pin, R.id.newpin, "2468");
		type(pin, R.id.cnewpin, "2468");
		assertEquals("PIN Changed Successfully!", dialogAfter(() -> click(pin, R.id.btnOkpin)));
		ok();
		assertEquals(MainTabActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2468", StubServer.broker().users.get("chboth1").pin);
	}

	@Test
	public void changePinFromSettings() throws Exception {
		SettingsActivity settings = settings("ali", "alipass1");
		click(settings, R.id.btnPIN);
		final ChangePIN screen = next(settings, ChangePIN.class);
		type(screen, R.id.pwd, "alipass1");
		// 1234 is ali's PIN in the stub, as the assertions that it stays unchanged in other tests
		// confirm.
		type(screen, R.id.currentpin, "1234");
		type(screen, R.id.newpin, "4321");
		type(screen, R.id.cnewpin, "4321");
		assertEquals("PIN Changed Successfully!", dialogAfter(() -> click(screen, R.id.btnOkpin)));
		assertEquals("4321", StubServer.broker().users.get("ali").pin);
	}

	@Test
	public void changePinKeepsThePinUnderTheRules() throws Exception {
		SettingsActivity settings = settings("ali", "alipass1");
		click(settings, R.id.btnPIN);
		final ChangePIN screen = next(settings, ChangePIN.class);
		type(screen, R.id.pwd, "alipass1");
		type(screen, R.id.currentpin, "1234");
		// A three-digit new PIN is refused on the screen itself, in the comment text, with no
		// dialog.
		type(screen, R.id.newpin, "123");
		click(screen, R.id.btnOkpin);
		assertEquals("Please enter correct New PIN!", text(screen, R.id.comment));
		type(screen, R.id.newpin, "1234");
		type(screen, R.id.cnewpin, "1234");
		// A four-digit PIN equal to the old one passes the screen's checks but is refused with a
		// dialog, and the stub keeps 1234.
		assertEquals("New PIN should be different form old PIN!", dialogAfter(() -> click(screen, R.id.btnOkpin)));
		assertEquals("1234", StubServer.broker().users.get("ali").pin);
	}

	@Test
	public void createPinWithPassCode() throws Exception {
		SettingsActivity settings = settings("ali", "alipass1");
		click(settings, R.id.btnCreatePIN);
		// The code itself is read from the stub with passCode("pin", "ali"), since the app only
		// tells the user that it was sent.
		CreatePINActivity info = next(settings, CreatePINActivity.class);
		click(info, R.id.getPassCode);
		final GetPassCodeActivity request = next(info, GetPassCodeActivity.class);
		fillPassCodeRequest(request);
		assertEquals("You will shortly receive an Email and SMS containing Pass Code!", dialogAfter(() -> click(request, R.id.btnSubmit)));
		String passCode = StubServer.broker().passCode("pin", "ali");
		// Already-have moves from the request screen to the screen that takes the code plus the
		// new PIN twice.
		click(request, R.id.btnAlreadyHave);
		final AlreadyHavePassCodeActivity create = next(request, AlreadyHavePassCodeActivity.class);
		type(create, R.id.havePassCode, passCode);
		type(create, R.id.havePassCodeNewPIN, "9876");
		type(create, R.id.havePassCodeConPIN, "9875"); // a confirm PIN that differs is refused on the screen
		click(create, R.id.btnSubmit);
		assertEquals("Please enter confirm PIN!", text(create, R.id.havePassCodeComment));
		type(create, R.id.havePassCodeConPIN, "9876");
		assertEquals("Your PIN has been created!", dialogAfter(() -> click(create, R.id.btnSubmit)));
		assertEquals("9876", StubServer.broker().users.get("ali").pin);
	}

	@Test
	public void passCodeRequestAgainAndExpiredCode() throws Exception {
		// The request screen is opened directly with the extras an order screen would pass, so the
		// back button at the end can be checked to carry them on.
		login("ali", "ali123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetPassCodeActivity.class).putExtra("id", "OrderWindow")
				.putExtra("Scrip", "HBL").putExtra("Market", "REG");
		final GetPassCodeActivity request = Robolectric.buildActivity(GetPassCodeActivity.class, intent).setup().get();
		type(request, R.id.getPassPassword, "ali123");
		type(request, R.id.getPassEmail, "ali@example.com");
		click(request, R.id.btnSubmit);
		assertEquals("Please enter valid Mobile Number!", text(request, R.id.getPassDisplay));
		type(request, R.id.getPassMobileNumber, "03001234567");
		// Only the reply is awaited here; the code this first request produced is kept to compare
		// with the second.
		dialogAfter(() -> click(request, R.id.btnSubmit));
		String first = StubServer.broker().passCode("pin", "ali");
		// A second submit while a code is pending asks first; pressing yes sends a new request,
		// and the stub's code for pin:ali changes.
		assertEquals("Your Pass Code generation request is in process, do you want to submit another request?",
				dialogAfter(() -> click(request, R.id.btnSubmit)));
		final AlertDialog ask = shownAlert();
		assertEquals("You will shortly receive an Email and SMS containing Pass Code!",
				dialogAfter(() -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		String second = StubServer.broker().passCode("pin", "ali");
		assertNotEquals(first, second);
		// Expiry is forced by setting the stored code's expiry to zero, so the code, though
		// correct, is refused as expired and the PIN stays 1234.
		StubServer.broker().passCodes.get("pin:ali").expiresAt = 0;
		click(request, R.id.btnAlreadyHave);
		final AlreadyHavePassCodeActivity create = next(request, AlreadyHavePassCodeActivity.class);
		type(create, R.id.havePassCode, second);
		type(create, R.id.havePassCodeNewPIN, "9876");
		type(create, R.id.havePassCodeConPIN, "9876");
		assertEquals("Your Pass Code has expired! Please fetch it again.", dialogAfter(() -> click(create, R.id.btnSubmit)));
		assertEquals("1234", StubServer.broker().users.get("ali").pin);
		click(create, R.id.havePassCodeBack); // back towards the order screen that asked for it
		// The back button starts the request screen again with the id and Scrip extras it was
		// given.
		Intent back = shadowOf(create).getNextStartedActivity();
		assertEquals(GetPassCodeActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("OrderWindow", back.getStringExtra("id"));
		assertEquals("HBL", back.getStringExtra("Scrip"));
	}

	@Test
	public void secondaryPasswordCreatedWithPassCodeThenChanged() throws Exception {
		// Set by hand because this test opens the request screen directly instead of through
		// settings().
		StubServer.broker().users.get("ali").password = "alipass1";
		login("ali", "alipass1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetPassCodeSecondaryPassword.class).putExtra("id", "OrderWindow")
				.putExtra("Scrip", "HBL").putExtra("Market", "REG");
		final GetPassCodeSecondaryPassword request = Robolectric.buildActivity(GetPassCodeSecondaryPassword.class, intent).setup().get();
		fillPassCodeRequest(request);
		assertEquals("You will shortly receive a Pass Code!", dialogAfter(() -> click(request, R.id.btnSubmit)));
		// Secondary-password codes are kept in the stub under the "sec" kind, apart from the PIN
		// codes.
		String passCode = StubServer.broker().passCode("sec", "ali");
		click(request, R.id.btnAlreadyHave);
		final AlreadyHavePassCodeSecondaryPassword create = next(request, AlreadyHavePassCodeSecondaryPassword.class);
		type(create, R.id.havePassCode, passCode);
		// The create screen takes the new secondary password in the fields with the PIN ids.
		type(create, R.id.havePassCodeNewPIN, "second12");
		type(create, R.id.havePassCodeConPIN, "second12");
		assertEquals("Your Password has been created!", dialogAfter(() -> click(create, R.id.btnSubmit)));
		assertEquals("second12", StubServer.broker().users.get("ali").secondaryPassword);

		// Built with no intent right after creation; the current password it checks is the
		// secondary one just created.
		final ChangeSecondaryPassword change = Robolectric.buildActivity(ChangeSecondaryPassword.class).setup().get();
		type(change, R.id.currentpwd, "second12");
		type(change, R.id.newpwd, "second34");
		type(change, R.id.cnewped, "second34");
		assertEquals("Password Changed Successfully!", dialogAfter(() -> click(change, R.id.btnOk)));
		assertEquals("second34", StubServer.broker().users.get("ali").secondaryPassword);
	}

	@Test
	public void preferredAccountIsSavedAndPreselected() throws Exception {
		SettingsActivity settings = settings("ali", "alipass1");
		click(settings, R.id.btnSetAcc);
		SetPreferredAccountActivity accounts = next(settings, SetPreferredAccountActivity.class);
		ListView list = accounts.getListView();
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		// Position 1 is the second of ali's two accounts, 1002; the click saves it in the local
		// database under the user name.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		assertEquals("1002", new DatabaseHelper(accounts).getAccount("ali").getFirst());

		// A fresh trade log then starts with that saved account selected in its account spinner.
		TradeLogActivity log = Robolectric.buildActivity(TradeLogActivity.class).setup().get();
		assertEquals("1002", ((Spinner) log.findViewById(R.id.spinnerAccount)).getSelectedItem());
	}

	@Test
	public void preferredAccountsComeFromTheServerWhenNoneAreLoaded() throws Exception {
		SettingsActivity settings = settings("ali", "alipass1");
		// With the app's account list emptied, the preferred-account screen fetches the accounts
		// from the stub, so its adapter appears only once that reply arrives.
		AppState.accounts.clear();
		click(settings, R.id.btnSetAcc);
		final SetPreferredAccountActivity accounts = next(settings, SetPreferredAccountActivity.class);
		waitFor(() -> accounts.getListAdapter() != null);
		assertEquals(2, accounts.getListAdapter().getCount());
		assertEquals("Ali Khan Margin", ((StringPair) accounts.getListAdapter().getItem(1)).getSecond());
	}

	@Test
	public void aboutShowsVersionAndTexts() throws Exception {
		SettingsActivity settings = settings("ali", "alipass1");
		click(settings, R.id.btnAbtApp);
		AboutActivity about = next(settings, AboutActivity.class);
		assertEquals("5.0.1", text(about, R.id.Version));
		assertTrue(text(about, R.id.aboutContent1).startsWith("This app is designed and developed by Example Software House"));
		assertTrue(text(about, R.id.aboutContent2).startsWith("The app is protected by copyright laws."));
		// The back control finishes the screen instead of starting another one.
		click(about, R.id.aboutBack);
		assertTrue(about.isFinishing());
	}
}
