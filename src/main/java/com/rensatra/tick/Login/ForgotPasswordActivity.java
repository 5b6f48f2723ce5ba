package com.rensatra.tick.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordActivity extends Activity {

    private NxGEditText userNameField, emailField;

    // Alert dialogs;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    public void btnBackOnClick(View v) {
        finish();
    }

    public void btnSendOnClick(View v) {
        userNameField.applyDefaultStyle();
        emailField.applyDefaultStyle();

        // Only empty fields are caught here. A user name of spaces passes, and an email of spaces
        // passes this check but fails the pattern after trimming.
        if (userNameField.length() <= 0) {
            userNameField.applyErrorStyle();
            userNameField.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter user user name!", Toast.LENGTH_SHORT)
                    .show();
        } else if (emailField.length() <= 0) {
            emailField.applyErrorStyle();
            emailField.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter email!", Toast.LENGTH_SHORT).show();
        } else {
            String email = emailField.getText().toString().trim();
            Pattern pattern;
            Matcher matcher;
            final String EMAIL_PATTERN =
                    "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
            pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(email);

            if (matcher.matches()) {
                try {
                    // The dialog is built first so that every outcome, the catch below included,
                    // shares its title, icon and Ok button.
                    builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    builder.setMessage("").setTitle("Message")
                            .setIcon(R.drawable.message);

                    builder.setPositiveButton("Ok", new ForgotPasswordDismissListener(this));
                    dialog = builder.create();
                    // Each value is URL-encoded as UTF-8 so that spaces, "&" or "=" cannot break
                    // the query string. The user name is sent untrimmed, while the email is
                    // trimmed.
                    String userId = URLEncoder.encode(userNameField.getText().toString(), "UTF-8");
                    String emailStr = URLEncoder.encode(emailField.getText().toString().trim(), "UTF-8");
                    String session = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
                    String fromActivity = URLEncoder.encode("ForgotPassword", "UTF-8");
                    String url;
                    url = AppSettings.serverBaseUrl + "ForgotPassword?FromActivity=" + fromActivity + "&SESSION_ID=" + session
                            + "&UserID=" + userId + "&Email=" + emailStr;
                    // The request runs on a worker thread, and ForgotPasswordTask shows its reply.
                    new ForgotPasswordTask(dialog).execute(url);
                } catch (Exception ex) {
                    dialog.setMessage("Currently, Our system isn't responding. Please try again later. Sorry for the inconvenience!");
                    dialog.show();
                }
            } else {
                emailField.applyErrorStyle();
                emailField.requestFocus();
                Toast.makeText(getApplicationContext(), "Please enter valid email!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The request of btnSendOnClick runs on a worker thread (ForgotPasswordTask). This policy
        // lets any work run on the UI thread without StrictMode rejecting it.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        userNameField = (NxGEditText) findViewById(R.id.uname);
        emailField = (NxGEditText) findViewById(R.id.email);

        TextView version = (TextView)findViewById(R.id.Version);
        version.setText("5.0.1");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.forgot_password, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes to onBackPressed, which does nothing, so this screen is left
        // only through btnBackOnClick.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ForgotPasswordActivity.this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time this screen returns to the foreground, not only once.
        AppState.appContext = this;
    }
}
