/*
 * Shows a screen of fixed HTML notices with one button that asks a server for a link and opens it,
 * reporting any failure in a single shared alert. onCreate builds the layout, the non-cancelable
 * alert and the button listener, so the alert must exist before any result can arrive. A click
 * goes to RequestClickListener, which stores a spinner in progressDialog and starts an HTTP
 * request. Its ResultHandler later calls dismissProgress or showMessage back on this activity. The
 * click handler sets progressDialog and dismissProgress clears it, so the field holds at most one
 * spinner. onBackPressed is overridden to do nothing.
 */
package com.rensatra.tick.Analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;

/**
 * dismissProgress, showMessage and progressDialog are package-private, so RequestClickListener and
 * ResultHandler can reach them directly through the activity reference they hold.
 */
public class CapitalAnalytics extends Activity
{
    /**
     * Receives the fixed HTML notice in onCreate; nothing else in this package writes to it.
     */
    private TextView contentText;

    /**
     * The only control that starts a request; its click listener is set once in onCreate.
     */
    private Button analyticsButton;

    /**
     * A single alert reused for every message: showMessage replaces its text and shows it again
     * rather than building a new dialog each time.
     */
    private AlertDialog alertDialog;

    /**
     * Package-private so RequestClickListener can create the spinner here; null means no spinner
     * is tracked, which dismissProgress relies on.
     */
    ProgressDialog progressDialog;

    /**
     * Closes the tracked spinner if it is visible and forgets it, so a second call finds null and
     * does nothing. The click handler calls it before making a new spinner, and the result path
     * calls it before showing anything.
     */
    final void dismissProgress()
    {
        if (progressDialog != null)
        {
            // Only a visible spinner is dismissed; one that is no longer showing is still dropped
            // on the next line.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            // Clearing the field makes repeated calls harmless and lets the click handler install
            // a fresh spinner without keeping a reference to the old one.
            progressDialog = null;
        }
    }

    /**
     * Turns a status token or server text into the alert's message and shows it. message must not
     * be null, because equalsIgnoreCase is called on it, and onCreate must have run so alertDialog
     * exists. Matching ignores case: "ioexception" selects the server-not-responding text, while
     * "Server busy" matches no token, falls to the last branch and is shown word for word.
     */
    final void showMessage(String message)
    {
        // The spinner is closed first so it does not stay on screen together with the alert once a
        // result or error has arrived.
        dismissProgress();

        // These five tokens are the same ones ResultHandler tests for, so each transport error it
        // forwards is replaced by a readable sentence here.
        if (message.equalsIgnoreCase("NoInterNet"))
        {
            alertDialog.setMessage("You are not connected to Internet. Please try again later !");
        }
        else if (message.equalsIgnoreCase("ClientProtocolException"))
        {
            alertDialog.setMessage("Some error occurred. Please try again later !");
        }
        else if (message.equalsIgnoreCase("IOException"))
        {
            alertDialog.setMessage("Server is not responding. Please try again later !");
        }
        else if (message.equalsIgnoreCase("Exception"))
        {
            alertDialog.setMessage("Some exception occurred. Please try again later !");
        }
        else if (message.equalsIgnoreCase("ENDUP"))
        {
            // Only the text changes for this token; no logout or navigation happens in this
            // method.
            alertDialog.setMessage("You are disconnected from server. Please re-login the App !");
        }
        else
        {
            // Any other value, such as the message part of an "error|..." reply, is shown
            // unchanged. A server message that happens to equal one of the tokens above is
            // replaced by that token's text instead.
            alertDialog.setMessage(message);
        }

        // The same dialog instance is shown each time; because it was made non-cancelable, only
        // its Ok button closes it.
        alertDialog.show();
    }

    /**
     * Empty, so the default back handling of an activity, which would finish it, never runs
     * through this method.
     */
    @Override
    public void onBackPressed()
    {
    }

