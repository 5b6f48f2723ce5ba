/*
 * Runs on the UI thread with the connect response that ConnectTask passes in, and turns it into
 * dialogs and settings. Only responses[0] is read. A known error word shows its own serverDialog
 * message. Text holding a "|" is split into server settings that fill AppSettings, and its update
 * status then chooses between an update prompt, an out-of-date notice or enabling the login
 * button. Any other text shows the offline message.
 */
package com.rensatra.tick.Login;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppSettings;

final class ConnectResponseRunnable implements Runnable {
    private ConnectTask connectTask;
    private String[] responses;

    ConnectResponseRunnable(ConnectTask connectTask, String[] responses) {
        this.connectTask = connectTask;
        this.responses = responses;
    }

    @Override
    public final void run() {
        try {
            String response = this.responses[0];
            // An open serverDialog is closed first, so the message set below is shown fresh; if it
            // is not showing, this step is skipped.
            if (this.connectTask.activity.serverDialog.isShowing()) {
                this.connectTask.activity.serverDialog.dismiss();
            }

            if (response.equalsIgnoreCase("NoInterNet")) {
                this.connectTask.activity.serverDialog.setMessage("Please check your internet connection and try again later!");
                this.connectTask.activity.serverDialog.show();
            } else if (response.equalsIgnoreCase("ClientProtocolException")) {
                this.connectTask.activity.serverDialog.setMessage("There is an error, Please contact to support.");
                this.connectTask.activity.serverDialog.show();
            } else if (response.equalsIgnoreCase("IOException")) {
                this.connectTask.activity.serverDialog.setMessage("Server is not available. Please contact to support.");
                this.connectTask.activity.serverDialog.show();
            } else if (response.equalsIgnoreCase("Exception")) {
                this.connectTask.activity.serverDialog.setMessage("There is an error! Please contact to support.");
                this.connectTask.activity.serverDialog.show();
            } else if (response.contains("|")) {
                // Pipe-separated server settings: URL, update status and feature flags
                String[] parts = response.split("\\|", -1);
                // The split must give at least 12 fields, indices 0 to 11, and part 0 is not used.
                // A string holding "|" always has a parts[1], so serverBaseUrl is set. With fewer
                // than 12 fields, a missing index then throws before any flag is assigned, and the
                // catch only prints it. The -1 limit keeps trailing empty fields. Example:
                // "a|B|No|x|..." sets serverBaseUrl to "B" and updateStatus to "No".
                AppSettings.serverBaseUrl = parts[1];
                String updateStatus = parts[2];
                String shortSellFlag = parts[3];
                String lbBuyFlag = parts[4];
                String lbSellFlag = parts[5];
                String pmexFlag = parts[6];
                String fokFlag = parts[7];
                String mitFlag = parts[8];
                String mboMbpFlag = parts[9];
                String capitalAnalyticsFlag = parts[10];
                String secondaryPasswordFlag = parts[11];
                // Each flag is true only for its exact "...Yes" word, ignoring case, and any other
                // value sets it false. shortSellFlag goes to isAllowShortSell and so on down the list;
                // keep this pairing when reordering.
                AppSettings.isAllowShortSell = shortSellFlag.equalsIgnoreCase("isAllowShortSellYes");
                AppSettings.isAllowLBBuy = lbBuyFlag.equalsIgnoreCase("isAllowLBBuyYes");
                AppSettings.isAllowLBSell = lbSellFlag.equalsIgnoreCase("isAllowLBSellYes");
                AppSettings.isAllowPMEX = pmexFlag.equalsIgnoreCase("isAllowPMEXYes");
                AppSettings.isAllowFOK = fokFlag.equalsIgnoreCase("isAllowFOKYes");
                AppSettings.isAllowMIT = mitFlag.equalsIgnoreCase("isAllowMITYes");
                AppSettings.isAllowMBOMBP = mboMbpFlag.equalsIgnoreCase("isAllowMBOMBPYes");
                AppSettings.isAllowCapitalAnalytics = capitalAnalyticsFlag.equalsIgnoreCase("isAllowCapitalAnalyticsYes");
                AppSettings.isSecondaryPasswordOT = secondaryPasswordFlag.equalsIgnoreCase("isSecondaryPasswordOTYes");
                // updateStatus is compared ignoring case. "Yes" asks for an app update,
                // "ServerOutDated" reports the server as outdated, and any other value, such as
                // "No", unlocks login. Each path calls dismissProgress first.
                if (updateStatus.equalsIgnoreCase("Yes")) {
                    this.connectTask.activity.dismissProgress();
                    this.connectTask.activity.infoDialog.setMessage("Please update your application!");
                    this.connectTask.activity.infoDialog.show();
                } else if (updateStatus.equalsIgnoreCase("ServerOutDated")) {
                    this.connectTask.activity.dismissProgress();
                    this.connectTask.activity.serverDialog.setMessage("Server is out dated. Please contact Administrator!");
                    this.connectTask.activity.serverDialog.show();
                } else {
                    this.connectTask.activity.dismissProgress();
                    // Re-enables the login button and gives it white text and the button_bg
                    // background.
                    this.connectTask.activity.loginButton.setEnabled(true);
                    this.connectTask.activity.loginButton.setTextColor(this.connectTask.activity.getResources().getColor(R.color.white));
                    this.connectTask.activity.loginButton.setBackgroundResource(R.drawable.button_bg);
                }
            } else {
                // Reached for any other text that has no "|".
                this.connectTask.activity.serverDialog.setMessage("Server is offline. Please try again later!");
                this.connectTask.activity.serverDialog.show();
            }
        } catch (Exception e) {
            // Any exception, such as a short settings list, is only printed, and no dialog is
            // shown for it.
            e.printStackTrace();
        }

    }
}
