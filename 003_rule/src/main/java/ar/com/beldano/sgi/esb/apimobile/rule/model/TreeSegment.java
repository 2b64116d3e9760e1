/*
 * Stores routes as a tree of path segments, with one node per segment, and resolves request paths
 * against that tree. Insertion and lookup both consume a Deque from its head. Each node removes
 * the first element, checks it against its own SegmentDefinition, and passes the rest to a named
 * literal child or to its single variable child. The node reached when no segments remain holds
 * the endpoint keys, one per HTTP method. buildRuleUri walks the finished tree depth-first to
 * report every route.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.SegmentDefinition;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.exception.EndpointNotFoundException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.MethodNotAllowedException;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentException;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentMismatchException;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.http.HttpMethod;

public class TreeSegment {

  private static final Logger logger = Logger.getLogger(TreeSegment.class);
  private TreeSegment parent;

  private SegmentDefinition segment;
  /**
   * One key per HTTP method for the route ending at this node; empty on nodes that are only part
   * of a longer path.
   */
  private Map<HttpMethod, EndpointKey> endpointKeys;

  /**
   * Literal children keyed by segment name; the LinkedHashMap keeps insertion order, which is the
   * order buildRuleUri visits them.
   */
  private Map<String, TreeSegment> children;
  /**
   * At most one child for a variable segment, tried only when no literal child name matches.
   */
  private TreeSegment variableChild;

  public TreeSegment(SegmentDefinition segment) {
    endpointKeys = new HashMap<>();
    children = new LinkedHashMap<>();

    this.segment = segment;
  }

  public TreeSegment(SegmentDefinition segment, HttpMethod method,
      EndpointKey endpointKey) {
    this(segment);
    addKey(endpointKey, method);
  }

  public TreeSegment(Deque<SegmentDefinition> segments, HttpMethod method,
      EndpointKey endpointKey) throws SegmentException {
    this(segments, method, endpointKey, null);
  }

  private RuleUri addOwnSegment(RuleUri ruleUriActual) {
    return ruleUriActual.attachRuleUriCopy(segment);
  }

  /**
   * The variable child is visited before the literal children, and each child receives the RuleUri
   * returned by attachRuleUriCopy with that child's own segment, so the path grows by one segment
   * per level of recursion.
   */
  public void buildRuleUri(RuleUri ruleUriActual, UriInfo uriInfo) {
    if (!endpointKeys.isEmpty()) {
      EndpointKey endpointKey;

      // Each mapped method produces one addRuleUri call, with the endpoint key and method set on
      // the same ruleUriActual just before the call.
      for (HttpMethod methodName : endpointKeys.keySet()) {
        endpointKey = endpointKeys.get(methodName);
        ruleUriActual.setEndpointKey(endpointKey);
        ruleUriActual.setMethod(methodName.toString());
        uriInfo.addRuleUri(ruleUriActual);
      }
    }
    if (variableChild != null) {
      variableChild.buildRuleUri(variableChild.addOwnSegment(ruleUriActual), uriInfo);
    }
    if (!children.isEmpty()) {
      for (TreeSegment child : children.values()) {
        child.buildRuleUri(child.addOwnSegment(ruleUriActual), uriInfo);
      }
    }
  }

  /**
   * The first definition is only peeked to become this node's segment; processSegments then polls
   * and validates it, so the deque must not be empty. Example: inserting [a, b] with GET builds
   * node a, whose processSegments leaves [b] and creates child b holding the GET key.
   */
  protected TreeSegment(Deque<SegmentDefinition> segments, HttpMethod method,
      EndpointKey endpointKey, TreeSegment parent) throws SegmentException {
    this(segments.getFirst());
    this.parent = parent;
    processSegments(segments, method, endpointKey);
  }

  /**
   * A method already mapped to a different key is logged as an override and replaced; re-adding
   * the same key is silent.
   */
  private void addKey(EndpointKey endpointKey, HttpMethod method) {
    if (endpointKeys.containsKey(method)
        && !endpointKeys.get(method).equals(endpointKey)) {
      logger.warn("TreeSegment OVERRIDE previous Key: " + endpointKeys.get(method));
      logger.warn("TreeSegment OVERRIDE new Key: " + endpointKey);
    }
    endpointKeys.put(method, endpointKey);
  }

  public void processSegments(Deque<SegmentDefinition> segments,
      HttpMethod method, EndpointKey endpointKey) throws SegmentException {
    // Removes this node's own segment; a mismatch throws SegmentMismatchException before any child
    // or key is stored.
    SegmentDefinition treeSegment = segments.pollFirst();
    validateSegment(treeSegment);

    if (segments.isEmpty()) {
      addKey(endpointKey, method);
    } else {
      // Peeked, not removed, because the chosen child polls it itself.
      SegmentDefinition childSegment = segments.getFirst();

      if (childSegment.isVar()) {
        insertVarSegment(segments, method, childSegment, endpointKey);
      } else {
        insertNonVarSegment(segments, method, childSegment, endpointKey);
      }
    }
  }

  private void insertNonVarSegment(Deque<SegmentDefinition> segments,
      HttpMethod method, SegmentDefinition childSegment, EndpointKey endpointKey)
      throws SegmentException {
    if (!children.containsKey(childSegment.getName())) {
      addNewChild(segments, method, childSegment, endpointKey);
    } else {
      mergeWithChild(segments, method, childSegment, endpointKey);
    }
  }

  private void insertVarSegment(Deque<SegmentDefinition> segments,
      HttpMethod method, SegmentDefinition childSegment, EndpointKey endpointKey)
      throws SegmentException {
    if (isNewVarSegment(childSegment)) {
      addNewVarChild(segments, method, childSegment, endpointKey);
    } else {
      variableChild.processSegments(segments, method, endpointKey);
    }
  }

  /**
   * When a variable child already exists, the new definition must match that child's segment or
   * SegmentMismatchException is thrown, so all routes share one variable segment at each level.
   */
  private boolean isNewVarSegment(SegmentDefinition childSegment)
      throws SegmentException {
    if (variableChild == null) {
      return true;
    }
    variableChild.validateSegment(childSegment);
    return false;
  }

  private void validateSegment(SegmentDefinition segment)
      throws SegmentMismatchException {
    if (!getSegment().matches(segment)) {
      throw new SegmentMismatchException();
    }
  }

  private void addNewVarChild(Deque<SegmentDefinition> segments,
      HttpMethod method, SegmentDefinition childSegment, EndpointKey endpointKey)
      throws SegmentException {
    variableChild = new TreeSegment(segments, method, endpointKey, this);
  }

  private void addNewChild(Deque<SegmentDefinition> segments,
      HttpMethod method, SegmentDefinition childSegment, EndpointKey endpointKey)
      throws SegmentException {
    children.put(childSegment.getName(),
        new TreeSegment(segments, method, endpointKey, this));
  }

  private void mergeWithChild(Deque<SegmentDefinition> segments,
      HttpMethod method, SegmentDefinition childSegment, EndpointKey endpointKey)
      throws SegmentException {
    children.get(childSegment.getName()).processSegments(segments, method,
        endpointKey);
  }

  public EndpointKey findKey(Deque<SegmentRequest> segments, HttpMethod method)
      throws EndpointNotFoundException, MethodNotAllowedException {
    // The head is removed even when it does not match.
    if (!extractValidateSegment(segments)) {
      throw new EndpointNotFoundException();
    }

    if (segments.isEmpty()) {
      return getEndpointKey(method);
    }

    SegmentRequest secondSegment = segments.getFirst();
    // Literal names win over the variable child. With a literal child 'me' and a variable child,
    // the request segment 'me' follows only the literal branch, and a later failure there is not
    // retried through the variable child.
    if (!getChildren().containsKey(secondSegment.getName())) {
      return findChildVar(segments, method);
    }
    return getChildren().get(secondSegment.getName()).findKey(segments, method);
  }

  protected boolean extractValidateSegment(Deque<SegmentRequest> segments) {
    SegmentRequest firstSegment = segments.pollFirst();
    if (!getSegment().matches(firstSegment)) {
      return false;
    }
    return true;
  }

  private EndpointKey findChildVar(Deque<SegmentRequest> segments,
      HttpMethod method) throws EndpointNotFoundException,
          MethodNotAllowedException {

    // Without a variable child, a name with no literal match means the path is unknown.
    if (variableChild == null) {
      throw new EndpointNotFoundException();
    }
    return variableChild.findKey(segments, method);
  }

  public TreeSegment getParent() {
    return parent;
  }

  public boolean isRoot() {
    return parent == null;
  }

  public boolean hasChildren() {
    return !children.isEmpty();
  }

  /**
   * Counts parent links up to the root, which has depth 0.
   */
  public int depth() {
    if (isRoot()) {
      return 0;
    }
    return 1 + parent.depth();
  }

  /**
   * Two nodes are equal when their segments are equal; keys, children and parent are not compared.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof TreeSegment) {
      TreeSegment o = (TreeSegment) obj;
      return o.getSegment().equals(getSegment());
    }
    return false;
  }

  public SegmentDefinition getSegment() {
    return segment;
  }

  /**
   * A node with no keys is only an intermediate path, so it reports not found. A node that has
   * keys but not this method throws MethodNotAllowedException, which carries the live key set of
   * allowed methods.
   */
  public EndpointKey getEndpointKey(HttpMethod method)
      throws EndpointNotFoundException, MethodNotAllowedException {
    if (endpointKeys.isEmpty()) {
      throw new EndpointNotFoundException();
    }
    if (!endpointKeys.containsKey(method)) {
      Set<HttpMethod> keySet = endpointKeys.keySet();
      throw new MethodNotAllowedException(method, keySet);
    }
    return endpointKeys.get(method);

  }

  /**
   * Returns the live map, not a copy, so changes to it affect insertion and lookup.
   */
  public Map<String, TreeSegment> getChildren() {
    return children;
  }

  public void setSegment(SegmentDefinition segment) {
    this.segment = segment;
  }
}
