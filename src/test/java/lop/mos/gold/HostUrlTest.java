/*
 * Checks how Utils.getHostUrl refreshes the host list in Settings from a local GameServer: a list
 * more than an hour old is replaced by the fetched one, and a fresh list or a bad answer is kept.
 */
package lop.mos.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostUrlTest {

	private static final String SENT = "http://127.0.0.1:8001,http://127.0.0.1:8002";
	private static final long HOUR = 60 * 60 * 1000;

	private HttpServer server;

	@Before
	public void setUp() {
		Settings.initialize(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void anHourOldListIsFetchedFromAListedHost() throws Exception {
		String self = start(SENT);
		Settings.updateHostsUrl(self);
		// Dates the last update an hour and a second back, so the next lookup must fetch.
		Settings.setValue("lastServersUpdate", System.currentTimeMillis() - HOUR - 1000);

		assertTrue(Arrays.asList(SENT.split(",")).contains(Utils.getHostUrl()));
		assertEquals(SENT, Settings.getString("serversList", ""));
		assertTrue(System.currentTimeMillis() - Settings.getLastHostUpdate() < HOUR);
	}

	@Test
	public void listIsKeptWithinTheHourOrOnABadAnswer() throws Exception {
		String self = start(SENT);
		// Fresh settings count as just updated, so no fetch happens yet.
		assertTrue(System.currentTimeMillis() - Settings.getLastHostUpdate() < 1000);
		Settings.updateHostsUrl(self);
		assertEquals(self, Utils.getHostUrl());

		Settings.updateHostsUrl("");
		assertEquals(self, Settings.getString("serversList", ""));

		server.stop(0);
		// This server answers servers#a#b, which must be rejected: the lookup still returns the
		// host that was set before it.
		String bad = start("a#b");
		Settings.updateHostsUrl(bad);
		Settings.setValue("lastServersUpdate", System.currentTimeMillis() - HOUR - 1000);
		assertEquals(bad, Utils.getHostUrl());
	}

	private String start(String hosts) throws Exception {
		// Port 0 lets the system pick a free port, and the URL uses the one it chose.
		server = GameServer.start(0, hosts);
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