    /**
     * Builds the screen in a fixed order: layout, thread policy, view lookups, the alert dialog,
     * the click listener and finally the notice text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until a layout has been
        // set.
        setContentView(R.layout.activity_capital_analytics);

        // The thread policy of the calling thread is replaced only on API levels above 9.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            // permitAll turns off every StrictMode thread check, so disk or network work on this
            // thread is neither reported nor stopped by the policy.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The casts assume these ids name a TextView and a Button in the layout; any other widget
        // type would throw ClassCastException here.
        contentText = (TextView) findViewById(R.id.txtContent);
        analyticsButton = (Button) findViewById(R.id.btnAnalytics);

        // The dark device theme is given to the builder; RequestClickListener uses the same theme
        // for the spinner.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        // Starts with an empty message; showMessage sets the real text before each show.
        alertDialogBuilder.setMessage("").setTitle("Message")
                .setIcon(R.drawable.message);
        // The Ok button only dismisses the dialog; DismissClickListener does not keep the activity
        // passed to it.
        alertDialogBuilder.setPositiveButton("Ok", new DismissClickListener(this));
        // Created once and kept in the field so every later showMessage call reuses this instance.
        alertDialog = alertDialogBuilder.create();
        // Non-cancelable means neither the back key nor a touch outside the dialog closes it; the
        // Ok button is the only way to close it.
        alertDialog.setCancelable(false);

        // Each tap goes to RequestClickListener, which shows the spinner and starts the request;
        // the reply comes back through ResultHandler.
        analyticsButton.setOnClickListener(new RequestClickListener(this));

        // Html.fromHtml takes a mode flag from API 24 (N) on. Both branches render the same
        // markup, and the legacy mode gives the same parsing as the older single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The markup is one fixed string of paragraphs, bold headings and a list, joined with
            // + into a single HTML document.
            contentText.setText(Html.fromHtml("<p><strong>SECP Research Entity Notification Number: </strong><strong>REP-040 </strong></p><p><strong>Analyst Certification </strong></p><p>The research analyst(s), if any, denoted by AC on the cover of this report, who exclusively reports to the research department head, primarily involved in the preparation, writing and publication of this report, certifies that (1) the views expressed in this report are unbiased and inde-pendent opinions of the Research Analyst which accurately reflect his/her personal views about all of the subject companies/securities and (2) no part of his/her compensation was, is or will be directly or indirectly related to the specific recommendations or views expressed in this report.</p><p>The research analyst or any of its close relatives do not have a financial interest in the securities of the subject company aggregating more than 1% of the value of the company and the research analyst or its close relative have neither served as a director/officer in the past 3 years nor received any compensation from the subject company in the past 12 months. The Research analyst or its close relatives have not traded in the subject security in the past 7 days and will not trade in next 5 days.</p><p><strong>Disclaimer </strong></p><p>This report has been prepared by Northgate Brokerage Co. (hereinafter referred as Northgate) and is provided for information purposes only. Under no circumstances is to be used or considered as an offer to sell or solicitation of any offer to buy. While all reasonable care has been taken to ensure that the information contained therein is not untrue or misleading at the time of publication, we make no representation as to its accuracy or completeness and it should not be relied upon as such. This report is provided solely for the information of professional advisers who are expected to make their own investment decisions without undue reliance on this report. Statements regarding future prospects may not be realized while all such information and opinions are subject to change without notice. Northgate recommends investors to inde-pendently evaluate particular investments and strategies and it encourages investors to seek the advice of a financial advisor.</p><p>Investments in capital markets are subject to market risk and Northgate accepts no responsibility whatsoever for any direct or indirect consequen-tial loss arising from any use of this report or its contents. In particular, the report takes no account of the investment objectives, financial situation and particular need of individuals, who should seek further advice before making any investment or rely upon their own judgment and acumen before making any investment. The views expressed in this document are those of the Northgate Research Department and do not necessarily reflect those of Northgate or its directors.</p><p>Northgate may, to the extent permissible by applicable law or regulation, use the above material, conclusions, research or analysis in which they are based before the material is disseminated to their customers.</p><p>Northgate, as a full-service firm, has/intends to have business relationships, including investment-banking relationships, with the companies in this report. Investors should be aware of that the Northgate may have a conflict of interest that could affect the objectivity of the report. Investors should consider this report as only a single factor in making their investment decision.</p><p>Northgate claims responsibility for Research or other publication disseminating ONLY through its official channels (email address, Northgate Web etc.) and DOES NOT take ownership/responsibility for report(s) circulated through other sources (social media, website, blogs etc.) under the name of the organization. Northgate Management reserves the right to take action against unauthorized reproduction, distribution or publication of its re-ports.</p>" + "<p>&nbsp;</p><p>&nbsp;</p><p><strong>Disclosure of Financial Interest </strong></p><p>Northgate or any of its officers and directors does not have a significant financial interest (above 1% of the value of the securities of the subject company) in the securities of the subject company. However, NBP and BOK, being associates of Northgate, may trade or have significant financial interest, under normal course of business, in the subject company from time to time. Under normal course of business, Northgate, their respective directors, officers, representatives, employees and/or related persons may have a long or short position in any of the securities or other fi-nancial instruments mentioned or issues described herein at any time and may make a purchase and/or sale, or offer to make a purchase and/or sale of any such securities or other financial instruments from time to time in the open market or otherwise. Northgate or its employees may trade contrary to the recommendation given by Northgate Research through this report or any other. Northgate may be providing, or have provided within the previous twelve months, significant advice or brokerage services to the subject company. Northgate may have, within the past twelve months, served as manager or co-manager of a public offering of securities for, or currently may make a primary market in issues of, any or all, the entities mentioned in this report or received compensation for corporate advisory services, brokerage services or underwriting ser-vices from the subject company. Northgate or any other of its officers and directors have neither served as a director/officer in any company under Northgate research coverage in the past 3 years nor received any compensation from the subject company in the past 12 months.</p><p><strong>Northgate Research Dissemination Policy </strong></p><p>Northgate Brokerage Co.. endeavors to make all reasonable efforts to disseminate research to all eligible clients in a timely manner through ei-ther physical or electronic distribution such as mail, fax and/or email. Nevertheless, not all clients may receive the material at the same time.</p><p><strong>Northgate Stock Rating System </strong></p><p>Northgate employs a 3-tier rating mechanism i.e &lsquo;BUY&rsquo;, &lsquo;HOLD&rsquo; and &lsquo;SELL&rsquo;, which is based upon the level of expected return for a specific stock. When total return (capital gain + dividends) exceeds 16%, a &rsquo;BUY&rsquo; rating is assigned. A &lsquo;SELL&rsquo; rating is issued whenever total return is less than -6% and for return in between the 2 ranges, &lsquo;HOLD&rsquo; rating is meted out. Different securities firms use a variety of rating terms/systems to describe their recommendations. Similar rating terms used by other securities companies may not be equivalent to Northgate rating system.</p><p>Time horizon is usually the annual financial reporting period of the company (unless otherwise mentioned in the report). Ratings are updat-ed daily and can therefore change daily. They can change because of a move in the stock's price, a change in the analyst's estimate of the stock's fair value, a change in the analyst's assessment of a company's business risk, or a combination of any of these factors. In addition, research reports contain information carrying the analyst&rsquo;s views and investors should carefully read the entire research report and not infer its contents from the rating ascribed by the analyst. In any case, ratings or research should not be used or relied upon as investment advice. An investor&rsquo;s decision to buy, sell or hold a stock should depend on individual circumstances (such as the investors existing holdings or in-vestment objectives) and other considerations.</p><p><strong>Target price risk disclosures </strong></p><p>Any inability to compete successfully in the markets may harm the business. This could be a result of many factors which may include (but not limited to) geographic mix and introduction of improved products or service offerings by competitors. The results of operations may be materially affected by global economic conditions generally, including conditions in financial markets. The company is exposed to market risks, such as changes in interest rates, foreign exchange rates and input prices. From time to time, the company may enter into transactions, including transactions in derivative instruments, to manage/offset certain of these exposures.</p><p><strong>Valuation Methodology </strong></p><p>To arrive at our period end target prices, Northgate uses different valuation methodologies including</p><ul><li>Discounted cash flow (DCF, DDM)</li><li>Relative Valuation (P/E, P/B, P/S etc.)</li><li>Equity &amp; Asset return based methodologies (EVA, Residual Income etc.)</li></ul><p><strong>SECP JamaPunji Portal link: </strong><a href='http://www.JamaPunji.pk'>www.JamaPunji.pk</a></p><p><strong>Frequently Used Acronyms </strong></p><p><strong>TP </strong>Target Price <strong>DCF </strong>Discounted Cash Flows <strong>FCF </strong>Free Cash Flows</p><p><strong>FCFE </strong>Free Cash Flows to Equity <strong>FCFF </strong>Free Cash Flows to Firm <strong>DDM </strong>Dividend Discount Model</p><p><strong>SOTP </strong>Sum of the Parts <strong>P/E </strong>Price to Earnings ratio <strong>P/Bv </strong>Price to Book ratio</p><p><strong>P/S </strong>Price to Sales <strong>EVA </strong>Economic Valued Added <strong>BVPS </strong>Book Value per Share</p><p><strong>EPS </strong>Earnings per Share <strong>DPS </strong>Dividend per Share <strong>DY </strong>Dividend Yield</p><p><strong>ROE </strong>Return on Equity <strong>ROA </strong>Return on Assets</p>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            // Older API levels use the single-argument form, which was deprecated at N. Any edit
            // to the text has to be made in both branches, or the screen will differ by API level.
            contentText.setText(Html.fromHtml("<p><strong>SECP Research Entity Notification Number: </strong><strong>REP-040 </strong></p><p><strong>Analyst Certification </strong></p><p>The research analyst(s), if any, denoted by AC on the cover of this report, who exclusively reports to the research department head, primarily involved in the preparation, writing and publication of this report, certifies that (1) the views expressed in this report are unbiased and inde-pendent opinions of the Research Analyst which accurately reflect his/her personal views about all of the subject companies/securities and (2) no part of his/her compensation was, is or will be directly or indirectly related to the specific recommendations or views expressed in this report.</p><p>The research analyst or any of its close relatives do not have a financial interest in the securities of the subject company aggregating more than 1% of the value of the company and the research analyst or its close relative have neither served as a director/officer in the past 3 years nor received any compensation from the subject company in the past 12 months. The Research analyst or its close relatives have not traded in the subject security in the past 7 days and will not trade in next 5 days.</p><p><strong>Disclaimer </strong></p><p>This report has been prepared by Northgate Brokerage Co. (hereinafter referred as Northgate) and is provided for information purposes only. Under no circumstances is to be used or considered as an offer to sell or solicitation of any offer to buy. While all reasonable care has been taken to ensure that the information contained therein is not untrue or misleading at the time of publication, we make no representation as to its accuracy or completeness and it should not be relied upon as such. This report is provided solely for the information of professional advisers who are expected to make their own investment decisions without undue reliance on this report. Statements regarding future prospects may not be realized while all such information and opinions are subject to change without notice. Northgate recommends investors to inde-pendently evaluate particular investments and strategies and it encourages investors to seek the advice of a financial advisor.</p><p>Investments in capital markets are subject to market risk and Northgate accepts no responsibility whatsoever for any direct or indirect consequen-tial loss arising from any use of this report or its contents. In particular, the report takes no account of the investment objectives, financial situation and particular need of individuals, who should seek further advice before making any investment or rely upon their own judgment and acumen before making any investment. The views expressed in this document are those of the Northgate Research Department and do not necessarily reflect those of Northgate or its directors.</p><p>Northgate may, to the extent permissible by applicable law or regulation, use the above material, conclusions, research or analysis in which they are based before the material is disseminated to their customers.</p><p>Northgate, as a full-service firm, has/intends to have business relationships, including investment-banking relationships, with the companies in this report. Investors should be aware of that the Northgate may have a conflict of interest that could affect the objectivity of the report. Investors should consider this report as only a single factor in making their investment decision.</p><p>Northgate claims responsibility for Research or other publication disseminating ONLY through its official channels (email address, Northgate Web etc.) and DOES NOT take ownership/responsibility for report(s) circulated through other sources (social media, website, blogs etc.) under the name of the organization. Northgate Management reserves the right to take action against unauthorized reproduction, distribution or publication of its re-ports.</p>" + "<p>&nbsp;</p><p>&nbsp;</p><p><strong>Disclosure of Financial Interest </strong></p><p>Northgate or any of its officers and directors does not have a significant financial interest (above 1% of the value of the securities of the subject company) in the securities of the subject company. However, NBP and BOK, being associates of Northgate, may trade or have significant financial interest, under normal course of business, in the subject company from time to time. Under normal course of business, Northgate, their respective directors, officers, representatives, employees and/or related persons may have a long or short position in any of the securities or other fi-nancial instruments mentioned or issues described herein at any time and may make a purchase and/or sale, or offer to make a purchase and/or sale of any such securities or other financial instruments from time to time in the open market or otherwise. Northgate or its employees may trade contrary to the recommendation given by Northgate Research through this report or any other. Northgate may be providing, or have provided within the previous twelve months, significant advice or brokerage services to the subject company. Northgate may have, within the past twelve months, served as manager or co-manager of a public offering of securities for, or currently may make a primary market in issues of, any or all, the entities mentioned in this report or received compensation for corporate advisory services, brokerage services or underwriting ser-vices from the subject company. Northgate or any other of its officers and directors have neither served as a director/officer in any company under Northgate research coverage in the past 3 years nor received any compensation from the subject company in the past 12 months.</p><p><strong>Northgate Research Dissemination Policy </strong></p><p>Northgate Brokerage Co.. endeavors to make all reasonable efforts to disseminate research to all eligible clients in a timely manner through ei-ther physical or electronic distribution such as mail, fax and/or email. Nevertheless, not all clients may receive the material at the same time.</p><p><strong>Northgate Stock Rating System </strong></p><p>Northgate employs a 3-tier rating mechanism i.e &lsquo;BUY&rsquo;, &lsquo;HOLD&rsquo; and &lsquo;SELL&rsquo;, which is based upon the level of expected return for a specific stock. When total return (capital gain + dividends) exceeds 16%, a &rsquo;BUY&rsquo; rating is assigned. A &lsquo;SELL&rsquo; rating is issued whenever total return is less than -6% and for return in between the 2 ranges, &lsquo;HOLD&rsquo; rating is meted out. Different securities firms use a variety of rating terms/systems to describe their recommendations. Similar rating terms used by other securities companies may not be equivalent to Northgate rating system.</p><p>Time horizon is usually the annual financial reporting period of the company (unless otherwise mentioned in the report). Ratings are updat-ed daily and can therefore change daily. They can change because of a move in the stock's price, a change in the analyst's estimate of the stock's fair value, a change in the analyst's assessment of a company's business risk, or a combination of any of these factors. In addition, research reports contain information carrying the analyst&rsquo;s views and investors should carefully read the entire research report and not infer its contents from the rating ascribed by the analyst. In any case, ratings or research should not be used or relied upon as investment advice. An investor&rsquo;s decision to buy, sell or hold a stock should depend on individual circumstances (such as the investors existing holdings or in-vestment objectives) and other considerations.</p><p><strong>Target price risk disclosures </strong></p><p>Any inability to compete successfully in the markets may harm the business. This could be a result of many factors which may include (but not limited to) geographic mix and introduction of improved products or service offerings by competitors. The results of operations may be materially affected by global economic conditions generally, including conditions in financial markets. The company is exposed to market risks, such as changes in interest rates, foreign exchange rates and input prices. From time to time, the company may enter into transactions, including transactions in derivative instruments, to manage/offset certain of these exposures.</p><p><strong>Valuation Methodology </strong></p><p>To arrive at our period end target prices, Northgate uses different valuation methodologies including</p><ul><li>Discounted cash flow (DCF, DDM)</li><li>Relative Valuation (P/E, P/B, P/S etc.)</li><li>Equity &amp; Asset return based methodologies (EVA, Residual Income etc.)</li></ul><p><strong>SECP JamaPunji Portal link: </strong><a href='http://www.JamaPunji.pk'>www.JamaPunji.pk</a></p><p><strong>Frequently Used Acronyms </strong></p><p><strong>TP </strong>Target Price <strong>DCF </strong>Discounted Cash Flows <strong>FCF </strong>Free Cash Flows</p><p><strong>FCFE </strong>Free Cash Flows to Equity <strong>FCFF </strong>Free Cash Flows to Firm <strong>DDM </strong>Dividend Discount Model</p><p><strong>SOTP </strong>Sum of the Parts <strong>P/E </strong>Price to Earnings ratio <strong>P/Bv </strong>Price to Book ratio</p><p><strong>P/S </strong>Price to Sales <strong>EVA </strong>Economic Valued Added <strong>BVPS </strong>Book Value per Share</p><p><strong>EPS </strong>Earnings per Share <strong>DPS </strong>Dividend per Share <strong>DY </strong>Dividend Yield</p><p><strong>ROE </strong>Return on Equity <strong>ROA </strong>Return on Assets</p>"));
        }
    }

    /**
     * Inflates the capital_analytics menu; returning true lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.capital_analytics, menu);
        // Returning false here would keep the menu from being shown.
        return true;
    }

    /**
     * Routes the first back key press to the empty onBackPressed and still passes every key on to
     * the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A repeat count above zero means the key is being held down, so only the initial press is
        // forwarded.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        // Passing the event on keeps the default key handling for every key, the back key
        // included.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Consumes the settings item without doing anything else; any other item goes to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // Returning true marks the settings item as handled, although no action is taken for
            // it.
            return true;
        }

        // Items other than settings get the default handling of the base class.
        return super.onOptionsItemSelected(item);
    }
}
