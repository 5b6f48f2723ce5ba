/*
 * Runs the login screen and the first server calls that follow a login. onCreate picks the server
 * host, resets the session in AppState, builds reusable alert dialogs and a progress dialog, and
 * sends a settings check. A login click checks the fields and sends the credentials.
 * handleAuthResult then reads AppState.lastReturnCode and either shows an error, prompts for a
 * password or PIN change, or requests accounts. loadScrip runs when a dialog reports it opened,
 * and loadContracts ends in openMainTab; both fetch data whose responses go to separate callback
 * classes. Every step shares one progressDialog: onCreate and onLoginClick create it and
 * dismissProgress sets it to null, so any method that calls isShowing on it needs a live dialog
 * first.
 */
package com.rensatra.tick.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Component.MainTabActivity;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.DialogListener;
import com.rensatra.tick.Util.Helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends Activity implements DialogListener{
    private NxGEditText userNameField;
    private NxGEditText passwordField;
    private Button registerButton;
    private TableRow forgotPasswordRow;
    private ImageView logoImage;
    Button loginButton;
    /**
     * serverDialog is a single non-cancelable dialog reused for every server message: callers
     * change its text with setMessage and then show it again, and its Ok button goes to a
     * LoginDismissListener. infoDialog is built the same way.
     */
    AlertDialog serverDialog, infoDialog;
    private AlertDialog passwordChangeDialog,pinChangeDialog;
    String packageName;
    private boolean isBusy = false;
    /**
     * The progress spinner shared by every loading step. It is replaced with a new instance in
     * onCreate and onLoginClick, and set to null by dismissProgress.
     */
    ProgressDialog progressDialog;

    // Maps a server response or error key to a user-facing message
    void showServerMessage(final String response) {
        // dismissProgress sets progressDialog to null, so after any message shown here, loadScrip,
        // loadContracts or handleAuthResult needs a freshly created progress dialog before it
        // runs.
        dismissProgress();
        if (serverDialog != null) {
            serverDialog.dismiss();
        }
        // The exact keys are tested with equalsIgnoreCase before the case-sensitive
        // contains("Exception") catch-all, so order matters. For example, "ioexception" gets the
        // not-responding text. "SocketTimeoutException" matches none of the exact keys and gets
        // the generic exception text. Any other response, such as a server sentence, is shown word
        // for word.
        if (response.equalsIgnoreCase("NoInterNet")) {
            serverDialog.setMessage("You are not connected to Internet. Please try again later !");
        } else if (response.equalsIgnoreCase("ClientProtocolException")) {
            serverDialog.setMessage("Some error occurred. Please try again later !");
        } else if (response.equalsIgnoreCase("IOException")) {
            serverDialog.setMessage("Server is not responding. Please try again later !");
        } else if (response.contains("Exception")) {
            serverDialog.setMessage("Some exception occurred. Please try again later !");
        } else if (response.equalsIgnoreCase("ENDUP")) {
            serverDialog.setMessage("You are disconnected from server. Please re-login the App !");
        } else if (response.equalsIgnoreCase("success")) {
            serverDialog.setMessage("Your session has been established successfully !");
        } else if (response.equalsIgnoreCase("result is empty")) {
            serverDialog.setMessage("No result from server, Please try again later !");
        } else if (response.equalsIgnoreCase("already logged in")) {
            serverDialog.setMessage("Your connection is already established !");
        } else {
            serverDialog.setMessage(response);
        }
        serverDialog.show();
    }
    
    /**
     * Greys the button out as well as disabling it, so the look matches the state. Nothing in this
     * class enables it again.
     */
    private void disableLoginButton() {
    	loginButton.setEnabled(false);
        loginButton.setTextColor(getResources().getColor(R.color.black));
        loginButton.setBackgroundResource(R.drawable.button_grey_bg);
    }

    /**
     * finish() removes the login screen from the back stack, so Back from the main tab does not
     * return here.
     */
    final void openMainTab(){
		  startActivity(new Intent(this, MainTabActivity.class));
		  finish();
	 }
    
    final void loadScrip()
    {
    	// Needs progressDialog to be non-null, so this must run after a dialog has been created
    	// and before dismissProgress clears it. The same spinner is reused with a new message.
    	if (progressDialog.isShowing()) {
		      progressDialog.dismiss();
		 }
    	
    	  progressDialog.setMessage("Loading Scrip...");
    	   progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
   	    progressDialog.show();
    	
    	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
    	 Date todayDate = new Date();
    	formatter.format(todayDate);
    	    
    	DatabaseHelper db = new DatabaseHelper(getApplicationContext());
    	String date = db.getLoadDate("scrip");
    	
    	
    	// An empty stored date makes the helper reset its load dates, and the scrip date is then
    	// read again so the request carries the reset value.
    	if(date.isEmpty()) {
    		db.resetLoadDates()	;
    		date = db.getLoadDate("scrip");
    	}
    	String finalURL= "";
    
        try {
        	String encodedDate = URLEncoder.encode(date, "UTF-8");
        	// The date is URL-encoded because it can contain characters such as "/" or spaces,
        	// which become %2F and +. IsReLoad is always sent as false from here.
        	finalURL =  AppSettings.serverBaseUrl +"ScripServlet?" + "ScripLoadDateTime=" + encodedDate + "&IsReLoad=" + false;
        	HttpRequestTask httpTask = new HttpRequestTask(getApplicationContext(),
        			new ScripLoadCallback(this));
        	// The thread-pool executor lets this request run alongside other tasks instead of
        	// queuing behind them on AsyncTask's serial default.
        	httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalURL);
 
    	} catch (Exception e) {
			// A failure is only printed, and the spinner shown above is not dismissed at this
			// point.
			e.printStackTrace();
		}              		
 	
	
}

    
    /**
     * Safe to call at any time: it does nothing when there is no dialog. Afterwards, code that
     * calls progressDialog methods directly must create a new one first.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    // Loads contracts from the server unless today's copy is already stored, then opens the main tab
    void loadContracts() {
        // Like loadScrip, this needs a live progressDialog. Contracts are fetched only when
        // AppSettings.isAllowPMEX is set.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (AppSettings.isAllowPMEX) {
            progressDialog.setMessage("Loading Contract...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            String date = db.getLoadDate("contract");
            // The load dates are reset, but the local date stays empty, so the fetch test below
            // still passes through its isEmpty clause.
            if (date.isEmpty()) {
                db.resetLoadDates();
            }
            // Fetches when the stored date is not today's dd/MM/yyyy string, when it is empty, or
            // when no contracts are stored. For example, yesterday's date with 200 stored
            // contracts still fetches, while today's date with 0 contracts fetches too.
            if (!date.equals(today) || date.isEmpty() || db.getContractCount() <= 0) {
                HttpRequestTask httpTask = new HttpRequestTask(getApplicationContext(),
                        new ContractResponseHandler(this));
                httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        AppSettings.serverBaseUrl + "PMEXContract");
                // Returns before openMainTab with the spinner still showing. What follows the
                // download is left to ContractResponseHandler.
                return;
            }
            // Today's contracts are already stored, so they are loaded from the local database
            // instead of the server.
            db.loadContracts();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Reached when PMEX is disabled or when the stored contracts are current.
        openMainTab();
    }

    void showSecondaryPasswordDialog() {
        SecondaryPasswordDialog dialog = new SecondaryPasswordDialog(this);
        dialog.setCancelable(false);
        // Not cancelable, so the user must answer it. The tag identifies the fragment in the
        // fragment manager.
        dialog.show(getFragmentManager(), "secondary_password_ot");
    }

    /**
     * Unlike the other helpers, this checks for null, so it can be called when no progress dialog
     * exists. It leaves progressDialog set.
     */
    void dismissDialogs() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (serverDialog != null && serverDialog.isShowing()) {
            serverDialog.dismiss();
        }
    }
    

    public final void handleAuthResult() {
        // Each case first hides the spinner, which therefore must exist. Error codes reuse
        // serverDialog; password-change codes use passwordChangeDialog; code 9 uses
        // pinChangeDialog; code 0 continues the login. A code with no case here does nothing, and
        // the spinner stays up.
        switch (AppState.lastReturnCode) {
        case -1:
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            serverDialog.setMessage("Unable to authenticate. Please try again later!");
            serverDialog.show();
            break;
        case 1:
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            serverDialog.setMessage("Your account has been locked. Please contact administrator!");
            serverDialog.show();
            break;
        case 2:
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            serverDialog.setMessage("Your account has been inactive. Please contact administrator!");
            serverDialog.show();
            break;
        case 5:
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            serverDialog.setMessage("Your account has been suspended. Please contact administrator!");
            serverDialog.show();
            break;
        case 6:
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            serverDialog.setMessage("Invalid login credentials!");
            serverDialog.show();
            break;
        case 7:
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            serverDialog.setMessage("Server is offline. Please try again later!");
            serverDialog.show();
            break;
        case 8:
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            serverDialog.setMessage("Either your previous session is not expired yet (re-try after few seconds) or you are already logged in!");
            serverDialog.show();
            break;
        case 3:
        	// Every code that continues into a change flow or into a successful login refreshes
        	// the timestamp through Helpers first; the error codes do not.
        	Helpers.refreshTimestamp();
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            // passwordChangeDialog's Ok button goes to ChangePasswordListener. Codes 3, 4, 10, 11
            // and 12 all show it, with different texts.
            passwordChangeDialog.setMessage("Your password has been expired. Please change your password!");
            passwordChangeDialog.show();
            break;
        case 4:
        	Helpers.refreshTimestamp();
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            passwordChangeDialog.setMessage("Please change your password!");
            passwordChangeDialog.show();
            break;
        // Codes 12 and 10 show the same text and the same dialog.
        case 12:
        	Helpers.refreshTimestamp();
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            passwordChangeDialog.setMessage("Please change your password and PIN!");
            passwordChangeDialog.show();
            break;
        case 10:
        	Helpers.refreshTimestamp();
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            passwordChangeDialog.setMessage("Please change your password and PIN!");
            passwordChangeDialog.show();
            break;
        case 11:
        	Helpers.refreshTimestamp();
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
            passwordChangeDialog.setMessage("Please change your password!");
            passwordChangeDialog.show();
            break;
        case 9:
        	Helpers.refreshTimestamp();
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
        	// Only code 9 asks for a PIN change alone. Its Ok button goes to ChangePinListener.
        	pinChangeDialog.setMessage("Please change your PIN!");
        	pinChangeDialog.show();
            break;
         case 99:
        	 if (progressDialog.isShowing()) {
         		progressDialog.dismiss();
         	}
        	 // Code 99 shows whatever message the server stored in AppState.customMessage.
        	 serverDialog.setMessage(AppState.customMessage);
             serverDialog.show();  
        	 break;
        case 0:
        	// Code 0 is a successful login: the spinner is reused to request the user's accounts
        	// using the session from AppState.
        	Helpers.refreshTimestamp();
        	 try {
        		 
        		// show progress
                if (progressDialog.isShowing()) {
            		progressDialog.dismiss();
            	}
                
                progressDialog.setMessage("Loading accounts...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	    progressDialog.show();

                String finalURL = "";

                        String activity = "LoginActivityAccountCall";

                        String encodedUserID = "";
                        String encodedSessionID = "";
                        String value = "";
                        String encodedActivity = "";

                            encodedUserID = URLEncoder.encode(AppState.userId, "UTF-8");
                            encodedSessionID = URLEncoder.encode(AppState.feedSessionId,
                                    "UTF-8");

                            encodedActivity = URLEncoder.encode(activity, "UTF-8");

                            value = "android";

                            // For a user "ab" with session "s1", the URL is serverBaseUrl +
                            // "GetAccount?FromActivity=LoginActivityAccountCall&userid=ab&SESSION_ID=s1&account=android".
                            finalURL =  AppSettings.serverBaseUrl + "GetAccount?" + "FromActivity="
                                    + encodedActivity + "&" + "userid=" + encodedUserID + "&"
                                    + "SESSION_ID=" + encodedSessionID + "&" + "account=" + value;

                            HttpRequestTask httpTask = new HttpRequestTask(getApplicationContext(),
                                    new AccountResponseHandler(this));
                            httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalURL);

            } catch (Exception e) {
                // Any failure while building or starting the request, including an encoding error,
                // replaces the spinner with the error message in serverDialog.
                e.printStackTrace();
                if (progressDialog.isShowing()) {
            		progressDialog.dismiss();
            	}
                if(serverDialog.isShowing()){
                    serverDialog.dismiss();
                }
                serverDialog.setMessage("Error in loading accounts!");
                serverDialog.show();
            }

            break;
        }
    }

    @Override
    public final void onDialogOpened(final DialogFragment dialogFragment) {
        // DialogListener callback: a dialog reporting that it opened starts the scrip download.
        loadScrip();
    }

    @Override
    public final void onDialogClosed() {
    	// DialogListener callback: when a dialog closes, the login button is disabled again.
    	disableLoginButton();
    }
    
    @Override
    public void onBackPressed() {
        // Closes the login screen instead of going back to an earlier activity.
        finish();
    }

    public void onCatalystLogoClick(final View v) {
        // Opens a fixed web page through a chooser with an empty title, so the user picks the
        // browser.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
        final Intent chooser = Intent.createChooser(intent, "");
        startActivity(chooser);
    }

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
        	// permitAll turns off StrictMode checks on the main thread, so disk or network work
        	// done there is not flagged.
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	StrictMode.setThreadPolicy(policy);
        }
        
        // Each test compares two string literals without regard to case. The first branch whose
        // key matches sets the server host and the site address for the logo link, and the later
        // branches are skipped.
        if ("AKD".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-a.example/pero/";
        	AppSettings.serverPath = "http://www.broker-a.example/";
        } else if ("AZEE".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-b.example/pero/";
        	AppSettings.serverPath = "http://www.broker-b.example/";
        } else if ("CATS".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://10.2.0.84:8080/pero/";
        	AppSettings.serverPath = "http://www.vendor.example/";
        } else if ("JSGCL".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-c.example/tick/";
        	AppSettings.serverPath = "http://www.broker-c.example/";
        } else if ("TAURUS".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-d.example/pero/";
        	AppSettings.serverPath = "http://www.broker-d.example/";
        } else if ("CEDAR".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-e.example/tick/";
        	AppSettings.serverPath = "http://www.broker-e.example/";
        } else if ("Fairtrade".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-f.example/pero/";
        	AppSettings.serverPath = "http://www.broker-f.example/";
        } else if ("AHL".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-g.example/pero/";
        	AppSettings.serverPath = "http://www.broker-g.example/";
        } else if ("FCEL".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-h.example/pero/";
        	AppSettings.serverPath = "http://www.broker-h.example/";
        } else if ("Intermarket".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-i.example/pero/";
        	AppSettings.serverPath = "http://www.broker-i.example/";
        } else if ("Alfa Adhi".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-j.example/pero/";
        	AppSettings.serverPath = "http://www.broker-j.example/";
        } else if ("SCS".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-k.example/pero/";
        	AppSettings.serverPath = "http://www.broker-k.example/";
        } else if ("MAKSL".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-l.example/pero/";
        	AppSettings.serverPath = "http://www.broker-l.example/";
        } else if ("Market786".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-m.example/pero/";
        	AppSettings.serverPath = "http://www.broker-m.example/";
        } else if ("FYSL".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-n.example/pero/";
        	AppSettings.serverPath = "http://www.broker-n.example/";
        } else if ("ASL".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "https://online.broker-o.example/pero/";
        	AppSettings.serverPath = "http://www.broker-o.example/";
        } else if ("AHCML".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "https://online.broker-p.example/pero/";
        	AppSettings.serverPath = "http://www.broker-p.example/";
        } else if ("FDM".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-q.example/pero/";
        	AppSettings.serverPath = "http://www.broker-q.example/";
        } else if ("FDM-Demo".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://demo.broker-q.example/pero/";
        	AppSettings.serverPath = "http://www.broker-q.example/";
        } else if ("SHERMAN".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-r.example/pero/";
        	AppSettings.serverPath = "http://www.broker-r.example/";
        } else if ("AAH".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-s.example/pero/";
        	AppSettings.serverPath = "http://www.broker-s.example/";
        } else if ("EFG".equalsIgnoreCase("Alfa Adhi")) {
        	AppSettings.serverHost = "http://app.broker-t.example/pero/";
        	AppSettings.serverPath = "http://www.broker-t.example/";
        }
        // The JVM property tick.serverHost, when set, points the app at another server.
        String host = System.getProperty("tick.serverHost");
        // The JVM property, when present, overrides whichever host the chain chose.
        if (host != null) AppSettings.serverHost = host;
        
        packageName = getPackageName();
        // Clears the session state in AppState before any request is made from this screen.
        AppState.resetSession();
        logoImage = (ImageView) findViewById(R.id.imageLogin);
        loginButton = (Button) findViewById(R.id.btnLogin);
        userNameField = (NxGEditText) findViewById(R.id.txtUserName);
        passwordField = (NxGEditText) findViewById(R.id.txtPassword);
        registerButton = (Button) findViewById(R.id.btnRegister);
        findViewById(R.id.btnForgotPassword);
        forgotPasswordRow = (TableRow) findViewById(R.id.rowForgot);
        final TextView version = (TextView) findViewById(R.id.Version);

        // The displayed version is fixed text and matches the ClientVersion sent with each login.
        version.setText("5.0.1");

        userNameField.setText("");
        passwordField.setText("");

        logoImage.setImageResource(R.drawable.house_logo);
        // The register button is hidden, so onRegisterForFreeClick cannot be reached through it.
        registerButton.setVisibility(View.GONE);
        
        try {
            // A failure while applying the margins is only printed, so setting up the screen
            // continues.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
            layoutParams.setMargins(0, 0, 20, 0);
            forgotPasswordRow.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this,
                ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setMessage("").setTitle("Message").setIcon(R.drawable.message);

        // The server message dialog and the info dialog share the same Ok handling through
        // separate LoginDismissListener instances.
        builder.setPositiveButton("Ok", new LoginDismissListener(this));

        serverDialog = builder.create();
        serverDialog.setCancelable(false);
        
        AlertDialog.Builder builderInfo = new AlertDialog.Builder(LoginActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        builderInfo.setMessage("").setTitle("Message").setIcon(R.drawable.message);

        builderInfo.setPositiveButton("Ok", new LoginDismissListener(this));
        
        infoDialog = builderInfo.create();
        infoDialog.setCancelable(false);
        
        AlertDialog.Builder builderPasswordAlert = new AlertDialog.Builder(LoginActivity.this,
                ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

        builderPasswordAlert.setMessage("").setTitle("Message").setIcon(R.drawable.message);

        // Unlike serverDialog, the password-change and PIN dialogs keep the default cancelable
        // setting.
        builderPasswordAlert.setPositiveButton("Ok", new ChangePasswordListener(this));

        passwordChangeDialog = builderPasswordAlert.create();
        
        AlertDialog.Builder builderPinAlert = new AlertDialog.Builder(LoginActivity.this,
                ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

        builderPinAlert.setMessage("").setTitle("Message").setIcon(R.drawable.message);

        // pinChangeDialog's Ok button is handled separately from the password dialog, through
        // ChangePinListener.
        builderPinAlert.setPositiveButton("Ok", new ChangePinListener(this));

        pinChangeDialog = builderPinAlert.create();
        
        AlertDialog.Builder homeBuilder = new AlertDialog.Builder(LoginActivity.this,
                ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

        homeBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);

        homeBuilder.setPositiveButton("Ok", new HomeListener(this));
        
        
        // The login button starts disabled when the screen opens.
        disableLoginButton();

           try {
               // On the first creation progressDialog is still null, so this does nothing. It
               // matters only if an old dialog exists.
               dismissProgress();

               progressDialog = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
               progressDialog.setCancelable(false);
               progressDialog.setMessage("Connecting to Server...");
               progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
               progressDialog.show();
               
               // Here the app version is sent as the number 7, not as the displayed version text.
               int appVersion = 7;
               String finalURL = "";
               String encodedAppVersion = "";
               String encodedOS = "";


               encodedAppVersion = URLEncoder.encode(""+appVersion, "UTF-8");

               encodedOS = URLEncoder.encode(String.valueOf("android"), "UTF-8");

               // Uses serverHost, not serverBaseUrl, giving for example serverHost +
               // "CheckSettingsServlet?AppVersion=7&OSType=android". The reply goes to
               // ConnectCallback.
               finalURL =  AppSettings.serverHost + "CheckSettingsServlet?"
                       + "AppVersion=" + encodedAppVersion + "&" + "OSType=" + encodedOS;

               HttpRequestTask httpTask = new HttpRequestTask(getApplicationContext(),
                       new ConnectCallback(this));
               // execute() uses AsyncTask's default serial executor, unlike the thread-pool calls
               // elsewhere in this class.
               httpTask.execute(finalURL);
           } catch (Exception e) {
               e.printStackTrace();
           }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    public void onForgotPassword(final View v) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    public void onHouseLogoClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.serverPath));
        final Intent chooser = Intent.createChooser(intent, "");
        startActivity(chooser);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first press is handled, not auto-repeat. The event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onLoginClick(final View v) {
        // The trimmed password is kept in AppState, and the trimmed values are used for the
        // empty-field checks.
        String userID = userNameField.getText().toString().trim();
        AppState.password = passwordField.getText().toString().trim();
        
        userNameField.applyDefaultStyle();
        passwordField.applyDefaultStyle();

        // The user name is checked first, so when both fields are blank only the user-name field
        // gets the error style and focus.
        if (userID.length() <= 0) {
            userNameField.applyErrorStyle();
            userNameField.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter valid user name!",
                    Toast.LENGTH_SHORT).show();
        } else if (AppState.password.length() <= 0) {
            passwordField.applyErrorStyle();
            passwordField.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter valid password!",
                    Toast.LENGTH_SHORT).show();
        } else {
           

            try {

                // Any earlier spinner is dropped, so this method works even after dismissProgress
                // has cleared it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                progressDialog = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();

                String encodedUserID = "";
                String encodedPassword = "";
                String encodedActivity = "";

                // The raw field text is encoded here, not the trimmed values checked above. For
                // example, " ab " passes the check as "ab" but is sent as "+ab+".
                encodedUserID = URLEncoder.encode(userNameField.getText().toString(), "UTF-8");
                encodedPassword = URLEncoder.encode(passwordField.getText().toString(), "UTF-8");

                encodedActivity = URLEncoder.encode("LoginActivityLoginCall", "UTF-8");


                // versionNo and deviceuseragent are appended without URL encoding, and isReLogin
                // is always false here.
                String finalURL = AppSettings.serverBaseUrl + "AndroidLoginServlet?" + "FromActivity="
                        + encodedActivity + "&" + "userid=" + encodedUserID + "&" + "versionNo=" + AppState.appVersion + "&"
                        + "deviceuseragent=" + AppState.osVersion + "&" + "OSType=" + "android"
                        + "&" + "ClientVersion=" + "5.0.1" + "&"+ "isReLogin=" + false;
                
                // The password goes in the body, not the URL, so it never reaches the log
                Helpers.log(finalURL);
                
                HttpRequestTask httpTask = new HttpRequestTask(getApplicationContext(),
                        new ValidateCallback(this));
                // The second argument carries the encoded password separately from the URL.
                // ValidateCallback handles the reply.
                httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalURL, "password=" + encodedPassword);

              
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.
        final int id = item.getItemId();
        // The settings menu item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    
    public void onRegisterForFreeClick(final View v) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this activity as the shared context in AppState each time it comes to the
        // foreground.
        AppState.appContext = this;
    }

	@Override
	protected void onStart() {
		super.onStart();
	}
}
