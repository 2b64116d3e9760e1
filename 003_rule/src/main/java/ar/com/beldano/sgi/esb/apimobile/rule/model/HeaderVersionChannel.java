/*
 * A channel variant that stores versions in a map keyed by the version string. getVersion and
 * findKey always return null, so this type resolves no endpoints.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentSintaxException;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

public class HeaderVersionChannel extends Channel {

	private Map<String, VersionNonUri> versions;

	public HeaderVersionChannel(String version) {
		super(version);
	}

	/**
	 * Channel's constructor calls this before addVersion, which is why versions has no field
	 * initializer.
	 */
	protected void initVersions() {
		versions = new HashMap<>();
	}

	@Override
	public void addVersion(String version) {
		// A repeated version does not create a new VersionNonUri; the existing one is enabled
		// instead. For example, adding v1 twice leaves one entry.
		if(!this.versions.containsKey(version)) {
			versions.put(version, new VersionNonUri(version));
		}
		else {
			versions.get(version).enable();
		}
	}
	
	@Override
	public ChannelType getType() {
		return ChannelType.VERSION_HEADER;
	}

	@Override
	public Version getVersion(String strUpperVersion) {
		return null;
	}

	@Override
	public EndpointKey findKey(Deque<SegmentRequest> segments, HttpMethod method, ResponseExchange response)
			throws SegmentSintaxException {
		return null;
	}
}
