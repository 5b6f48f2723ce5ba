package com.rensatra.tick.Message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Profile.HomeActivity;
import com.rensatra.tick.Util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stub.StubServer;

/** The Messages tab: the server messages that pingPong brought, newest first; refresh re-reads them. */
public class MessagesTest extends AppTestBase {

	private static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.messageType)).getText() + " " + ((TextView) row.findViewById(R.id.messageText)).getText();
	}

	/** Lets Home's pingPong run until the app holds the given number of messages. */
	private static void pingUntil(final int count) throws Exception {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return AppState.messagesByKey.size() == count;
		});
	}

	@Test
	public void listsThePingedMessagesNewestFirstAndRefreshRereads() throws Exception {
		login("ali", "ali123");
		// ali's buy rests below mm's offer: the stub queues "accepted" for ali's next pingPong.
		long no = StubServer.broker().placeOrder("ali", "1001", "BUY", "UBL", "REG", "Limit", 100, 188.50, 0);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, tab("Home")).setup(); // the first tab starts pingPong
		pingUntil(1);

		MessageWindowActivity messages = Robolectric.buildActivity(MessageWindowActivity.class, tab("Messages")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = messages.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Order Order " + no + " accepted: BUY 100 UBL:REG @ 188.50 (Limit, account 1001)", rowText(list, 0));

		// sara sells into ali's order: its execution comes with the next ping; refresh lists it on top.
		StubServer.broker().placeOrder("sara", "2001", "SEL", "UBL", "REG", "Limit", 100, 188.50, 0);
		pingUntil(2);
		assertEquals(1, list.getAdapter().getCount());
		click(messages, R.id.refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Trade Order " + no + " executed: BUY 100 UBL:REG @ 188.50 (trade 1, 0 left)", rowText(list, 0));
		assertEquals("Order Order " + no + " accepted: BUY 100 UBL:REG @ 188.50 (Limit, account 1001)", rowText(list, 1));
		home.pause().stop(); // its message timer must not outlive the test
	}
}
