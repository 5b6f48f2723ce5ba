/*
 * Handles ping responses from the server and recovers the session. processPingResponse sends each
 * response to one of several paths: logging, automatic relogin, an expiry dialog, a return to the
 * login screen, logout, or parsing order and chat notifications into AppState's message map and
 * queue. After that it schedules the next ping while contracts are loaded. relogin shows a spinner
 * and sends the stored credentials through HttpRequestTask, with this object passed to
 * ResponseDispatcher. onResult closes the spinner and shows a toast for the result.
 * AppState.reloginAttempts and canShowRelogin limit the automatic retries and the expiry dialog.
 */
package com.rensatra.tick.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.model.LogMessage;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This is an SessionManager class to confirm the connection
 * If not it shows relogin option to relogin
 */
public final class SessionManager implements LogoutListener, StatusCallback {
    /**
     * Used for toasts, for HttpRequestTask and for starting LoginActivity. The login redirect
     * casts it to Activity so that it can finish it.
     */
    Context context;
    private AlertDialog sessionDialog;
    private Helpers logger = new Helpers();
    /**
     * Holds one spinner at a time. relogin dismisses the old one before it creates a new one, so
     * spinners never stack.
     */
    private ProgressDialog progressDialog;
    private LogoutListener logoutListener;
    /**
     * Used to post the next PingRunnable.
     */
    private Handler handler;


    public SessionManager(Context context, LogoutListener l, Handler handler) {
        this.context = context;
        logoutListener = l;
        this.handler = handler;
    }

    /**
     * Does nothing when there is no spinner, and resets the field so a second call also does
     * nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Removes duplicates by LogMessage key: the first message with a key goes into both the map
     * and the queue, and later messages with the same key are dropped.
     */
    private static void addOrder(LogMessage order) {
        if (! AppState.messagesByKey.containsKey(order.getKey())) {
            AppState.messagesByKey.put(order.getKey(), order);
            AppState.messageQueue.add(order);
        }
    }


