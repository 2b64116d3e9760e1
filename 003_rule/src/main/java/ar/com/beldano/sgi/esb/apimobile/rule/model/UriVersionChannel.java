/*
 * Routes requests whose version is the first path segment, keeping one VersionSegment tree per
 * version string in a map. addVersion creates a new entry or re-enables an existing one. findKey
 * reads the first request segment, uppercases it to select the version, and lets that version
 * consume the segment and resolve the rest of the path.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.exception.EndpointNotFoundException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.MethodNotAllowedException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.BadRequestException;

import org.springframework.http.HttpMethod;

/**
 * UriVersionChannel es el canal basado en URI. Posee un atributo mapa con cada
 * {@link VersionSegment}.
 * <p>
 * La URI se compone inicialmente del SegmentDefinition de tipo Version que la
 * integra.
 */
public class UriVersionChannel extends Channel {
  /**
   * Coleccion de versiones.
   */
  Map<String, VersionSegment> versions;

  /**
   * Returns a new list, so callers can change it without affecting the map.
   */
  public List<VersionSegment> getAllVersionSegments() {
    return new ArrayList<>(versions.values());
  }

  /**
   * Constructor.
   * 
   * @param version la version inicial.
   */
  public UriVersionChannel(String version) {
    super(version);
  }

  @Override
  protected void initVersions() {
    versions = new HashMap<String, VersionSegment>();
  }

  @Override
  public void addVersion(String upperVersion) {
    // Re-adding an existing version only enables it rather than replacing it, so its routes are
    // kept.
    if (!versions.containsKey(upperVersion)) {
      versions.put(upperVersion, new VersionSegment(upperVersion));
    } else {
      versions.get(upperVersion).enable();
    }
  }

  @Override
  public ChannelType getType() {
    return ChannelType.VERSION_SEGMENT;
  }

  @Override
  public EndpointKey findKey(Deque<SegmentRequest> requestSegments,
      HttpMethod method, ResponseExchange response)
      throws EndpointNotFoundException, MethodNotAllowedException {

    // Only peeked, because VersionSegment.findKey removes and validates it; Deque.getFirst throws
    // NoSuchElementException on an empty deque.
    SegmentRequest firstSegment = requestSegments.getFirst();

    if (firstSegment == null || firstSegment.getName() == null
        || firstSegment.getName().isEmpty()) {
      throw new BadRequestException();
    }
    // Example: the request segment 'v1' looks up the key 'V1', so only versions added in uppercase
    // are found; an unknown version returns null instead of throwing.
    Version version = versions.get(firstSegment.getName().toUpperCase());
    if (version == null) {
      return null;
    }
    return version.findKey(requestSegments, method, response);
  }

  @Override
  public Version getVersion(String strUpperVersion) {
    return versions.get(strUpperVersion);
  }

}
