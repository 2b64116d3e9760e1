/*
 * Abstract base for a channel that owns a set of versions and resolves path segments plus an HTTP
 * method to an EndpointKey. The constructor calls initVersions before addVersion, so a subclass
 * must create its version store inside initVersions. A field initializer would run only after this
 * constructor returns and would replace the store already holding the first version.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.exception.EndpointNotFoundException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.MethodNotAllowedException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentSintaxException;

import java.util.Deque;

import org.springframework.http.HttpMethod;

public abstract class Channel {

	public Channel(String version) {
		initVersions();
		addVersion(version);
	}

	public abstract ChannelType getType();

	public abstract Version getVersion(String strUpperVersion);

	protected abstract void initVersions();


	public abstract void addVersion(String version);

	public abstract EndpointKey findKey(Deque<SegmentRequest> segments, HttpMethod method, ResponseExchange response) throws SegmentSintaxException, EndpointNotFoundException, MethodNotAllowedException;

}
