package com.rensatra.tick.Settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

public final class SecondaryPasswordRequestTask extends AsyncTask
{
	private GetPassCodeSecondaryPassword activity;

	public SecondaryPasswordRequestTask(GetPassCodeSecondaryPassword activity) {
		this.activity = activity;
	}

	private Void requestSecondaryPassCode() {
		try {
			Thread.currentThread().setName("Get Secondary Password Pass Code");

			String urlEncodedDate = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");
			String urlEncodedUserId = URLEncoder.encode(AppState.userId, "UTF-8");
			String urlEncodedPassword = URLEncoder.encode(activity.passwordValue, "UTF-8");
			String urlEncodedEmail = URLEncoder.encode(activity.emailValue, "UTF-8");
			String urlEncodedMobileNumber = URLEncoder.encode(activity.mobileNumberValue, "UTF-8");
			String urlEncodedType = URLEncoder.encode(activity.requestType, "UTF-8");
			String urlEncodedSessionId = URLEncoder.encode(AppState.lastUserMessage, "UTF-8");
			String urlEncodedActivity = URLEncoder.encode("GetPassCodeSecondaryPassword", "UTF-8");

			activity.pendingValue = HttpSender.sendRequest(AppSettings.serverBaseUrl + "SecondaryPassword?FromActivity=" + urlEncodedActivity + "&userID=" + urlEncodedUserId
					+ "&mobileNo=" + urlEncodedMobileNumber + "&email=" + urlEncodedEmail + "&type=" + urlEncodedType + "&SESSION_ID=" + urlEncodedSessionId
					+ "&date=" + urlEncodedDate, "password=" + urlEncodedPassword);
			Helpers.log(activity.pendingValue);
		} catch(Exception e) {
			e.printStackTrace();
			activity.pendingValue = e.toString();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		requestSecondaryPassCode();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		if (activity.pendingValue.length() > 0)
		{
			if (!this.activity.pendingValue.contains("ENDUP"))
			{
				String pin = this.activity.pendingValue;

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				alertDialogBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);
				alertDialogBuilder.setPositiveButton("Ok", new SecondaryPasswordOkListener(activity));
				final AlertDialog alertDialog1 = alertDialogBuilder.create();

				AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				alertDialogBuilder2.setMessage("").setTitle("Message").setIcon(R.drawable.message);
				alertDialogBuilder2.setPositiveButton("Yes", new SecondaryPasswordYesListener(activity));
				alertDialogBuilder2.setNegativeButton("No", new SecondaryPasswordNoListener(activity));
				final AlertDialog alertDialog2 = alertDialogBuilder2.create();

				if (pin.contains("Last Request Not Expire")) {
					alertDialog2.setMessage("Your Pass Code generation request is in process, do you want to submit another request?");
					alertDialog2.show();
				}else if (pin.contains("ALL Correct")) {
					alertDialog1.setMessage("You will shortly receive a Pass Code!");
					alertDialog1.show();
				}else if (pin.contains("Mobile is wrong")) {
					alertDialog1.setMessage("Please enter correct Mobile Number!");
					alertDialog1.show();
				}else if (pin.contains("Email is wrong")) {
					alertDialog1.setMessage("Please enter correct E-mail Address!");
					alertDialog1.show();
				}else if (pin.contains("Password is wrong")) {
					alertDialog1.setMessage("Please enter correct Password!");
					alertDialog1.show();
				}else if (pin.contains("Demo User")) {
					alertDialog1.setMessage("Sorry, Demo User cannot receive Pass Code!");
					alertDialog1.show();
				}else if (pin.contains("Account Not Allocated")) {
					alertDialog1.setMessage("Sorry, no Account Allocated!");
					alertDialog1.show();
				}else if (pin.contains("Error")) {
					alertDialog1.setMessage("Error in Generating Pass Code, Please contact Administrator for further help!");
					alertDialog1.show();
				}
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (activity.progressDialog != null) {
			activity.progressDialog = null;
		}
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setMessage("Please wait...");
		activity.progressDialog.show();
	}
}
