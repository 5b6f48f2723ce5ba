package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class AccountSelectionListener implements AdapterView.OnItemSelectedListener {
		private AccountSpinnerSetup setup ;
		AccountSelectionListener(AccountSpinnerSetup setup) {
			this.setup = setup;

		}
		/**
		 * Every account selection reloads the log from page 1, dropping the rows already loaded. The
		 * spinner's first report names the account onResume has already requested, so it is skipped.
		 */
		@Override
		public final void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (!String.valueOf(parent.getSelectedItem()).equals(setup.activity.loadedAccount))
				setup.activity.onClickRefresh(null);
		}

		@Override
		public final void onNothingSelected(AdapterView<?> parent) {
		}
	}
