/*
 * Shows a session summary after logout: the login time taken from AppState, plus the logout clock
 * time and session length computed on the first start, with an OK button. onCreateView inflates
 * the layout and keeps its root. onStart runs after it and looks up every child view from that
 * root, so it depends on onCreateView having run first. Pressing OK hands control to
 * LogoutCompleteClickListener, which opens the login screen and finishes the host activity.
 */
package com.rensatra.tick.Logout;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * After logout it shows session information
 */
public final class LogoutCompleteFragment extends Fragment {

    private TextView logoutMessage;
    private TextView loginTimeText;
    private TextView logoutTimeText;
    private TextView sessionLengthText;
    private Button logoutOkButton;
    private ImageView houseImageTwo;

    /**
     * Root of the inflated layout, kept from onCreateView so that onStart can find its children.
     */
    private View rootView;
    /**
     * Session length in milliseconds. It lives as long as this fragment instance, so it survives a
     * stop and restart but not the fragment being recreated.
     */
    private long elapsedMillis=0;
    @Override
    public final View onCreateView(LayoutInflater
                                     inflater, ViewGroup container, Bundle savedInstanceState) {
        // allow network access on the main thread
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        rootView = inflater.inflate(R.layout.logout_fragment_two,container,false);
        return rootView;
    }


    @Override
    public final void onStart() {
        super.onStart();
        AppState.isLoggedIn=true;
        logoutMessage = (TextView) rootView.findViewById(R.id.textLogout);
        loginTimeText=(TextView)rootView.findViewById(R.id.label1Value);
        logoutTimeText=(TextView)rootView.findViewById(R.id.label2Value);
        sessionLengthText=(TextView)rootView.findViewById(R.id.label3Value);
        logoutOkButton = (Button) rootView.findViewById(R.id.btnLogoutOk);
        houseImageTwo=(ImageView) rootView.findViewById(R.id.houseImageTwo);

        houseImageTwo.setImageResource(R.drawable.house_logo);
        // The orange colour resource is inserted into the font tag as its raw integer value.
        String fontColorTag = "<font color=\"" + getResources().getColor(R.color.orange) + "\">";
        logoutMessage.setText(Html.fromHtml("Thank you for using <i>"+fontColorTag+"Tick  </i></font> 5.0.1"));

        // The login time is shown exactly as AppState stores it, and it is set again on every
        // start.
        loginTimeText.setText(AppState.loginTime);
        // elapsedMillis doubles as a done flag: the logout time and session length are worked out only
        // on the first call, so later calls keep the values already shown.
        if(elapsedMillis ==0)
        {
            Calendar mCurrentTime = Calendar.getInstance();
            int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mCurrentTime.get(Calendar.MINUTE);
            int second = mCurrentTime.get(Calendar.SECOND);
            // Each part is zero-padded to two digits, so 9:05:07 becomes "09:05:07".
            String secondAsString = String.valueOf(second);
            String minuteAsString = String.valueOf(minute);
            String hourAsString = String.valueOf(hour);
            if (secondAsString.length() == 1) {
                secondAsString = "0" + secondAsString;
            }
            if (minuteAsString.length() == 1) {
                minuteAsString = "0" + minuteAsString;
            }
            if (hourAsString.length() == 1) {
                hourAsString = "0" + hourAsString;
            }
            String finalCurrentTime = hourAsString + ":" + minuteAsString + ":" + secondAsString;
            logoutTimeText.setText(finalCurrentTime);

            // Measured from AppState.sessionDate to now. A result of exactly 0 would let this
            // block run again on the next start.
            elapsedMillis = System.currentTimeMillis()-AppState.sessionDate.getTime();

            // session duration as hh:mm:ss, hours wrapped at 24
            long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
            // Example: 3,725,000 ms is 3725 s and 62 min, giving seconds 05, minutes 02 and hours
            // 01, so the text is "01:02:05". A 25-hour session would show its hours as "01".
            long totalMinutes = totalSeconds / 60;
            String sessionSeconds = String.valueOf(totalSeconds % 60);
            String sessionMinutes = String.valueOf(totalMinutes % 60);
            String sessionHours = String.valueOf(totalMinutes / 60 % 24);
            if (sessionSeconds.length() == 1) {
                sessionSeconds = "0" + sessionSeconds;
            }
            if (sessionMinutes.length() == 1) {
                sessionMinutes = "0" + sessionMinutes;
            }
            if (sessionHours.length() == 1) {
                sessionHours = "0" + sessionHours;
            }
            String session = sessionHours + ":" + sessionMinutes + ":" + sessionSeconds;
            sessionLengthText.setText(session);
        }



        // Each start attaches a new listener, replacing the previous one.
        logoutOkButton.setOnClickListener(new LogoutCompleteClickListener(this));
    }


}
