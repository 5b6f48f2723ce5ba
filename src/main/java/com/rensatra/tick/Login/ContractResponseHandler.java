package com.rensatra.tick.Login;

import com.rensatra.tick.Util.ResultCallback;

final class ContractResponseHandler implements ResultCallback {
	private LoginActivity activity;

	ContractResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String handleResponse(String result) {
		if (result.equalsIgnoreCase("NoInterNet")
				|| result.equalsIgnoreCase("ClientProtocolException")) {
			activity.noInternetError();
		} else if(result.equalsIgnoreCase("IOException")) {
			return null;
		} else if (result.equalsIgnoreCase("Exception")) {
			activity.noInternetError();
		} else if (!result.equalsIgnoreCase("ENDUP")) {
			new ContractLoadTask(activity).execute(new String[]{result});
		}
		return null;
	}
}
