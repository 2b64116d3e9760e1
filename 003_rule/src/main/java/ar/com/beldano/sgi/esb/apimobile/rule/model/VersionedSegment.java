package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentDefinition;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentException;

import java.util.Deque;

import org.springframework.http.HttpMethod;

/**
 * La clase VersionedSegment es un TreeSegment cuyo segmento raiz es la
 * version.
 * <p>
 * El constructor asume que el segmento de version ingresado es valido y
 * construye el TreeSegment con dicho segmento como valor inicial.
 */
public class VersionedSegment extends TreeSegment {

  /**
   * Crea un VersionedSegment a partir de una version.
   * 
   * @param version es la version.
   */
  public VersionedSegment(String version) throws SegmentException {
    // The version segment is the tree root, and callers must not include it in the segments they
    // insert.
    super(new SegmentDefinition(version));
  }

  /**
   * Ingresa los segmentos en el Arbol.
   */
  public void insertSegments(Deque<SegmentDefinition> segments,
      HttpMethod method, EndpointKey endpointKey) throws SegmentException {
    if (segments.isEmpty()) {
      throw new IllegalArgumentException("Segments cannot be empty.");
    }
    // The root segment is prepended so that processSegments can consume and validate it like any
    // other node.
    segments.addFirst(getSegment());

    processSegments(segments, method, endpointKey);
  }
}
