package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentDefinition;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.exception.EndpointNotFoundException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.MethodNotAllowedException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentException;

import java.util.Deque;

import org.springframework.http.HttpMethod;

/**
 * La clase {@link VersionSegment} es un {@link TreeSegment} que a su vez
 * implementa la interface {@link Version}. Esta clase se utiliza para versionar
 * en canales basados en URI.
 */
public class VersionSegment extends TreeSegment implements Version {
  /**
   * Indica la habilitacion de la rama.
   */
  private boolean enabled;

  /**
   * Crea un VersionSegment a partir de una version.
   * 
   * @param version es la version.
   */
  public VersionSegment(String version) {
    // The enabled flag is not set here, so a new instance starts disabled.
    super(new SegmentDefinition(version));
  }

  @Override
  public void insertSegments(Deque<SegmentDefinition> segments,
      HttpMethod method, EndpointKey endpointKey) throws SegmentException {
    if (segments.isEmpty()) {
      throw new IllegalArgumentException("Segments cannot be empty.");
    }
    // The version segment is pushed back on the front because processSegments first consumes and
    // validates this node's own segment. The caller's deque is modified.
    segments.addFirst(getSegment());

    processSegments(segments, method, endpointKey);
  }

  /**
   * Quita y valida el segmento de version, guarda los segmentos restantes en
   * la respuesta y busca la clave entre los hijos.
   */
  @Override
  public EndpointKey findKey(Deque<SegmentRequest> requestSegments,
      HttpMethod method, ResponseExchange response)
      throws EndpointNotFoundException, MethodNotAllowedException {
    // Drops and validates the version segment before the remaining segments are copied into the
    // response.
    if (!extractValidateSegment(requestSegments)) {
      throw new EndpointNotFoundException();
    }

    // The array is sized to the remaining segments. For a request of version, a and b, it holds a
    // and b.
    SegmentRequest[] segmentsArray =
        new SegmentRequest[requestSegments.size()];

    requestSegments.toArray(segmentsArray);
    response.setSegments(segmentsArray);

    return findKey(requestSegments, method);
  }

  @Override
  public EndpointKey findKey(Deque<SegmentRequest> segments, HttpMethod method)
      throws EndpointNotFoundException, MethodNotAllowedException {

    // Unlike TreeSegment, a bare version path has no endpoint, and there is no fallback to a
    // variable child.
    if (segments.isEmpty()) {
      throw new EndpointNotFoundException();
    }

    SegmentRequest secondSegment = segments.getFirst();
    if (!getChildren().containsKey(secondSegment.getName())) {
      throw new EndpointNotFoundException();
    }
    return getChildren().get(secondSegment.getName()).findKey(segments, method);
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
  public String getVersion() {
    return this.getSegment().getName();
  }

  @Override
  public void buildRuleUri(RuleUri ruleUriActual, UriInfo uriInfo) {
    // The version is set once on the shared RuleUri before the subtree is walked.
    ruleUriActual.setVersion(this.getSegment().toString());
    super.buildRuleUri(ruleUriActual, uriInfo);
  }
}
