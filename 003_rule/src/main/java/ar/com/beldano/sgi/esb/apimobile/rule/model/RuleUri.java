/*
 * Builds a rule URI from a list of SegmentDefinitions. Each attachRuleUriCopy call returns a new
 * RuleUri with one more segment and leaves the receiver unchanged, so one prefix can branch into
 * several paths. The URI text is the segments joined by slashes, computed on demand.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentDefinition;

import java.util.ArrayList;
import java.util.List;

public class RuleUri implements Cloneable {
	private List<SegmentDefinition> segments;
	private EndpointKey endpointKey;
	private String version;
	private String method;
	private String uri;

	public RuleUri() {
		segments = new ArrayList<>();
	}

	private void addSegment(SegmentDefinition segment) {
		segments.add(segment);
	}

	/**
	 * Returns a clone with the segment appended. The clone shares endpointKey, version and method
	 * with this instance.
	 */
	public RuleUri attachRuleUriCopy(SegmentDefinition segment) {
		RuleUri newInstance = null;
		try {
			newInstance = this.clone();
			newInstance.addSegment(segment);
			return newInstance;
		} 
		catch (CloneNotSupportedException e) {
			// The checked exception is rewrapped as a RuntimeException, so callers need not
			// declare it.
			throw new RuntimeException("Error al clonar instancia de RuleUri:" + this, e);
		}
	}

	@Override
	protected RuleUri clone() throws CloneNotSupportedException {
		// This is a shallow copy: the list is new, so appending to the copy leaves this list
		// untouched, but the SegmentDefinition objects themselves are shared.
		RuleUri newInstance = (RuleUri) super.clone();

		List<SegmentDefinition> newSegments = new ArrayList<>();
		for (SegmentDefinition segmentDefinition : segments) {
			newSegments.add(segmentDefinition);
		}

		newInstance.setSegments(newSegments);
		return newInstance;
	}

	@Override
	public String toString() {
		// The result has no leading or trailing slash. Segments a, b, c give a/b/c, and an empty
		// list gives an empty string.
		String uri = "";
		for (int i = 0; i < segments.size(); i++) {
			uri += segments.get(i).toString();
			uri += (i < segments.size() - 1 ? "/" : "");
		}
		return uri;
	}

	/**
	 * The value is rebuilt from segments on each call rather than read from a stored field.
	 */
	public String getUri() {
		return this.toString();
	}

	public EndpointKey getEndpointKey() {
		return endpointKey;
	}

	public void setEndpointKey(EndpointKey endpointKey) {
		this.endpointKey = endpointKey;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	private void setSegments(List<SegmentDefinition> newSegments) {
		this.segments = newSegments;
	}
}
