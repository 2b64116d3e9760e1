/*
 * Pairs a matched EndpointRule with the request segments. The fields are package-private, so code
 * in the same package can read them without the accessors.
 */
package ar.com.beldano.sgi.esb.apimobile.model.integration;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;

public class ResponseExchange {


  SegmentRequest[] segments;

  EndpointRule rule;

  public EndpointRule getRule() {
    return rule;
  }

  public void setRule(EndpointRule rule) {
    this.rule = rule;
  }

  public SegmentRequest[] getSegments() {
    return segments;
  }

  /**
   * Stores the caller's array reference; the array is not copied.
   */
  public void setSegments(SegmentRequest[] segments) {
    this.segments = segments;
  }


}