    /**
     * Re-establishes the session with the server
     */
    void relogin() {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(AppState.appContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialog.setMessage("Re-establishing the session...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // The counter goes up before the request is sent, so after 5 attempts processPingResponse
        // stops calling relogin, whether or not those attempts succeeded.
        AppState.reloginAttempts++;


        // This object fills both roles that SessionManager implements, as the status callback and
        // as the logout listener.
        HttpRequestTask httpTask = new HttpRequestTask(context,
                new ResponseDispatcher(logger, context, this, this));

        try {
            // URL encoding stops spaces, '&' and '=' in the values from breaking the query. For
            // example, "a b&c" becomes "a+b%26c".
            String encodeUserId = URLEncoder.encode(AppState.userId, "UTF-8");
            String encodePassword = URLEncoder.encode(AppState.password, "UTF-8");
            String encodeOsVersion = URLEncoder.encode(AppState.osVersion, "UTF-8");

            String url = AppSettings.serverBaseUrl + "ReloginServlet?"
                    + "FromActivity=UtilitiesClassReloginServlet&" + "userid="
                    + encodeUserId + "&" + "OSType=android&"
                    + "ClientVersion=5.0.1" + "&deviceuseragent=" + encodeOsVersion + "&isReLogin=true";


            // The password is sent as a separate second argument, not in the URL. The thread-pool
            // executor lets the request run alongside other AsyncTasks instead of waiting in the
            // default serial queue.
            httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, "password=" + encodePassword);

        } catch (Exception ex) {
            // An encoding or execution error is only logged.
            Helpers.log(ex);
        }
    }



    /**
     * Left empty on purpose. A "logout" ping response goes to the listener passed to the
     * constructor, not to this method.
     */
    @Override
    public void onLogout() {

    }

    /**
     * Processes the ping results received from the server
     * @param responseText: Response text from server
     */
    public String processPingResponse(String responseText) {
        Helpers.log("PingPong Result:: " + responseText);
        // The transport error words must match the whole response, ignoring case, and are only
        // logged. These cases still reach the rescheduling at the end.
        if (responseText.equalsIgnoreCase("NoInterNet")) {
            Helpers.log("PingPongCallResultProcess NoInterNet");
        } else if (responseText.equalsIgnoreCase("ClientProtocolException")) {
            Helpers.log("PingPongCallResultProcess ClientProtocolException");
        } else if (responseText.equalsIgnoreCase("IOException")) {
            Helpers.log("PingPongCallResultProcess IOException");
        } else if (responseText.equalsIgnoreCase("Exception")) {
            Helpers.log("PingPongCallResultProcess Exception");
        } else if (responseText.contains("ENDUP")) {
            Helpers.log("PingPongCallResultProcess ENDUP");

            // check login date
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String mydate = sdf.format(Calendar.getInstance().getTime());
            // Recovery is tried only when the last login was today, compared as MM/dd/yyyy text.
            // If the last login was yesterday, the else branch sends a logged-out user back to the
            // login screen.
            if (AppState.lastLoginDate.equals(mydate)) {
                // recover relogin
                if (! AppState.isLoggedIn) {
                    // Attempts 0 through 4 call relogin, so there are at most 5 automatic tries
                    // before the dialog is shown.
                    if (AppState.reloginAttempts < 5) {
                        relogin();
                    }
                    else {
                        // canShowRelogin is set to false after the dialog is shown, so it appears
                        // only once. Nothing in this class sets it back to true.
                        if (AppState.canShowRelogin && ! AppState.isSessionExpired) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppState.appContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                            builder.setMessage("")
                                    .setTitle("Message")
                                    .setIcon(R.drawable.message);
                            builder.setPositiveButton("Re-Login", new ResetDialogListener(this));
                            builder.setNegativeButton("Logout", new LoginRedirectListener(this));
                            builder.setCancelable(false);
                            sessionDialog = builder.create();
                            sessionDialog.setMessage("Your session has been expired!");
                            sessionDialog.show();

                            AppState.canShowRelogin = false;
                        }
                    }
                }
            }
            else {
                if (! AppState.isLoggedIn) {
                    Intent i;
                    i = new Intent(context, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    ((Activity) context).finish();
                }
            }
        } else if (responseText.equalsIgnoreCase("logout")) {
            // Logout is handled by the listener given to the constructor.
            logoutListener.onLogout();
        }
        else {
            // Any other response is treated as notifications separated by "<>". A part equal to
            // the last handled part, ignoring case, is skipped, so a message repeated across pings
            // is not added again.
            String[] buySellList = responseText.split("<>");
            for (int i = 0; i < buySellList.length; i++) {
                try {
                    if (!AppState.lastMessage.equalsIgnoreCase(buySellList[i])) {
                        if (buySellList[i].contains("PMEX_ORDER_EXE")) {
                            if (buySellList[i].contains("|")) {
                                // A limit of -1 keeps empty fields, so the indexes stay in place.
                                // For example, "PMEX_ORDER_EXE|x|msg|y|BUY$5" gives the message
                                // "msg" and the type "BUY". A part with fewer than 5 fields
                                // throws, and that exception is caught below.
                                String[] chatData = buySellList[i].split("\\|", -1);
                                String strNotificationMsg = chatData[2];
                                String orderType = "";
                                // When there is no '$', the order type stays empty.
                                if (chatData[4].contains("$")) {
                                    String[] orderResult = chatData[4].split("\\$", -1);
                                    orderType = orderResult[0];
                                }

                                LogMessage order = new LogMessage();
                                order.setTime("");
                                order.setType(orderType);
                                order.setMessage(strNotificationMsg);
                                addOrder(order);
                            }
                        }
                        else if (buySellList[i].contains("``")) {
                            // The "``" marker separates time, type and message, and parts with
                            // fewer than three fields are ignored. For example, "10:01 `` INFO ``
                            // Filled" gives the time "10:01", the type "INFO" and the message
                            // "Filled".
                            String[] messageData = buySellList[i].split("\\``", -1);
                            if (messageData.length >= 3) {
                                LogMessage order = new LogMessage();
                                order.setTime(messageData[0].trim());
                                order.setType(messageData[1].trim());
                                order.setMessage(messageData[2].trim());
                                addOrder(order);
                            }
                        }

                        // This is updated for every part that parses without an exception,
                        // including parts that match neither format.
                        AppState.lastMessage = buySellList[i];
                    }
                } catch (Exception e) {
                    // A bad part is skipped, and the remaining parts are still processed.
                    e.printStackTrace();
                }
            }
        }

        // Pings keep running only while contracts are loaded: each response posts a new
        // PingRunnable after postDelayMs, which is 3000 ms by default. When isContractLoaded
        // becomes false, no further ping is posted.
        if (AppState.isContractLoaded) {
            // schedule next ping
            handler.postDelayed(new PingRunnable(context, logoutListener, handler), AppSettings.postDelayMs);
        }

        // Always returns null.
        return null;
    }


    @Override
    public void onResult(String result) {
        Helpers.log("Re-Login Result: " + result);
        String warnMessage = "";

        // The relogin spinner is closed first, whatever the result.
        dismissProgressDialog();
        // The order of checks matters. The exact "ClientProtocolException" and "IOException" are
        // tested before the general "Exception" test, so each gets its own message. Any text that
        // is not recognised is shown as it is.
        if(result.equalsIgnoreCase("NoInterNet")){
            warnMessage = "Please check your internet connection!";
        }else if(result.equalsIgnoreCase("ClientProtocolException")){
            warnMessage = "Some error occurred. Please try again later!";
        }else if(result.equalsIgnoreCase("IOException")){
            warnMessage = "Server is not responding. Please try again later!";
        }else if(result.contains("Exception")){
            warnMessage = "Some exception occurred. Please try again later!";
        }else if(result.equalsIgnoreCase("ENDUP")){
            warnMessage = "You are disconnected from server!";
        }else if(result.equalsIgnoreCase("success")){
            warnMessage = "Your session has been re-established successfully!";
        }
        else if(result.equalsIgnoreCase("result is empty")){
            warnMessage = "No result from server!";
        }
        else if(result.equalsIgnoreCase("already logged in")){
            warnMessage = "Your connection is already established!";
        }
        else {
            warnMessage = result;
        }

        Toast.makeText(context, warnMessage, Toast.LENGTH_SHORT).show();

    }
}
