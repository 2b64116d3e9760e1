/*
 * Holds routes for a version that does not appear in the path. The first path segment selects one
 * of several root TreeSegments by name, and that tree resolves the rest of the path. The enabled
 * flag is set true at construction and changed only through enable and disable.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentDefinition;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.exception.EndpointNotFoundException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.MethodNotAllowedException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentException;

import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * La clase VersionNonUri es la misma funcionalidad que {@link VersionSegment}
 * pero este no es un {@link SegmentDefinition}.
 */
public class VersionNonUri implements Version {
  /**
   * Indica la habilitacion de la rama.
   */
  private boolean enabled;
  /**
   * Es el nombre de la version.
   */
  private String version;
  /**
   * Coleccion de hijos.
   */
  private Map<String, TreeSegment> children;

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return getVersion();
  }

  /**
   * Crea una nueva version habilitada.
   * 
   * @param version es la version.
   */
  public VersionNonUri(String version) {
    // Insertion-ordered map from a first segment name to the tree rooted at it.
    children = new LinkedHashMap<String, TreeSegment>();
    this.version = version;
    enable();
  }

  @Override
  public void insertSegments(Deque<SegmentDefinition> segments,
      HttpMethod method, EndpointKey endpointKey) throws SegmentException {
    if (segments.isEmpty()) {
      throw new IllegalArgumentException("Segments cannot be empty.");
    }
    // Peeked only, because the selected tree consumes it, either as a new node's own segment or
    // inside processSegments.
    SegmentDefinition childSegment = segments.getFirst();
    if (!children.containsKey(childSegment.getName())) {
      // A null parent makes each first-level tree a root, so depth is counted from it.
      children.put(childSegment.getName(),
          new TreeSegment(segments, method, endpointKey, null));
    } else {
      children.get(childSegment.getName()).processSegments(segments, method,
          endpointKey);
    }

  }

  @Override
  public boolean isEnabled() {
    return enabled;

  }

  @Override
  public void enable() {
    this.enabled = true;
  }

  @Override
  public void disable() {
    this.enabled = false;
  }

  @Override
  public EndpointKey findKey(Deque<SegmentRequest> segments, HttpMethod method)
      throws EndpointNotFoundException, MethodNotAllowedException {
    // A null or empty deque, or an unknown first segment, yields null rather than an exception,
    // unlike the tree lookup below, which throws EndpointNotFoundException or
    // MethodNotAllowedException.
    if (segments == null || segments.isEmpty()) {
      return null;
    }
    SegmentRequest firstSegment = segments.getFirst();
    if (!children.containsKey(firstSegment.getName())) {
      return null;
    }
    return children.get(firstSegment.getName()).findKey(segments, method);
  }

  /**
   * Ignores all of its arguments and always returns null without touching the response.
   */
  @Override
  public EndpointKey findKey(Deque<SegmentRequest> requestSegments,
      HttpMethod method, ResponseExchange response) {
    return null;
  }
}
