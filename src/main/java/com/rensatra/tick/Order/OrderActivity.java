/*
 * Drives an order-entry screen for one scrip: it shows the scrip's live quote and price caps, a
 * selectable market index, and a form whose order is checked and then sent to the server as URL
 * query parameters. Two Handler loops keep the data fresh. onResume posts the indices and
 * single-rate runnables, the feed callbacks onIndicesFeed and onMarketRateFeed parse replies into
 * the shared AppState maps, update views and post the next poll, and onPause and onStop remove
 * pending posts. Scrip, price and volume dialogs report back through onDialogOpened, which decides
 * how to read the dialog from flags set by the button that opened it. Submitting runs
 * validateOrder, then the confirmation dialog, then placeOrder, whose reply reaches onOrderResult
 * to be shown and to re-enable the trade button.
 */
package com.rensatra.tick.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Profile.HomeActivity;
import com.rensatra.tick.Settings.GetPassCodeActivity;
import com.rensatra.tick.Settings.GetPassCodeSecondaryPassword;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DialogListener;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.LogoutListener;
import com.rensatra.tick.Util.PriceTrend;
import com.rensatra.tick.Util.StatusCallback;
import com.rensatra.tick.model.IndexItem;
import com.rensatra.tick.model.MarketRate;
import com.rensatra.tick.model.StringPair;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the LogoutListener, DialogListener and StatusCallback for its helpers, so session
 * expiry, dialog results and re-login replies all arrive in this activity's own methods.
 */
public class OrderActivity extends Activity implements LogoutListener, DialogListener, StatusCallback {
    Spinner tradeSpinner;
    Button tradeButton;
    RelativeLayout limitPriceLayout;
    RelativeLayout priceLayout;
    RelativeLayout marketChangeLayout;
    private AutoResizeTextView scripText;
    AutoResizeTextView volumeText;
    TextView lastTradePriceText;
    TextView changeText;
    AutoResizeTextView scripNameText;
    TextView buyVolumeText;
    TextView buyText;
    TextView sellText;
    TextView sellVolumeText;
    private SharedPreferences preferences;
    ProgressDialog progressDialog;
    private AlertDialog messageDialog;
    String scrip, market;
    Context context;
    Toast toast;
    TextView toastText;
    Spinner indexSpinner;
    ImageView upDownImage;
    TextView indexChangeText;
    TextView indexValueText;
    TextView marketVolumeText;
    AutoResizeTextView marketStatusText;
    private TextView nameText;
    /**
     * Holds the last indices reply split on "$"; it is kept as a field but read only inside
     * onIndicesFeed.
     */
    String[] indexFeedParts;
    Spinner orderTypeSpinner;
    private EditText volumeInput;
    EditText priceInput;
    private EditText limitPriceInput;
    private Spinner accountSpinner;
    private EditText pinInput;
    TextView lowerLockText;
    TextView upperLockText;
    /**
     * Set by the price and volume settings buttons just before their dialog opens; onDialogOpened
     * reads it to choose which dialog class to cast the reply to, true meaning the volume dialog.
     */
    private boolean volumeSettingMode = false;
    /**
     * True from the scrip-label click until onDialogOpened has handled the next dialog callback,
     * which clears it whether or not a scrip was applied.
     */
    private boolean scripSettingPending = false;
    /**
     * When true, onDialogOpened also shows the order confirmation dialog before handling the other
     * flags.
     */
    private boolean confirmationPending = false;
    /**
     * Step added or subtracted by the volume plus and minus buttons; onCreate loads it from
     * preferences and the volume dialog replaces it. Example: volume 100 with step 50 becomes 150
     * on plus.
     */
    private long volumeIncrement = 1;
    /**
     * Steps for the price and limit price plus and minus buttons; the price step is replaced by
     * the price dialog, which also writes the same number into the price box.
     */
    private double priceIncrement = 0.01, limitPriceIncrement = 0.01;
    IndexItem indexItem = new IndexItem();
    /**
     * While false, each rate reply may prefill the price box with the last trade price; once true,
     * the box is left as the user typed it.
     */
    boolean priceEdited = false;
    /**
     * Separate handlers for the indices and the single-rate polls, so each loop's pending post can
     * be removed on its own in onPause and onStop.
     */
    Handler marketHandler = new Handler();
    Handler rateHandler = new Handler();
    /**
     * These runnables hold this activity and are the objects posted to the two handlers, first in
     * onResume and then again after each feed reply.
     */
    IndicesFeedRunnable marketRefreshTask = new IndicesFeedRunnable(this);
    SingleFeedRunnable rateRefreshTask = new SingleFeedRunnable(this);

    // Parses the "$"-separated indices feed (KSE100, KSE30, KMI30, ALLSHR) into the index map
    void onIndicesFeed(String result) {
        // An ENDUP result stops the indices polling loop. The next poll is scheduled for other
        // results; a reply without all four entries, such as an error text, is not parsed.
        if (!result.contains("ENDUP")) {
            // Each "$"-separated part is one index record; the text after its first "^" holds
            // ";"-separated fields, of which fields 0 to 6 go to IndexItem in order, field 1 is
            // first formatted, and fields 10 and 11 are scaled to millions.
            indexFeedParts = result.split("\\$");
            // With fewer than four parts nothing is parsed, but the next poll is still posted and
            // the display is redrawn from the entries already in the map.
            if (indexFeedParts.length > 3) {
                String[] values = indexFeedParts[0].split("\\^")[1].split(";");
                // Dividing by one million turns the raw figure into millions. Example: a field of
                // 123456789 gives 123.456789 before rounding to two places.
                double firstMillions = Double.parseDouble(values[10]) / 1E06;
                double secondMillions = Double.parseDouble(values[11]) / 1E06;
                // The first figure is written with String.valueOf, so it carries no grouping
                // separator, while the second goes through millionsFormat with grouping and two
                // decimals, so a rounded 1234.5 becomes "1,234.50m".
                String firstText = String.valueOf(Helpers.round2(firstMillions, 2)) + "m";
                String secondRounded = String.valueOf(Helpers.round2(secondMillions, 2));
                DecimalFormat valueFormat = new DecimalFormat("##,##0.00");
                DecimalFormat millionsFormat = new DecimalFormat("#,##0.00");
                String secondText = millionsFormat.format(Double.parseDouble(secondRounded)) + "m";
                // valueFormat gives grouping and exactly two decimals. Example: a field of 45678.9
                // becomes "45,678.90".
                String valueText = valueFormat.format(Double.parseDouble(values[1]));
                IndexItem firstItem = new IndexItem(values[0], valueText, values[2], values[3], values[4], values[5],
                        values[6], firstText, secondText);
                // put replaces any entry under the same symbol, so the map holds only the newest
                // reply's item for each index.
                AppState.indexMap.put(firstItem.getSymbol(), firstItem);

                // The next three blocks repeat the same parsing for parts 1, 2 and 3; any part
                // after the fourth is ignored.
                values = indexFeedParts[1].split("\\^")[1].split(";");
                firstMillions = Double.parseDouble(values[10]) / 1E06;
                secondMillions = Double.parseDouble(values[11]) / 1E06;
                firstText = String.valueOf(Helpers.round2(firstMillions, 2)) + "m";
                secondText = millionsFormat.format(Double.parseDouble(String.valueOf(Helpers.round2(secondMillions, 2)))) + "m";
                valueText = valueFormat.format(Double.parseDouble(values[1]));
                IndexItem secondItem = new IndexItem(values[0], valueText, values[2], values[3], values[4], values[5],
                        values[6], firstText, secondText);
                AppState.indexMap.put(secondItem.getSymbol(), secondItem);

                values = indexFeedParts[2].split("\\^")[1].split(";");
                firstMillions = Double.parseDouble(values[10]) / 1E06;
                secondMillions = Double.parseDouble(values[11]) / 1E06;
                firstText = String.valueOf(Helpers.round2(firstMillions, 2)) + "m";
                secondRounded = String.valueOf(Helpers.round2(secondMillions, 2));
                valueText = valueFormat.format(Double.parseDouble(values[1]));
                secondText = millionsFormat.format(Double.parseDouble(secondRounded)) + "m";
                IndexItem thirdItem = new IndexItem(values[0], valueText, values[2], values[3], values[4], values[5],
                        values[6], firstText, secondText);
                AppState.indexMap.put(thirdItem.getSymbol(), thirdItem);

                values = indexFeedParts[3].split("\\^")[1].split(";");
                firstMillions = Double.parseDouble(values[10]) / 1E06;
                secondMillions = Double.parseDouble(values[11]) / 1E06;
                firstText = String.valueOf(Helpers.round2(firstMillions, 2)) + "m";
                secondText = millionsFormat.format(Double.parseDouble(String.valueOf(Helpers.round2(secondMillions, 2)))) + "m";
                valueText = valueFormat.format(Double.parseDouble(values[1]));
                IndexItem fourthItem = new IndexItem(values[0], valueText, values[2], values[3], values[4], values[5],
                        values[6], firstText, secondText);
                AppState.indexMap.put(fourthItem.getSymbol(), fourthItem);
            }
            // onResume restarts this loop with retryIntervalMs; every later poll is spaced by
            // indicesRefreshMs.
            marketHandler.postDelayed(marketRefreshTask, AppSettings.indicesRefreshMs);
            // The redraw is posted to the UI thread instead of touching views here.
            runOnUiThread(new IndexDisplayRunnable(this));
        }
    }

