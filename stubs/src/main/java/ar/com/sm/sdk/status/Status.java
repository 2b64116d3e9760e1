/*
 * Stand-in for the status report of the maker's tracking client (sm-track SDK): only what
 * ExchangeHelper.getStatus reads.
 */
package ar.com.sm.sdk.status;

public class Status {

	private final Cfg cfg;
	private final long byPassedTracks;
	private final String lastFail;
	private final long nextTry;
	private final Test test;

	public Status(Cfg cfg, long byPassedTracks, String lastFail, long nextTry, Test test) {
		this.cfg = cfg;
		this.byPassedTracks = byPassedTracks;
		this.lastFail = lastFail;
		this.nextTry = nextTry;
		this.test = test;
	}

	public Cfg getCfg() {
		return cfg;
	}

	public long getByPassedTracks() {
		return byPassedTracks;
	}

	public String getLastFail() {
		return lastFail;
	}

	public long getNextTry() {
		return nextTry;
	}

	public Test getTest() {
		return test;
	}

	public static class Cfg {
		private final String host;
		private final String mode;
		private final String envSfx;
		private final String types;

		public Cfg(String host, String mode, String envSfx, String types) {
			this.host = host;
			this.mode = mode;
			this.envSfx = envSfx;
			this.types = types;
		}

		public String getHost() {
			return host;
		}

		public String getMode() {
			return mode;
		}

		public String getEnvSfx() {
			return envSfx;
		}

		public String getTypes() {
			return types;
		}
	}

	public static class Test {
		private final String app;
		private final String comment;
		private final String ctype;
		private final String level;
		private final String msg;
		private final String response;
		private final String rid;

		public Test(String app, String comment, String ctype, String level, String msg, String response, String rid) {
			this.app = app;
			this.comment = comment;
			this.ctype = ctype;
			this.level = level;
			this.msg = msg;
			this.response = response;
			this.rid = rid;
		}

		public String getApp() {
			return app;
		}

		public String getComment() {
			return comment;
		}

		public String getCtype() {
			return ctype;
		}

		public String getLevel() {
			return level;
		}

		public String getMsg() {
			return msg;
		}

		public String getResponse() {
			return response;
		}

		public String getRid() {
			return rid;
		}
	}
}
