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

/**
 * First fragment for Logout: asks the user to confirm closing the app.
 */
public class LogoutConfirmFragment extends Fragment {

    /**
     * Child views are looked up in onStart(), from the view that onCreateView() inflates and stores in rootView.
     */
    private Button yesButton;
    private Button noButton;
    private TextView messageText;
    private ImageView houseImage;
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // allow network access on the main thread
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Inflated without attaching to the container; the returned view is kept so onStart() can find
        // its children.
        rootView = inflater.inflate(R.layout.logout_fragment_one,container,false);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        houseImage=(ImageView)rootView.findViewById(R.id.houseImage);
        this.messageText=(TextView)this.rootView.findViewById(R.id.text);

        // getColor returns an int, so the font tag receives the color as a decimal number, not as
        // #RRGGBB.
        String fontColorTag = "<font color=\"" + getResources().getColor(R.color.orange) + "\">";
        messageText.setText(Html.fromHtml("Do you want to close <i>"+fontColorTag+"Tick  </i></font> 5.0.1?"));

        this.yesButton=(Button)this.rootView.findViewById(R.id.btnYes);
        this.noButton=(Button)this.rootView.findViewById(R.id.btnNo);
        // Both listeners receive this fragment, but only YesClickListener keeps it, for the logout
        // request.
        this.yesButton.setOnClickListener(new YesClickListener(this));
        this.noButton.setOnClickListener(new NoClickListener(this));
        houseImage.setImageResource(R.drawable.house_logo);
    }
}
