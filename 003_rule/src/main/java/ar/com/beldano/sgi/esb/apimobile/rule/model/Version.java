/*
 * Declares what a version holder offers: an enabled flag, its version name, route insertion from
 * segment definitions, and key lookup from request segments, with or without a ResponseExchange.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentDefinition;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.exception.EndpointNotFoundException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.MethodNotAllowedException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentException;

import java.util.Deque;

import org.springframework.http.HttpMethod;

public interface Version {
  public boolean isEnabled();

  public void enable();

  public void disable();

  public String getVersion();

  public void insertSegments(Deque<SegmentDefinition> segments, HttpMethod method,
      EndpointKey endpointKey) throws SegmentException;

  public EndpointKey findKey(Deque<SegmentRequest> segments, HttpMethod method)
      throws EndpointNotFoundException, MethodNotAllowedException;

  /**
   * VersionSegment uses the response to store the remaining request segments before resolving,
   * while VersionNonUri returns null from this form.
   */
  public EndpointKey findKey(Deque<SegmentRequest> requestSegments,
      HttpMethod method, ResponseExchange response)
      throws EndpointNotFoundException, MethodNotAllowedException;
}
