package com.rensatra.tick.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;

public class AboutActivity extends Activity {

	/* About Activity */

	private TextView creditText;
	private TextView copyrightText;

	private ImageButton backButton;

	/**
	 * Left empty, so the system back key does not close this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		backButton = (ImageButton) findViewById(R.id.aboutBack);

		creditText = (TextView) findViewById(R.id.aboutContent1);

		copyrightText = (TextView) findViewById(R.id.aboutContent2);

		TextView version = (TextView) findViewById(R.id.Version);
		
		version.setText("5.0.1");
		
		backButton.setOnClickListener(new AboutBackListener(this));
		
		creditText.setClickable(true);
		
		creditText
				.setText(Html
						.fromHtml("This app is designed and developed by "
								+ "<a href=\"http://www.appvendor.example\">Example Software House</a>"
								+ " , and has been provided to Example Brokerage under license for restricted use."));

		// Html.fromHtml turns the anchor into a link span; LinkMovementMethod is what lets a tap
		// on that span open the link.
		creditText.setMovementMethod(LinkMovementMethod.getInstance());
		
		copyrightText.setText("The app is protected by copyright laws. Unauthorized reproduction, distribution, use or possession of this app, or any portion of it, will result in severe civil and criminal penalties.");


	}

	/**
	 * On the first back press, calls the empty onBackPressed and then passes the event to the
	 * default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
			onBackPressed();

		return super.onKeyDown(keyCode, event);
	}


	protected void onResume() {

		super.onResume();

		// Records this screen as the shared AppState context while it is in front.
		AppState.appContext = this;
		
		
	}

}