    /**
     * When showing, the layout is made visible before it slides down. When hiding, the visibility
     * change is left to VisibilityAnimationListener, so the view stays visible while it slides up.
     */
    void toggleLayout(boolean show, RelativeLayout layout) {
        if (show) {
            layout.setVisibility(View.VISIBLE);
            layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animation.setAnimationListener(new VisibilityAnimationListener(this, layout));
        layout.startAnimation(animation);
    }

    // Applies a single-scrip rate feed (price caps and market rate) to the order screen
    void onMarketRateFeed(String result) {
        try {
            if (!result.contains("ENDUP")) {
                // The reply is JSON whose "feedString" holds the ";"-separated quote and whose
                // "capObject" holds a second JSON document as a string, which is parsed again on
                // its own.
                JSONObject response = new JSONObject(result);
                String feedString = response.getString("feedString");
                String capString = response.getString("capObject");
                JSONObject capObject = new JSONObject(capString);
                // An empty cap object sets both labels to "0"; validateOrder then skips its range
                // test, because it compares the price only when both caps are above zero.
                if (capObject.length() != 0 && !capObject.toString().equalsIgnoreCase("{}")) {
                    // For futures while AppSettings.isAllowPMEX is set, the labels are blanked.
                    // validateOrder skips its cap checks in exactly this case.
                    if (AppSettings.isAllowPMEX && AppState.contractNames.contains(scrip)) {
                        lowerLockText.setText("");
                        upperLockText.setText("");
                    } else {
                        lowerLockText.setText(capObject.getString("lowerLocked"));
                        upperLockText.setText(capObject.getString("upperCapped"));
                    }
                } else {
                    lowerLockText.setText("0");
                    upperLockText.setText("0");
                }
                if (feedString.contains("MKTSTATUS")) {
                    // The status becomes the text after the first "MKTSTATUS" marker, up to a
                    // second marker if there is one; onResume reads it from AppState to label the
                    // market.
                    AppState.marketStatus = feedString.split("MKTSTATUS")[1];
                }
                // Field 0 of the quote is not read; fields 1 to 13 fill the MarketRate in order.
                String[] values = feedString.split(";");
                MarketRate rate = new MarketRate();
                String scripKey = scrip + ":" + market;
                // The display name comes from AppState.scripMap under "scrip:market"; a futures
                // contract missing from that map gets market "FUT" and an empty name, and any
                // other unknown scrip is labelled "Invalid Scrip".
                if (AppState.scripMap.get(scripKey) != null) {
                    rate.setMarket(market);
                    rate.setName(AppState.scripMap.get(scripKey).getName());
                } else if (AppState.contractNames.contains(scrip)) {
                    rate.setName("");
                    rate.setMarket("FUT");
                } else {
                    rate.setMarket(market);
                    rate.setName("Invalid Scrip");
                }
                rate.setScrip(scrip);
                // Each numeric field is parsed in its own try, so a bad or missing field leaves
                // only that setter uncalled while the others still load.
                try {
                    rate.setBuyVolume(Long.parseLong(values[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setBuyPrice(Double.parseDouble(values[2]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setSellVolume(Long.parseLong(values[3]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setSellPrice(Double.parseDouble(values[4]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setLastTradePrice(Double.parseDouble(values[5]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The time field has no try of its own; a quote shorter than seven fields throws
                // here, the outer catch skips the rest of the update, and the finally block still
                // posts the next poll.
                rate.setTime(values[6]);
                try {
                    rate.setChange(Double.parseDouble(values[7]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setOpen(Double.parseDouble(values[8]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setHigh(Double.parseDouble(values[9]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setLow(Double.parseDouble(values[10]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setAveragePrice(Double.parseDouble(values[11]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setTotalVolume(Long.parseLong(values[12]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rate.setTradeCount(Long.parseLong(values[13]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String rateKey = rate.getKey();
                // Compare with the previous rate to colour the buy/sell values
                if (AppState.marketRateMap.get(rateKey) != null) {
                    MarketRate previous = AppState.marketRateMap.get(rateKey);
                    if (previous.getBuyPrice() < rate.getBuyPrice()) {
                        rate.buyPriceTrend = PriceTrend.HIGH;
                    } else if (previous.getBuyPrice() > rate.getBuyPrice()) {
                        rate.buyPriceTrend = PriceTrend.LOW;
                    } else if (previous.getBuyPrice() == rate.getBuyPrice()) {
                        rate.buyPriceTrend = PriceTrend.UNCHANGED;
                    }
                    if (previous.getSellPrice() < rate.getSellPrice()) {
                        rate.sellPriceTrend = PriceTrend.HIGH;
                    } else if (previous.getSellPrice() > rate.getSellPrice()) {
                        rate.sellPriceTrend = PriceTrend.LOW;
                    } else if (previous.getSellPrice() == rate.getSellPrice()) {
                        rate.sellPriceTrend = PriceTrend.UNCHANGED;
                    }
                    if (previous.getBuyVolume() < rate.getBuyVolume()) {
                        rate.buyVolumeTrend = PriceTrend.HIGH;
                    } else if (previous.getBuyVolume() > rate.getBuyVolume()) {
                        rate.buyVolumeTrend = PriceTrend.LOW;
                    } else if (previous.getBuyVolume() == rate.getBuyVolume()) {
                        rate.buyVolumeTrend = PriceTrend.UNCHANGED;
                    }
                    if (previous.getSellVolume() < rate.getSellVolume()) {
                        rate.sellVolumeTrend = PriceTrend.HIGH;
                    } else if (previous.getSellVolume() > rate.getSellVolume()) {
                        rate.sellVolumeTrend = PriceTrend.LOW;
                    } else if (previous.getSellVolume() == rate.getSellVolume()) {
                        rate.sellVolumeTrend = PriceTrend.UNCHANGED;
                    }
                } else {
                    // With no earlier rate under this key, all four trends start UNCHANGED, so the
                    // first reply for a scrip shows neutral colours.
                    rate.buyPriceTrend = PriceTrend.UNCHANGED;
                    rate.sellPriceTrend = PriceTrend.UNCHANGED;
                    rate.buyVolumeTrend = PriceTrend.UNCHANGED;
                    rate.sellVolumeTrend = PriceTrend.UNCHANGED;
                }
                // Storing the new rate makes it the baseline for the next reply's trend
                // comparison.
                AppState.marketRateMap.put(rateKey, rate);
                String volumeShare = "(0.00%)";
                Helpers.log("Order Activity -> setMarketRate()");
                IndexItem allShare = AppState.indexMap.get("ALLSHR");
                scripNameText.setText(rate.getName());
                scripNameText.resizeToBounds();
                String changeValue;
                // The sign is read from the text of the change, so a negative change selects the
                // red background while the last price and the change are shown without a minus
                // sign.
                if (String.valueOf(rate.getChange()).contains("-")) {
                    if (AppState.contractNames.contains(scrip)) {
                        // Futures contracts format prices with AppState.getNumberFormat() and
                        // other scrips with AppState.priceFormat; the same split is used for the
                        // buy and sell prices below.
                        lastTradePriceText.setText(AppState.getNumberFormat().format(rate.getLastTradePrice()).replace("-", ""));
                    } else {
                        lastTradePriceText.setText(AppState.priceFormat.format(rate.getLastTradePrice()).replace("-", ""));
                    }
                    changeValue = AppState.priceFormat.format(rate.getChange()).replace("-", "");
                    marketChangeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_mover_red));
                } else {
                    if (AppState.contractNames.contains(scrip)) {
                        lastTradePriceText.setText(AppState.getNumberFormat().format(rate.getLastTradePrice()));
                    } else {
                        lastTradePriceText.setText(AppState.priceFormat.format(rate.getLastTradePrice()));
                    }
                    changeValue = AppState.priceFormat.format(rate.getChange()).replace("-", "");
                    marketChangeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_mover_green));
                }
                String changePercent;
                if (rate.getChange() != 0.0) {
                    // The percent is the change over the previous price, taken as last price minus
                    // change. Example: last 105 and change 5 give 5 / 100 * 100 = 5 percent; last
                    // 95 and change -5 give -5, shown without its minus.
                    double percent = rate.getChange() / (rate.getLastTradePrice() - rate.getChange()) * 100.0;
                    changePercent = "(" + AppState.priceFormat.format(percent).replace("-", "") + "%)";
                } else {
                    changePercent = "(0.00%)";
                }
                if (allShare != null) {
                    try {
                        // The share is total volume divided by the ALL SHR item's index text with
                        // commas removed, times 100. Example: a total of 500 against "50,000.00"
                        // gives 1 percent. Without that item, or if parsing fails, "(0.00%)"
                        // stays.
                        double share = rate.getTotalVolume() / Double.parseDouble(allShare.getIndex().replaceAll("\\,", "")) * 100.0;
                        volumeShare = "(" + AppState.priceFormat.format(share) + "%)";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String totalVolume = AppState.volumeFormat.format(rate.getTotalVolume());
                volumeText.setText(totalVolume + volumeShare);
                changeText.setText(changeValue + changePercent);
                volumeText.resizeToBounds();
                // Buy colours are green for HIGH, yellow for LOW and light blue otherwise; the
                // sell side below uses indigo as its neutral colour.
                if (rate.buyPriceTrend.equals(PriceTrend.HIGH)) {
                    buyText.setTextColor(context.getResources().getColor(R.color.green));
                } else if (rate.buyPriceTrend.equals(PriceTrend.LOW)) {
                    buyText.setTextColor(context.getResources().getColor(R.color.yellow));
                } else {
                    buyText.setTextColor(context.getResources().getColor(R.color.light_blue));
                }
                if (AppState.contractNames.contains(scrip)) {
                    buyText.setText(AppState.getNumberFormat().format(rate.getBuyPrice()));
                } else {
                    buyText.setText(AppState.priceFormat.format(rate.getBuyPrice()));
                }
                if (rate.sellPriceTrend.equals(PriceTrend.HIGH)) {
                    sellText.setTextColor(context.getResources().getColor(R.color.green));
                } else if (rate.sellPriceTrend.equals(PriceTrend.LOW)) {
                    sellText.setTextColor(context.getResources().getColor(R.color.yellow));
                } else {
                    sellText.setTextColor(context.getResources().getColor(R.color.indigo));
                }
                if (AppState.contractNames.contains(scrip)) {
                    sellText.setText(AppState.getNumberFormat().format(rate.getSellPrice()));
                } else {
                    sellText.setText(AppState.priceFormat.format(rate.getSellPrice()));
                }
                if (rate.buyVolumeTrend.equals(PriceTrend.HIGH)) {
                    buyVolumeText.setTextColor(context.getResources().getColor(R.color.green));
                } else if (rate.buyVolumeTrend.equals(PriceTrend.LOW)) {
                    buyVolumeText.setTextColor(context.getResources().getColor(R.color.yellow));
                } else {
                    buyVolumeText.setTextColor(context.getResources().getColor(R.color.light_blue));
                }
                buyVolumeText.setText(AppState.volumeFormat.format(rate.getBuyVolume()));
                if (rate.sellVolumeTrend.equals(PriceTrend.HIGH)) {
                    sellVolumeText.setTextColor(context.getResources().getColor(R.color.green));
                } else if (rate.sellVolumeTrend.equals(PriceTrend.LOW)) {
                    sellVolumeText.setTextColor(context.getResources().getColor(R.color.yellow));
                } else {
                    sellVolumeText.setTextColor(context.getResources().getColor(R.color.indigo));
                }
                sellVolumeText.setText(AppState.volumeFormat.format(rate.getSellVolume()));
                // Prefill the price with the last trade price until the user edits it
                if ((priceInput.getText().toString().length() <= 0
                        || priceInput.getText().toString().equalsIgnoreCase("0")
                        || priceInput.getText().toString().equalsIgnoreCase("0.0")) && !priceEdited) {
                    priceInput.setText("" + rate.getLastTradePrice());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block posts the next rate poll after every reply, ENDUP replies and
            // parse failures included, unlike the indices loop, which stops on ENDUP.
            rateHandler.postDelayed(rateRefreshTask, AppSettings.rateRefreshMs);
        }
        // Posted after the next poll is scheduled, for ENDUP replies as well.
        runOnUiThread(new MarketStatusUpdater(this));
    }

    /**
     * Turns known status keywords, as passed in by onResult, into user messages and shows them in
     * the one messageDialog built in onCreate; any text that matches no keyword is shown
     * unchanged.
     */
    final void showError(String message) {
        // Dismissing first lets the same dialog instance be reused to show the new message.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        if (message.equalsIgnoreCase("NoInterNet")) {
            messageDialog.setMessage("You are not connected to Internet. Please try again later !");
        }
        else if (message.equalsIgnoreCase("ClientProtocolException")) {
            messageDialog.setMessage("Some error occurred. Please try again later !");
        }
        else if (message.equalsIgnoreCase("IOException")) {
            messageDialog.setMessage("Server is not responding. Please try again later !");
        }
        else if (message.contains("Exception")) {
            messageDialog.setMessage("Some exception occurred. Please try again later !");
        }
        else if (message.equalsIgnoreCase("ENDUP")) {
            messageDialog.setMessage("You are disconnected from server. Please re-login the App !");
        }
        else if (message.equalsIgnoreCase("success")) {
            messageDialog.setMessage("Your session has been established successfully !");
        }
        else if (message.equalsIgnoreCase("result is empty")) {
            messageDialog.setMessage("No result from server, Please try again later !");
        }
        else if (message.equalsIgnoreCase("already logged in")) {
            messageDialog.setMessage("Your connection is already established !");
        }
        else {
            messageDialog.setMessage(message);
            messageDialog.show();
            return;
        }
        messageDialog.show();
    }

    /**
     * Builds a new confirmation dialog on each call; Submit is handled by
     * OrderConfirmClickListener and Cancel by OrderDialogDismissListener, both given this
     * activity.
     */
    private void showConfirmation() {
        try {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.order_confirmation, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                    .setMessage(R.string.order_confirmation_title)
                    .setPositiveButton("Submit", new OrderConfirmClickListener(this))
                    .setNegativeButton("Cancel", new OrderDialogDismissListener(this))
            ;
            builder.setView(dialogView);
            builder.show();
        }
        catch (Exception e) {
            // A failure while inflating or showing is printed, and no confirmation appears.
            e.printStackTrace();
        }
    }

    void updateIndexDisplay() {
        // The spinner labels, such as "KSE 100", are matched to map keys written without the
        // space, such as "KSE100"; they must stay equal to the list built in onCreate.
        String selectedIndex = indexSpinner.getSelectedItem().toString();
        // KSE100 is set first so indexItem holds a value for the field writes below even when the
        // label matches no branch.
        indexItem = AppState.indexMap.get("KSE100");
        if (AppState.indexMap.size() > 0) {
            if (selectedIndex.equalsIgnoreCase("KSE 100")) {
                indexItem = AppState.indexMap.get("KSE100");
                // A change without "-" shows the upward image in green; a negative change shows
                // the downward image in pink with the minus removed, so the sign is carried by
                // image and colour.
                if (!indexItem.getChange().contains("-")) {
                    upDownImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.upward));
                    indexChangeText.setTextColor(getResources().getColor(R.color.green));
                    indexChangeText.setText(indexItem.getChange());
                } else {
                    upDownImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.downward));
                    indexChangeText.setTextColor(getResources().getColor(R.color.pink));
                    indexChangeText.setText(indexItem.getChange().replace("-", ""));
                }
            } else if (selectedIndex.equalsIgnoreCase("KSE 30")) {
                indexItem = AppState.indexMap.get("KSE30");
                if (!indexItem.getChange().contains("-")) {
                    upDownImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.upward));
                    indexChangeText.setTextColor(getResources().getColor(R.color.green));
                    indexChangeText.setText(indexItem.getChange());
                } else {
                    upDownImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.downward));
                    indexChangeText.setTextColor(getResources().getColor(R.color.pink));
                    indexChangeText.setText(indexItem.getChange().replace("-", ""));
                }
            } else if (selectedIndex.equalsIgnoreCase("KMI 30")) {
                indexItem = AppState.indexMap.get("KMI30");
                if (!indexItem.getChange().contains("-")) {
                    upDownImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.upward));
                    indexChangeText.setTextColor(getResources().getColor(R.color.green));
                    indexChangeText.setText(indexItem.getChange());
                } else {
                    upDownImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.downward));
                    indexChangeText.setTextColor(getResources().getColor(R.color.pink));
                    indexChangeText.setText(indexItem.getChange().replace("-", ""));
                }
            } else if (selectedIndex.equalsIgnoreCase("ALL SHR")) {
                indexItem = AppState.indexMap.get("ALLSHR");
                // This branch sets the image and the text but not the colour, which stays as it
                // was last set.
                if (indexItem.getChange().contains("-")) {
                    upDownImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.downward));
                    indexChangeText.setText(indexItem.getChange().replace("-", ""));
                } else {
                    upDownImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.upward));
                    indexChangeText.setText(indexItem.getChange());
                }
            }
            indexValueText.setText(indexItem.getIndex());
            // The market volume line reads the ALLSHR item whichever index is selected.
            marketVolumeText.setText(AppState.indexMap.get("ALLSHR").getVolume());
        } else {
            // Before any index data has arrived, zero placeholders are shown.
            indexValueText.setText("0.00");
            indexChangeText.setText("0.00");
            marketVolumeText.setText("0.00m");
        }
    }

    /**
     * Closes the progress dialog if it is showing and drops the reference, so repeated calls do
     * nothing and placeOrder always starts from a new dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    void onOrderResult(String result) {
        // An ENDUP reply shows no toast; every other reply is shown, with the two known replies
        // matched in any case and written as fixed text, e.g. "market is closed" becomes "Market
        // is closed.".
        if (!result.equalsIgnoreCase("ENDUP")) {
            if (result.equalsIgnoreCase("Market is closed")) {
                toastText.setText("Market is closed.");
            } else if (result.equalsIgnoreCase("Order has been sent to Trade Server.")) {
                toastText.setText("Order has been sent to Trade Server.");
            } else {
                toastText.setText(result);
            }
            toast.show();
        }
        // The trade button is re-enabled for every reply, ending the disabled state placeOrder set
        // while the request was out.
        enableTradeButton();
    }

    /**
     * Account names are the first element of each StringPair in AppState.accounts. The spinner
     * preselects the entry equal to AppState.preferredAccountNo.
     */
    private void loadAccounts() {
        // Names come from the first element of each pair in AppState.accounts, in list order.
        List<String> allUserNames = new ArrayList<String>();
        for (StringPair pair : AppState.accounts) {
            allUserNames.add(pair.getFirst());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.my_spinner_default, allUserNames);
        dataAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
        accountSpinner.setAdapter(dataAdapter);
        // getPosition returns -1 when the preferred account is not in the list.
        int lastSelectedIndex = dataAdapter.getPosition(AppState.preferredAccountNo);
        accountSpinner.setSelection(lastSelectedIndex);
    }

    /**
     * Checks the form in a fixed order: scrip, market, volume, trade side, order type, the prices
     * that order type needs, then account and PIN. The first failure shows a toast, focuses the
     * related input where there is one, and returns false; only a form passing every step reaches
     * the single return true.
     */
    private boolean validateOrder() {
        boolean skipCapChecks;
        // skipCapChecks is true exactly when onMarketRateFeed blanks the cap labels (PMEX allowed and a
        // futures contract). It lets all price-range checks below be skipped, because parsing the
        // blank labels would otherwise always fail with "Invalid Cap values!".
        if (AppSettings.isAllowPMEX && AppState.contractNames.contains(scrip)) {
            skipCapChecks = true;
        }
        else {
            skipCapChecks = false;
        }
        if (scrip.length() > 0) {
            if (market.length() > 0) {
                // Volume must be non-empty and not exactly "0"; text such as "00" passes this
                // test.
                if (volumeInput.getText().length() > 0 && !volumeInput.getText().toString().equalsIgnoreCase("0")) {
                    if (tradeSpinner.getSelectedItem() != null) {
                        if (tradeSpinner.getSelectedItem().toString().length() > 0) {
                            if (orderTypeSpinner.getSelectedItem() != null) {
                                if (orderTypeSpinner.getSelectedItem().toString().length() > 0) {
                                    // Limit and FOK need a price; Stop Loss and MIT need both a
                                    // price and a limit price; Market, and any other type, needs
                                    // no price and goes straight to the account check.
                                    if (orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Limit")) {
                                        // A price of "0", "0.0" or ".0" counts as missing; other
                                        // zero spellings such as "0.00" pass this test.
                                        if (priceInput.getText().length() > 0 && !priceInput.getText().toString().equals("0") && !priceInput.getText().toString().equals("0.0") && !priceInput.getText().toString().equals(".0")) {
                                            if (!skipCapChecks) {
                                                try {
                                                    // Caps are read back from the labels written by
                                                    // onMarketRateFeed, with commas removed. Example:
                                                    // caps 90 and 110 reject a price of 111 with "Price
                                                    // must be in range!", while caps of 0 skip the range
                                                    // test.
                                                    double lowerLock = Double.parseDouble(lowerLockText.getText().toString().replaceAll("\\,", ""));
                                                    double upperLock = Double.parseDouble(upperLockText.getText().toString().replaceAll("\\,", ""));
                                                    double priceInputBox = Double.parseDouble(priceInput.getText().toString().replaceAll("\\,", ""));
                                                    if (lowerLock > 0 && upperLock > 0) {
                                                        if (lowerLock > 0 && upperLock > 0) {
                                                            if (priceInputBox < lowerLock || priceInputBox > upperLock) {
                                                                toastText.setText("Price must be in range!");
                                                                toast.show();
                                                                return false;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    // A label or price that does not parse, such as
                                                    // "1.2.3" in the price box, rejects the order with
                                                    // this toast.
                                                    toastText.setText("Invalid Cap values!");
                                                    toast.show();
                                                    return false;
                                                }
                                            }
                                        }
                                        else {
                                            toastText.setText("Please enter price!");
                                            toast.show();
                                            priceInput.requestFocus();
                                            return false;
                                        }
                                    }
                                    else if (orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Stop Loss")) {
                                        if (priceInput.getText().length() > 0 && !priceInput.getText().toString().equals("0") && !priceInput.getText().toString().equals("0.0") && !priceInput.getText().toString().equals(".0")) {
                                            if (limitPriceInput.getText().length() > 0 && !limitPriceInput.getText().toString().equals("0") && !limitPriceInput.getText().toString().equals("0.0") && !limitPriceInput.getText().toString().equals(".0")) {
                                                if (!skipCapChecks) {
                                                    try {
                                                        double lowerLock = Double.parseDouble(lowerLockText.getText().toString().replaceAll("\\,", ""));
                                                        double upperLock = Double.parseDouble(upperLockText.getText().toString().replaceAll("\\,", ""));
                                                        double priceInputBox = Double.parseDouble(priceInput.getText().toString().replaceAll("\\,", ""));
                                                        if (lowerLock > 0 && upperLock > 0) {
                                                            if (lowerLock > 0 && upperLock > 0) {
                                                                if (priceInputBox < lowerLock || priceInputBox > upperLock) {
                                                                    toastText.setText("Price must be in range!");
                                                                    toast.show();
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        toastText.setText("Invalid Cap values!");
                                                        toast.show();
                                                        return false;
                                                    }
                                                }
                                                if (!skipCapChecks) {
                                                    try {
                                                        double lowerLock = Double.parseDouble(lowerLockText.getText().toString().replaceAll("\\,", ""));
                                                        double upperLock = Double.parseDouble(upperLockText.getText().toString().replaceAll("\\,", ""));
                                                        // The same range rule is applied to the limit price,
                                                        // with its own message.
                                                        double priceInputBox = Double.parseDouble(limitPriceInput.getText().toString().replaceAll("\\,", ""));
                                                        if (lowerLock > 0 && upperLock > 0) {
                                                            if (lowerLock > 0 && upperLock > 0) {
                                                                if (priceInputBox < lowerLock || priceInputBox > upperLock) {
                                                                    toastText.setText("Limit price must be in range!");
                                                                    toast.show();
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        toastText.setText("Invalid Cap values!");
                                                        toast.show();
                                                        return false;
                                                    }
                                                }
                                            }
                                            else {
                                                toastText.setText("Please enter limit price!");
                                                toast.show();
                                                limitPriceInput.requestFocus();
                                                return false;
                                            }
                                        }
                                        else {
                                            toastText.setText("Please enter price!");
                                            toast.show();
                                            priceInput.requestFocus();
                                            return false;
                                        }
                                    }
                                    else if (orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("FOK")) {
                                        if (priceInput.getText().length() > 0 && !priceInput.getText().toString().equals("0") && !priceInput.getText().toString().equals("0.0") && !priceInput.getText().toString().equals(".0")) {
                                            if (!skipCapChecks) {
                                                try {
                                                    double lowerLock = Double.parseDouble(lowerLockText.getText().toString().replaceAll("\\,", ""));
                                                    double upperLock = Double.parseDouble(upperLockText.getText().toString().replaceAll("\\,", ""));
                                                    double priceInputBox = Double.parseDouble(priceInput.getText().toString().replaceAll("\\,", ""));
                                                    if (lowerLock > 0 && upperLock > 0) {
                                                        if (lowerLock > 0 && upperLock > 0) {
                                                            if (priceInputBox < lowerLock || priceInputBox > upperLock) {
                                                                toastText.setText("Price must be in range!");
                                                                toast.show();
                                                                return false;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    toastText.setText("Invalid Cap values!");
                                                    toast.show();
                                                    return false;
                                                }
                                            }
                                        }
                                        else {
                                            toastText.setText("Please enter price!");
                                            toast.show();
                                            priceInput.requestFocus();
                                            return false;
                                        }
                                    }
                                    else if (orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("MIT")) {
                                        if (priceInput.getText().length() > 0 && !priceInput.getText().toString().equals("0") && !priceInput.getText().toString().equals("0.0") && !priceInput.getText().toString().equals(".0")) {
                                            if (limitPriceInput.getText().length() > 0 && !limitPriceInput.getText().toString().equals("0") && !limitPriceInput.getText().toString().equals("0.0") && !limitPriceInput.getText().toString().equals(".0")) {
                                                if (!skipCapChecks) {
                                                    try {
                                                        double lowerLock = Double.parseDouble(lowerLockText.getText().toString().replaceAll("\\,", ""));
                                                        double upperLock = Double.parseDouble(upperLockText.getText().toString().replaceAll("\\,", ""));
                                                        double priceInputBox = Double.parseDouble(priceInput.getText().toString().replaceAll("\\,", ""));
                                                        if (lowerLock > 0 && upperLock > 0) {
                                                            if (lowerLock > 0 && upperLock > 0) {
                                                                if (priceInputBox < lowerLock || priceInputBox > upperLock) {
                                                                    toastText.setText("Price must be in range!");
                                                                    toast.show();
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        toastText.setText("Invalid Cap values!");
                                                        toast.show();
                                                        return false;
                                                    }
                                                }
                                                if (!skipCapChecks) {
                                                    try {
                                                        double lowerLock = Double.parseDouble(lowerLockText.getText().toString().replaceAll("\\,", ""));
                                                        double upperLock = Double.parseDouble(upperLockText.getText().toString().replaceAll("\\,", ""));
                                                        double priceInputBox = Double.parseDouble(limitPriceInput.getText().toString().replaceAll("\\,", ""));
                                                        if (lowerLock > 0 && upperLock > 0) {
                                                            if (lowerLock > 0 && upperLock > 0) {
                                                                if (priceInputBox < lowerLock || priceInputBox > upperLock) {
                                                                    toastText.setText("Limit price must be in range!");
                                                                    toast.show();
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        toastText.setText("Invalid Cap values!");
                                                        toast.show();
                                                        return false;
                                                    }
                                                }
                                            }
                                            else {
                                                toastText.setText("Please enter limit price!");
                                                toast.show();
                                                limitPriceInput.requestFocus();
                                                return false;
                                            }
                                        }
                                        else {
                                            toastText.setText("Please enter price!");
                                            toast.show();
                                            priceInput.requestFocus();
                                            return false;
                                        }
                                    }
                                    // The account and PIN checks run for every order type that got
                                    // past the price checks above.
                                    if (accountSpinner.getSelectedItem() != null) {
                                        if (accountSpinner.getSelectedItem().toString().trim().length() > 0) {
                                            if (pinInput.getText().length() > 0) {
                                                // A PIN of one to three characters is rejected; four
                                                // or more characters pass.
                                                if (pinInput.getText().length() > 3) {
                                                    return true;
                                                }
                                                else {
                                                    toastText.setText("PIN must be of four digit!");
                                                    toast.show();
                                                    pinInput.requestFocus();
                                                }
                                            }
                                            else {
                                                toastText.setText("Please enter PIN!");
                                                toast.show();
                                                pinInput.requestFocus();
                                            }
                                        }
                                        else {
                                            toastText.setText("Please select account!");
                                            toast.show();
                                            accountSpinner.requestFocus();
                                        }
                                    }
                                    else {
                                        toastText.setText("Please select account!");
                                        toast.show();
                                        accountSpinner.requestFocus();
                                    }
                                }
                                else {
                                    toastText.setText("Please select Order type!");
                                    toast.show();
                                    orderTypeSpinner.requestFocus();
                                }
                            }
                            else {
                                toastText.setText("Please select Order type!");
                                toast.show();
                                orderTypeSpinner.requestFocus();
                            }
                        }
                        else {
                            toastText.setText("Please select Trade type!");
                            toast.show();
                            tradeSpinner.requestFocus();
                        }
                    }
                    else {
                        toastText.setText("Please select Trade type!");
                        toast.show();
                        tradeSpinner.requestFocus();
                    }
                }
                else {
                    toastText.setText("Please enter volume!");
                    toast.show();
                    volumeInput.requestFocus();
                }
            }
            else {
                toastText.setText("Please enter market!");
                toast.show();
            }
        }
        else {
            toastText.setText("Please enter scrip!");
            toast.show();
        }
        return false;
    }

    /**
     * Reverses the disabled state and grey text that placeOrder sets while an order request is
     * out.
     */
    final void enableTradeButton() {
        tradeButton.setEnabled(true);
        tradeButton.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public final void onLogout() {
        // Called when the session has expired: the toast is shown, LoginActivity is opened and
        // this screen finishes.
        Helpers.log("Order Activity Logout");
        toastText.setText("Your Session has been expired.");
        toast.show();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Shows a blocking progress dialog, validates the form again, then sends the order through an
     * HttpRequestTask on the thread-pool executor, whose reply goes to OrderResultCallback.
     */
    public final void placeOrder() {
        try {
            // Clears any dialog left from an earlier call before making a new one.
            dismissProgress();
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            // Not cancelable, so the user cannot dismiss it while the order is being built.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            if (validateOrder()) {
                // The trade button stays disabled until enableTradeButton runs, which
                // onOrderResult calls when the reply arrives.
                tradeButton.setEnabled(false);
                tradeButton.setTextColor(getResources().getColor(R.color.gray_light));
                HttpRequestTask requestTask = new HttpRequestTask(getApplicationContext(), new OrderResultCallback(this));
                // The current time is sent URL-encoded as the abc parameter.
                String timeStamp = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");
                String query;
                String encodedName = URLEncoder.encode("OrderActivityOrderCall", "UTF-8");
                String userAccount = accountSpinner.getSelectedItem().toString();
                String price = priceInput.getText().toString();
                String volume = volumeInput.getText().toString();
                String pinCode = pinInput.getText().toString();
                // sequenceNo is read and then incremented, so each call gets its own order number,
                // including calls whose request later fails.
                query = "&userid=" + AppState.userId + "&usercode=" + AppState.userCode + "&orderno=" + AppState.sequenceNo++;
                // The side comes from the trade button's text, not from tradeSpinner, and is
                // mapped to server codes ignoring case: "Sell" to SEL, "Short Sell" to SHS, "LB
                // Buy" to BUY, "LB Sell" to SEL; other text such as "Buy" is sent as it is.
                String tradeSide = tradeButton.getText().toString();
                // This local variable holds the order type. The exchange market is the field
                // market, read as this.market further down.
                String orderType = orderTypeSpinner.getSelectedItem().toString();
                String limitPrice = limitPriceInput.getText().toString();
                String exchange = "KSE";
                if (tradeSide.equalsIgnoreCase("SELL")) {
                    tradeSide = "SEL";
                }
                else if (tradeSide.equalsIgnoreCase("SHORT SELL")) {
                    tradeSide = "SHS";
                }
                else if (tradeSide.equalsIgnoreCase("LB BUY")) {
                    tradeSide = "BUY";
                }
                else if (tradeSide.equalsIgnoreCase("LB SELL")) {
                    tradeSide = "SEL";
                }
                // Scrips in AppState.contractNames are sent to exchange PMEX; every other scrip to
                // KSE.
                if (AppState.contractNames.contains(scrip)) {
                    exchange = "PMEX";
                }
                // Order type labels are mapped as well: "Stop Loss" to StopLoss and "Market" to
                // mktorder; Limit, FOK and MIT go as shown.
                if (orderType.equalsIgnoreCase("Stop Loss")) {
                    orderType = "StopLoss";
                }
                else if (orderType.equalsIgnoreCase("Market")) {
                    orderType = "mktorder";
                }
                // LB trades send market=LB in place of the scrip's market; both branches encode
                // each value with URLEncoder in UTF-8.
                if (tradeSpinner.getSelectedItem().toString().equalsIgnoreCase("LB Buy") || tradeSpinner.getSelectedItem().toString().equalsIgnoreCase("LB Sell")) {
                    query = query + "&account=" + URLEncoder.encode(userAccount, "UTF-8") + "&buysell=" + URLEncoder.encode(tradeSide, "UTF-8") + "&market=LB&order=" + URLEncoder.encode(orderType, "UTF-8") + "&volume=" + URLEncoder.encode(volume, "UTF-8") + "&scrip=" + URLEncoder.encode(scrip, "UTF-8") + "&price=" + URLEncoder.encode(price, "UTF-8") + "&pin=" + URLEncoder.encode(pinCode, "UTF-8") + "&limitprice=" + URLEncoder.encode(limitPrice, "UTF-8") + "&exchange=" + URLEncoder.encode(exchange, "UTF-8");
                }
                else {
                    query = query + "&account=" + URLEncoder.encode(userAccount, "UTF-8") + "&buysell=" + URLEncoder.encode(tradeSide, "UTF-8") + "&market=" + URLEncoder.encode(this.market, "UTF-8") + "&order=" + URLEncoder.encode(orderType, "UTF-8") + "&volume=" + URLEncoder.encode(volume, "UTF-8") + "&scrip=" + URLEncoder.encode(scrip, "UTF-8") + "&price=" + URLEncoder.encode(price, "UTF-8") + "&pin=" + URLEncoder.encode(pinCode, "UTF-8") + "&limitprice=" + URLEncoder.encode(limitPrice, "UTF-8") + "&exchange=" + URLEncoder.encode(exchange, "UTF-8");
                }
                // The PIN box is cleared once the query holds the PIN, so each order needs it
                // typed again.
                pinInput.setText("");
                // The URL joins the server base, the caller name, the timestamp, the order query
                // and the feed session id.
                String fullURL = AppSettings.serverBaseUrl + "order?FromActivity=" + encodedName + "&abc=" + timeStamp + query + "&SESSION_ID=" + AppState.feedSessionId;
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fullURL);
            }
            else {
                // On failed validation no request is sent, so the dialog is closed here.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDialogOpened(DialogFragment dialog) {
        if (confirmationPending)
            showConfirmation();
        if (scripSettingPending) {
            try {
                // Scrip and market are read from the scrip dialog's fields; an empty scrip leaves
                // the current scrip and market unchanged.
                String newScrip = ((ScripChangeDialogFragment) dialog).scripInput.getText().toString();
                String newMarket = ((ScripChangeDialogFragment) dialog).marketSpinner.getSelectedItem().toString();
                if (newScrip.length() > 0) {
                    scrip = newScrip;
                    // Futures contracts are forced onto market "FUT" whatever market was chosen.
                    if (AppState.contractNames.contains(scrip)) {
                        newMarket = "FUT";
                    }

                    market = newMarket;
                    // The label shows the scrip with the market as a small grey superscript.
                    scripText.setText(Html.fromHtml(scrip + "<sup><small><font fgcolor=\"#555555\"> " + market + "</font></small></sup>"));
                    // Quote, caps and both prices are reset to "0" so nothing from the old scrip
                    // stays on screen; the next rate reply refills the price box, since "0" counts
                    // as empty there.
                    buyVolumeText.setText("0");
                    buyText.setText("0");
                    sellText.setText("0");
                    sellVolumeText.setText("0");
                    lowerLockText.setText("0");
                    upperLockText.setText("0");
                    priceInput.setText("0");
                    limitPriceInput.setText("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared after every callback, so a later price or volume dialog is not read as a scrip
        // change.
        scripSettingPending = false;
        // Only the dialog class chosen by volumeSettingMode can be cast below; a dialog of another
        // class fails the cast and ends in the catch, leaving these fields unchanged.
        if (volumeSettingMode) {
            try {
                // The volume dialog supplies both the new volume and the new step; a step that
                // does not parse as a long ends in the catch before the volume box is changed.
                String volume = ((VolumeSettingsDialog) dialog).volumeInput.getText().toString();
                volumeIncrement = Long.parseLong(((VolumeSettingsDialog) dialog).volumeIncrementInput.getText().toString());
                volumeInput.setText(volume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The price dialog's number becomes the price step and is also written into the
                // price box.
                priceIncrement = Double.parseDouble(((PriceSettingsDialogFragment) dialog).priceInput.getText().toString());
                priceInput.setText(priceIncrement + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDialogClosed() {
    }

    @Override
    public final void onResult(String result) {
        Helpers.log("Re-Login Result: " + result);
        dismissProgress();
        showError(result);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {

    }

    public void onBtnForgotPINClick(View view) {
        // Passes the current scrip and market to the PIN recovery screen under id "OrderWindow"
        // and finishes this one.
        Intent intent = new Intent(this, GetPassCodeActivity.class);
        intent.putExtra("id", "OrderWindow");
        intent.putExtra("Scrip", scrip);
        intent.putExtra("Market", market);
        startActivity(intent);
        finish();
    }

    public void onBtnForgotPasswrodClick(View view) {
        // Same hand-off as the PIN recovery button, to the secondary password screen.
        Intent intent = new Intent(this, GetPassCodeSecondaryPassword.class);
        intent.putExtra("id", "OrderWindow");
        intent.putExtra("Scrip", scrip);
        intent.putExtra("Market", market);
        startActivity(intent);
        finish();
    }

    public void onBtnPriceSettings(View view) {
        // Clearing volumeSettingMode makes onDialogOpened read the reply as a price dialog.
        volumeSettingMode = false;
        DialogFragment newFragment = new PriceSettingsDialogFragment(this);
        newFragment.show(getFragmentManager(), "order_price_setting");
    }

    public void onBtnVolumeSettingsClick(View view) {
        // Setting volumeSettingMode makes onDialogOpened read the reply as a volume dialog.
        volumeSettingMode = true;
        DialogFragment newFragment = new VolumeSettingsDialog(this);
        newFragment.show(getFragmentManager(), "order_volume_setting");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        Helpers.log("Order Activity -> onCreate()");
        // The base context is used for adapters and for colour lookups in the feed handlers.
        context = getBaseContext();
        LayoutInflater inflater = getLayoutInflater();

        // Retrieve the layout root and initialize views
        View layout = inflater.inflate(R.layout.toast_warning, (ViewGroup) findViewById(R.id.toast_layout_root));
        toastText = (TextView) layout.findViewById(R.id.toastText);
        toastText.setText("Your Session has been expired!");

        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        indexSpinner = (Spinner) findViewById(R.id.spinnerIndex);
        nameText = (TextView) findViewById(R.id.name);
        indexChangeText = (TextView) findViewById(R.id.indexChange);
        indexValueText = (TextView) findViewById(R.id.indexValue);
        upDownImage = (ImageView) findViewById(R.id.upDown);
        marketVolumeText = (TextView) findViewById(R.id.marketVolume);
        marketStatusText = (AutoResizeTextView) findViewById(R.id.marketStatus);
        scripText = (AutoResizeTextView) findViewById(R.id.txtScrip);
        volumeText = (AutoResizeTextView) findViewById(R.id.txtVolume);
        lastTradePriceText = (TextView) findViewById(R.id.txtLastTradePrice);
        changeText = (TextView) findViewById(R.id.txtChange);
        scripNameText = (AutoResizeTextView) findViewById(R.id.txtScripName);
        buyVolumeText = (TextView) findViewById(R.id.txtBuyVolume);
        buyText = (TextView) findViewById(R.id.txtBuy);
        sellText = (TextView) findViewById(R.id.txtSell);
        sellVolumeText = (TextView) findViewById(R.id.txtSellVolume);
        limitPriceLayout = (RelativeLayout) findViewById(R.id.layout_limitPrice);
        priceLayout = (RelativeLayout) findViewById(R.id.layout_price);
        marketChangeLayout = (RelativeLayout) findViewById(R.id.layout_market_change);
        orderTypeSpinner = (Spinner) findViewById(R.id.spinnerMarket);
        accountSpinner = (Spinner) findViewById(R.id.spinnerAccount);
        volumeInput = (EditText) findViewById(R.id.txtVolumeIncrementInput);
        priceInput = (EditText) findViewById(R.id.txtPriceInput);
        limitPriceInput = (EditText) findViewById(R.id.txtLimitPriceInput);
        pinInput = (EditText) findViewById(R.id.txtPIN);
        lowerLockText = (TextView) findViewById(R.id.txtLowerLock);
        upperLockText = (TextView) findViewById(R.id.txtUpperLock);
        tradeSpinner = (Spinner) findViewById(R.id.spinnerTrade);
        tradeButton = (Button) findViewById(R.id.btnTrade);

        nameText.setText(AppState.userId);

        lowerLockText.setText("0");
        upperLockText.setText("0");

        // These labels are matched by text in updateIndexDisplay.
        List<String> indexList = new ArrayList<String>();
        indexList.add("KSE 100");
        indexList.add("KSE 30");
        indexList.add("KMI 30");
        indexList.add("ALL SHR");

        ArrayAdapter<String> indexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, indexList);
        indexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        indexSpinner.setAdapter(indexAdapter);
        indexSpinner.setOnItemSelectedListener(new IndexSelectedListener(this));

        // This list feeds orderTypeSpinner with the order types. The same variable is reused below
        // for the trade sides in tradeSpinner.
        List<String> tradeSides = new ArrayList<String>();
        // These order type labels are matched by text in validateOrder and placeOrder; FOK and MIT
        // appear only when their AppSettings flags are set.
        tradeSides.add("Limit");
        tradeSides.add("Stop Loss");
        tradeSides.add("Market");
        if (AppSettings.isAllowFOK) {
            tradeSides.add("FOK");
        }
        if (AppSettings.isAllowMIT) {
            tradeSides.add("MIT");
        }
        ArrayAdapter<String> sideAdapter = new ArrayAdapter<String>(context, R.layout.my_spinner_default, tradeSides);
        sideAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
        orderTypeSpinner.setAdapter(sideAdapter);
        orderTypeSpinner.setOnItemSelectedListener(new OrderTypeSelectedListener(this));

        loadAccounts();

        tradeSides = new ArrayList<String>();
        tradeSides.clear();
        // Trade sides; the LB entries are recognised by text in placeOrder.
        tradeSides.add("Buy");
        tradeSides.add("Sell");
        if (AppSettings.isAllowShortSell) {
            tradeSides.add("Short Sell");
        }
        if (AppSettings.isAllowLBBuy) {
            tradeSides.add("LB Buy");
        }
        if (AppSettings.isAllowLBSell) {
            tradeSides.add("LB Sell");
        }

        sideAdapter = new ArrayAdapter<>(context, R.layout.my_spinner_default, tradeSides);
        sideAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
        tradeSpinner.setAdapter(sideAdapter);
        tradeSpinner.setOnItemSelectedListener(new SideSelectedListener(this));

        // The screen expects "Scrip" and "Market" extras, which validateOrder, the feed handlers
        // and placeOrder all use.
        scrip = getIntent().getStringExtra("Scrip");
        market = getIntent().getStringExtra("Market");

        scripText.setText(Html.fromHtml(scrip + "<sup><small><font fgcolor=\"#555555\"> " + market + "</font></small></sup>"));
        scripText.resizeToBounds();
        priceInput.setOnFocusChangeListener(new PriceFocusListener(this));

        try {
            // The default volume and its step come from private preferences, 100 and 1 when unset.
            preferences = getSharedPreferences("iTick_STORAGE_FILE_NAME", Context.MODE_PRIVATE);

            long defaultVolume = preferences.getLong("DEFAULT_VOLUME", 100);
            volumeInput.setText("" + defaultVolume);
            volumeIncrement = preferences.getLong("DEFAULT_VOLUME_INCREMENT", 1);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Closes the progress dialog HomeActivity left open, if any.
        if (HomeActivity.progressDialog != null && HomeActivity.progressDialog.isShowing())
            HomeActivity.progressDialog.dismiss();
        // messageDialog is built once here with an Ok button and an empty message; showError later
        // fills it in and shows it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setMessage("");

        builder.setPositiveButton("Ok", new OrderDialogDismissListener(this));
        messageDialog = builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, not an auto-repeat, goes to onBackPressed, and the key is then
        // passed on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onLimitPriceMinusClick(View view) {
        try {
            // Commas are stripped before parsing; text that does not parse, such as an empty box,
            // is ignored.
            double price = Double.parseDouble(limitPriceInput.getText().toString().replaceAll("\\,", ""));
            // The limit price is lowered only while above zero, by limitPriceIncrement and rounded
            // with Helpers.round2; e.g. 10.5 becomes 10.49.
            if (price > 0) {
                limitPriceInput.setText("" + Helpers.round2(price - limitPriceIncrement, 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLimitPricePlusClick(View view) {
        try {
            double price = Double.parseDouble(limitPriceInput.getText().toString().replaceAll("\\,", ""));
            // Raises the limit price by one step with no upper bound here; the caps are checked
            // later in validateOrder.
            limitPriceInput.setText("" + Helpers.round2(price + limitPriceIncrement, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Helpers.log("Order Activity onPause()");
        // Removing both pending posts stops the two polling loops while the screen is not in
        // front; onResume posts them again.
        marketHandler.removeCallbacks(marketRefreshTask);
        rateHandler.removeCallbacks(rateRefreshTask);
    }

    public void onPriceMinusClick(View view) {
        try {
            double price = Double.parseDouble(priceInput.getText().toString().replaceAll("\\,", ""));
            // Lowers the price by priceIncrement only while it is above zero; e.g. 25.0 with step
            // 0.05 becomes 24.95.
            if (price > 0) {
                priceInput.setText("" + Helpers.round2(price - priceIncrement, 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPricePlusClick(View view) {
        try {
            double price = Double.parseDouble(priceInput.getText().toString().replaceAll("\\,", ""));
            // Adds one price step with no upper bound here; validateOrder checks the caps later.
            priceInput.setText("" + Helpers.round2(price + priceIncrement, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Helpers.log("Order Activity onResume()");
        // Registers this screen as AppState.appContext while it is in front.
        AppState.appContext = this;
        // The first polls use retryIntervalMs and tickIntervalMs; after that each reply
        // reschedules its loop with indicesRefreshMs or rateRefreshMs.
        marketHandler.postDelayed(marketRefreshTask, AppSettings.retryIntervalMs);
        rateHandler.postDelayed(rateRefreshTask, AppSettings.tickIntervalMs);
        // The status text is matched by substring in order: "Closed" first, then "Pre-Open" before
        // "Open" because "Pre-Open" also contains "Open"; "RDY" is shown as Closed, and any
        // unknown text is shown as it is in white.
        if (!AppState.marketStatus.contains("Closed")) {
            if (AppState.marketStatus.contains("Pre-Open")) {
                marketStatusText.setText("Pre-Open");
                marketStatusText.setTextColor(getResources().getColor(R.color.green));
            }
            else if (AppState.marketStatus.contains("Open")) {
                marketStatusText.setText("Open");
                marketStatusText.setTextColor(getResources().getColor(R.color.green));
            }
            else if (AppState.marketStatus.contains("OHO")) {
                marketStatusText.setText("OHO");
                marketStatusText.setTextColor(getResources().getColor(R.color.green));
            }
            else if (AppState.marketStatus.contains("OHP")) {
                marketStatusText.setText("OHP");
                marketStatusText.setTextColor(getResources().getColor(R.color.green));
            }
            else if (AppState.marketStatus.contains("RDY")) {
                marketStatusText.setText("Closed");
                marketStatusText.setTextColor(getResources().getColor(R.color.pink));
            }
            else {
                marketStatusText.setText(AppState.marketStatus);
                marketStatusText.setTextColor(getResources().getColor(R.color.white));
            }
        }
        else {
            marketStatusText.setText("Closed");
            marketStatusText.setTextColor(getResources().getColor(R.color.pink));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Helpers.log("Order Activity onStop()");
        // Repeats the removal done in onPause so neither loop has a post left once the screen is
        // stopped.
        marketHandler.removeCallbacks(marketRefreshTask);
        rateHandler.removeCallbacks(rateRefreshTask);
    }

    public void onTradeClick(View view) {
        // Validates first so the confirmation appears only for a complete form; placeOrder itself
        // runs validateOrder again when the order is sent.
        if (validateOrder()) {
            showConfirmation();
        }
    }

    public void onTxtScripClick(View view) {
        // Marks the next dialog callback as a scrip change, then opens the dialog prefilled with
        // the current scrip and market.
        scripSettingPending = true;
        DialogFragment newFragment = new ScripChangeDialogFragment(this, scrip, market);
        newFragment.show(getFragmentManager(), "order_scrip_setting");
    }

    public void onVolumeMinusClick(View view) {
        try {
            // Volume is parsed as an int, so grouped text such as "1,000" fails and is ignored.
            int volume = Integer.parseInt(volumeInput.getText().toString());
            if (volume > 0) {
                // A positive volume is lowered by one step; e.g. 100 with step 50 gives 50.
                volumeInput.setText("" + (volume - volumeIncrement));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onVolumePlusClick(View view) {
        try {
            int volume = Integer.parseInt(volumeInput.getText().toString());
            // The sum is a long because volumeIncrement is long; e.g. 100 with step 1 gives 101.
            volumeInput.setText("" + (volume + volumeIncrement));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
