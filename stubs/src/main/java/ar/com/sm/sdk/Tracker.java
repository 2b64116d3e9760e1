/*
 * Stand-in for the maker's tracking client (sm-track SDK), which no registry serves. It writes each
 * track through log4j instead of sending it to the tracking server, and answers test() from its own
 * settings (sm-track.properties, overridable by system properties) and counters.
 */
package ar.com.sm.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

import ar.com.sm.sdk.status.Status;

public class Tracker {

	private static final Logger LOGGER = Logger.getLogger(Tracker.class);

	private static final Map<String, Tracker> INSTANCES = new HashMap<String, Tracker>();

	private static final Properties SETTINGS = new Properties();

	private static final AtomicLong TRACKS = new AtomicLong();

	static {
		try (InputStream in = Tracker.class.getResourceAsStream("/sm-track.properties")) {
			if (in != null) {
				SETTINGS.load(in);
			}
		} catch (IOException e) {
			LOGGER.warn("sm-track.properties could not be read", e);
		}
	}

	private final String app;

	private Tracker(String app) {
		this.app = app;
	}

	public static synchronized Tracker getInstance(String app) {
		Tracker tracker = INSTANCES.get(app);
		if (tracker == null) {
			tracker = new Tracker(app);
			INSTANCES.put(app, tracker);
		}
		return tracker;
	}

	public void trace(String rid, String ctype, String msg) {
		TRACKS.incrementAndGet();
		LOGGER.info("[" + app + "] rid=" + rid + " ctype=" + ctype + " " + msg);
	}

	public void error(String rid, String ctype, String msg) {
		TRACKS.incrementAndGet();
		LOGGER.error("[" + app + "] rid=" + rid + " ctype=" + ctype + " " + msg);
	}

	/**
	 * Sends a test track and reports the client's configuration and counters.
	 */
	public Status test() {
		String rid = "test-" + System.currentTimeMillis();
		String msg = "test track";
		trace(rid, "test", msg);
		Status.Cfg cfg = new Status.Cfg(setting("host"), setting("mode"), setting("envSfx"), setting("types"));
		Status.Test test = new Status.Test(app, "test track of " + app, "test", "INFO", msg,
				"logged, " + TRACKS.get() + " tracks so far", rid);
		return new Status(cfg, 0L, null, 0L, test);
	}

	private static String setting(String name) {
		return System.getProperty("sm-track." + name, SETTINGS.getProperty("sm-track." + name));
	}
}
