/*
 * Registers three rules on a fresh ConfigurationManager before each test, then looks requests up
 * the way the rules route does. Each request is wrapped into a Camel exchange, getKey resolves the
 * endpoint key, and getRules leaves a ResponseExchange in the out message. The tests cover literal
 * against variable segments, version case, matrix parameters and encoded segments, not-found and
 * method-not-allowed errors, and the per-request copy of the rule.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.exception.EndpointNotFoundException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.MethodNotAllowedException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.RequestExchange;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.RequestExchangeWrapper;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.impl.DefaultExchange;
import org.junit.Before;
import org.junit.Test;

/**
 * The rule tree through ConfigurationManager, as the rules route calls it.
 */
public class ConfigurationManagerTest {

	private final ConfigurationManager manager = new ConfigurationManager();
	private EndpointRule variableRule;

	@Before
	public void addRules() throws Exception {
		// Kept so a later test can check that lookups hand out a copy and never this instance.
		variableRule = add("/afiliados/{contra}/{inte}", "GET", "porVariable");
		add("/afiliados/{contra}/titular", "GET", "literal");
		// Without its leading slash this template still parses to the same three segments, because
		// empty tokens are skipped. The PUT therefore lands on the same node as the GET literal
		// rule.
		add("afiliados/{contra}/titular", "PUT", "literalPut");
	}

	/** Built as the mock builders build them (MockHelper). */
	private EndpointRule add(String uriTemplate, String method, String id) throws Exception {
		UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
		updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
		// setVersion stores it upper-cased as V0, which is why both /v0 and /V0 match.
		updateRequest.setVersion("v0");
		EndpointRule endpointRule = new EndpointRule();
		endpointRule.setUriTemplate(uriTemplate);
		endpointRule.setMethod(method);
		updateRequest.setRule(endpointRule);
		EndpointKey key = new EndpointKey(id);
		// Key and rule are linked both ways before registration.
		key.setRule(endpointRule);
		updateRequest.setKey(key);
		manager.addEndpointRule(updateRequest, key);
		return endpointRule;
	}

	private ResponseExchange find(String channel, String uri, String method) throws Exception {
		RequestExchange request = new RequestExchange();
		request.setChannel(channel);
		request.setEncodedUri(uri);
		request.setMethod(method);
		Exchange exchange = new DefaultExchange(new DefaultCamelContext());
		// wrapRequest puts the request wrapper and a response object under the exchange properties
		// read on the next lines.
		new ExchangeHelper().wrapRequest(request, exchange);
		RequestExchangeWrapper wrapper = exchange.getProperty("exchange_request", RequestExchangeWrapper.class);
		EndpointKey key = manager.getKey(wrapper, exchange);
		// getKey runs first because its key selects the rules that getRules places in the
		// response.
		manager.getRules(key, wrapper, exchange.getProperty("exchange_response", ResponseExchange.class), exchange);
		return exchange.getOut().getBody(ResponseExchange.class);
	}

	@Test
	public void literalSegmentWinsOverVariableAndVersionCaseIsIgnored() throws Exception {
		// The literal and the variable template both fit /afiliados/12/titular, and the literal
		// one wins. getUri drops the version segment, and a null or lower-case channel resolves
		// like MOBILE.
		assertEquals("/afiliados/12/titular", find(null, "/v0/afiliados/12/titular", "GET").getRule().getUri());
		assertEquals("/afiliados/{contra}/titular", find("mobile", "/V0/afiliados/12/titular", "GET").getRule().getUriTemplate());
		// Only the variable rule fits a last segment of 01.
		assertEquals("/afiliados/{contra}/{inte}", find(null, "/v0/afiliados/12/01", "GET").getRule().getUriTemplate());
	}

	@Test
	public void matrixParamsAndEncodedSegmentsKeepTheirRuleAndValues() throws Exception {
		// Matrix values stay encoded (1%2F2) while segment names are decoded, so the last
		// segment's name loses its %20 escape but its original string keeps it. The three segments
		// exclude the version.
		ResponseExchange response = find(null, "/v0/afiliados/12;fecha=1%2F2/Juan%20P", "GET");
		assertEquals("/afiliados/{contra}/{inte}", response.getRule().getUriTemplate());
		SegmentRequest[] segments = response.getSegments();
		assertEquals(3, segments.length);
		assertEquals("12", segments[1].getOriginalString());
		assertEquals("1%2F2", segments[1].getMatrixParamValue("fecha"));
		assertEquals("Juan P", segments[2].getName());
		assertEquals("Juan%20P", segments[2].getOriginalString());
	}

	@Test
	public void unknownChannelVersionOrPathIsNotFound() throws Exception {
		// An unknown channel, an unknown version, an unknown literal, one segment too few and one
		// too many all end in the same 404.
		for (String[] request : new String[][] { { "WEB", "/v0/afiliados/1/2" }, { null, "/v1/afiliados/1/2" },
				{ null, "/v0/otros/1/2" }, { null, "/v0/afiliados/1" }, { null, "/v0/afiliados/1/2/3" } }) {
			try {
				find(request[0], request[1], "GET");
				fail("found " + request[1]);
			} catch (EndpointNotFoundException expected) {
				assertEquals(404, expected.getIntStatus());
			}
		}
	}

	@Test
	public void knownPathWithAnotherMethodNamesTheAllowedOnes() throws Exception {
		try {
			find(null, "/v0/afiliados/1/titular", "DELETE");
			fail();
		} catch (MethodNotAllowedException expected) {
			// Both registered methods must be named, accepted in either order because the test
			// does not rely on their order.
			assertTrue(expected.getMessage(), expected.getMessage().matches(".*Allowed methods: (GET, PUT|PUT, GET)\\."));
		}
	}

	@Test
	public void getRulesHandsOutACopyWithTheRequestPath() throws Exception {
		EndpointRule copy = find(null, "/v0/afiliados/7/3", "GET").getRule();
		assertNotSame(variableRule, copy);
		assertEquals("/afiliados/7/3", copy.getUri());
		assertNull(variableRule.getUri());
		// Changing the copy's uri leaves the copy handed to the next lookup untouched.
		copy.setUri(copy.getUri() + "?q=1");
		assertEquals("/afiliados/8/3", find(null, "/v0/afiliados/8/3", "GET").getRule().getUri());
	}
}
