/*
 * Maps a ChannelType to a new channel holding the given version. Both listed types yield a
 * UriVersionChannel, and any other value returns null.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

public class ChannelFactory {
	public static Channel get(ChannelType type, String version) {
		switch (type) {
		case VERSION_HEADER:
			return new UriVersionChannel(version);
			
		case VERSION_SEGMENT:
			return new UriVersionChannel(version);
			
		default:
			return null;
		}
	}
}
