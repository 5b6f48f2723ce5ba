/*
 * Callback that turns the server's reply to the order-details request into the fields of
 * CancelActivity. Known failure markers are matched case-insensitively first. NoInterNet,
 * ClientProtocolException and Exception show the session-expired toast, open LoginActivity and
 * close the screen, while IOException is ignored. Any other reply without ENDUP that has a pipe
 * after its first character is split, and its eight fields are copied in order. Every path returns
 * null.
 */
package com.rensatra.tick.Order;

import android.content.Intent;

import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.ResultCallback;

final class CancelInfoResponseHandler implements ResultCallback {
    private CancelActivity activity;

    CancelInfoResponseHandler(CancelActivity cancelActivity) {
        this.activity = cancelActivity;
    }

    // Connection failures and errors are treated as an expired session
    @Override
    public final String onResult(String result) {
        try {

            // A null result throws here, and the outer catch only prints it.
            if (result.equalsIgnoreCase("NoInterNet")) {
                activity.toastText.setText("Your Session has been expired.");
                activity.toast.show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return null;
            }
            if (result.equalsIgnoreCase("ClientProtocolException")) {
                activity.toastText.setText("Your Session has been expired.");
                activity.toast.show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return null;
            }
            if (result.equalsIgnoreCase("IOException")) {
                // An IOException marker leaves the screen as it is, with no toast and no redirect.
                return null;

            }

            if (result.equalsIgnoreCase("Exception")) {
                activity.toastText.setText("Your Session has been expired.");
                activity.toast.show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return null;
            }


            // Replies that contain ENDUP leave every field untouched.
            if(!result.contains("ENDUP")) {
                // Order details arrive as pipe-separated fields
                if (result.indexOf("|") > 0) {

                    // The -1 limit keeps trailing empty fields, so "a|b|c|d|500|12.5|e|" still
                    // yields eight entries, with an empty order number. A reply with fewer than
                    // eight entries throws at the first missing index, and the fields before it
                    // stay set.
                    String[] outputs = result.split("\\|", -1);

                    activity.buySellInput.setText(outputs[0]);
                    activity.marketInput.setText(outputs[1]);
                    activity.orderTypeInput.setText(outputs[2]);
                    activity.scripInput.setText(outputs[3]);
                    try {
                        // A non-numeric volume is printed and skipped, so that field keeps its
                        // previous text while the later fields are still filled.
                        long volume = Long.parseLong(outputs[4]);
                        activity.volumeInput.setText(AppState.volumeFormat.format(volume));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        double price = Double.parseDouble(outputs[5]);
                        activity.priceInput.setText(AppState.priceFormat.format(price));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.accountInput.setText(outputs[6]);

                    // Order number
                    String orderNo = outputs[7];
                    // Overwrites the number taken from the intent with the one the server
                    // returned.
                    activity.orderNoInput.setText(orderNo);


                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
        return null;
    }
}
