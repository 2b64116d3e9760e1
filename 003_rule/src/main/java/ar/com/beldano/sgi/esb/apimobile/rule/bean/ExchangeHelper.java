/*
 * Camel bean methods that move data between the message body, headers and named exchange
 * properties so that later route steps can read it. A rule-update run shares a state map under
 * current_state_rules. initStateRules must run first. saveConfigurationList stores the rows, and
 * saveCurrentRow selects one row per loop pass. addRulesUpdated and handleRuleUpdateException add
 * one entry per rule to the map's success or error list, and getRuleUpdateEnd counts those lists.
 * Other methods report tracker status, unpack CXF parameters into maps, build database input maps
 * and turn a caught exception into a JAX-RS Response.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.bean;

import ar.com.sm.sdk.Tracker;
import ar.com.sm.sdk.status.Status;
import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorResponse;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ApiSmgException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.RequestExchange;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;
import ar.com.beldano.sgi.esb.apimobile.rule.mock.MockHelper;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.RequestExchangeWrapper;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.core.Response;

import org.apache.camel.Body;
import org.apache.camel.Exchange;
import org.apache.camel.ExchangeProperty;
import org.apache.cxf.message.MessageContentsList;
import org.apache.log4j.Logger;

public final class ExchangeHelper {

	private final static Logger logger = Logger.getLogger(ExchangeHelper.class);

	/**
	 * Tracker for the receiver code, built once per bean instance; getStatus runs its self-test on
	 * each monitoring request.
	 */
	private Tracker bsLogger = Tracker.getInstance(TrackProperty.RECEIVER_CODE);

	/**
	 * The incoming body is ignored: an empty RequestExchange is stored under exchange_request, the
	 * same key wrapRequest writes, so whichever of the two runs last sets the value.
	 */
	public void wrapParameters(@Body Object parameters, Exchange exchange) {
		RequestExchange request = new RequestExchange();
		exchange.setProperty("exchange_request", request);
	}

	public void wrapRequest(@Body RequestExchange request, Exchange exchange) {
		RequestExchangeWrapper wrappedRequest = new RequestExchangeWrapper(request);
		exchange.setProperty("exchange_request", wrappedRequest);
	}

	/**
	 * A null or zero-length payload throws the JAX-RS BadRequestException; a payload of only
	 * spaces passes this check.
	 */
	public void checkBodyPayload(@Body String payload, Exchange exchange) {
		if (payload == null || payload.isEmpty()) {
			throw new BadRequestException();
		}
	}

	/**
	 * The key is changed in place to carry the rule from the endpoint_conf property, then stored
	 * as endpoint_key for later steps.
	 */
	public void insertKey(@Body EndpointKey key, @ExchangeProperty("endpoint_conf") EndpointRule rule, Exchange exchange) {
		key.setRule(rule);
		exchange.setProperty("endpoint_key", key);
	}

	/**
	 * The mock list is stored as a property and each entry is logged as JSON; if serialization
	 * fails, a warning is logged and the entry is still logged with an empty JSON string.
	 */
	public void mockAddAllMocks(@Body Object body, Exchange exchange) {
		List<UpdateRequestWrapper> mocks = MockHelper.mocks();
		exchange.setProperty("UpdateRequestWrapperList", mocks);
		ObjectMapper mapper = new ObjectMapper();
		for (UpdateRequestWrapper updateRequestWrapper : mocks) {
			String json = "";
			try {
				json = mapper.writeValueAsString(updateRequestWrapper);
			} catch (JsonProcessingException e) {
				logger.warn(e);
			}
			logger.info("<html><font color='blue'>" + updateRequestWrapper.getKey().getId() + "</font></html>: " + json);
		}
	}

	public void mockSetProperties(@Body UpdateRequestWrapper updateRequest, Exchange exchange) {
		exchange.setProperty("endpoint_key", updateRequest.getKey());
		exchange.setProperty("update_request", updateRequest);
	}

	/**
	 * A null body gives the out message a body of "{}"; otherwise the wrapper's key is given the
	 * wrapper's own rule, and the body is left as it is.
	 */
	public void completeUpdateRequestWrapper(Exchange exchange) {
		UpdateRequestWrapper updateRequestWrapper = (UpdateRequestWrapper) exchange.getIn().getBody();
		if (updateRequestWrapper != null) {
			updateRequestWrapper.getKey().setRule(updateRequestWrapper.getRule());
		} else {
			exchange.getOut().setBody("{}");
		}
	}

	/**
	 * Only the segment header value "monitoring", in any letter case, runs the tracker test. Any
	 * Throwable from the test is recorded as class name and message, so a status map is always
	 * returned. Any other segment, including a missing header (null), gives segment plus handler
	 * "not-found".
	 */
	public void getStatus(Exchange ex) {
		Map<String, String> status = new HashMap<String, String>();

		String segment = ex.getIn().getHeader("segment", String.class);

		if ("monitoring".equalsIgnoreCase(segment)) {
			try {
				Status st = bsLogger.test();

				status.put("monitoring-cfg-host", st.getCfg().getHost());
				status.put("monitoring-cfg-mode", st.getCfg().getMode());
				status.put("monitoring-cfg-env", st.getCfg().getEnvSfx());
				status.put("monitoring-cfg-types", st.getCfg().getTypes());
				status.put("monitoring-bypass-tracks", String.valueOf(st.getByPassedTracks()));
				status.put("monitoring-last-fail", st.getLastFail());
				status.put("monitoring-next-try", String.valueOf(st.getNextTry()));
				status.put("monitoring-test-app", String.valueOf(st.getTest().getApp()));
				status.put("monitoring-test-comment", String.valueOf(st.getTest().getComment()));
				status.put("monitoring-test-ctype", String.valueOf(st.getTest().getCtype()));
				status.put("monitoring-test-level", String.valueOf(st.getTest().getLevel()));
				status.put("monitoring-test-msg", String.valueOf(st.getTest().getMsg()));
				status.put("monitoring-test-response", String.valueOf(st.getTest().getResponse()));
				status.put("monitoring-test-rid", String.valueOf(st.getTest().getRid()));
			} catch (Throwable e) {
				status.put("monitoring-e-class", e.getClass().getSimpleName());
				status.put("monitoring-e-message", e.getMessage());
				logger.error(e);
			}

			// segment is written after the try block, so it is present whether the test succeeded
			// or failed.
			status.put("segment", segment);
		} else {
			status.put("segment", segment);
			status.put("handler", "not-found");
		}

		ex.getOut().setBody(status);
	}

	/**
	 * CXF passes service parameters by position: 0 is the channel, 1 is the endpoint and 2 is an
	 * optional Integer version. For example, ["app","login"] gives version null, and
	 * ["app","login",3] gives version 3.
	 */
	public void getERServiceBody(Exchange exchange) {
		@SuppressWarnings("unchecked")
		MessageContentsList cxfMessage = exchange.getIn().getBody(MessageContentsList.class);
		Map<String, Object> camelBody = new HashMap<String, Object>();

		camelBody.put("channel", (String) cxfMessage.get(0));
		camelBody.put("endpoint", (String) cxfMessage.get(1));

		if (2 < cxfMessage.size()) { // Si se envió la versión
			camelBody.put("version", ((Integer) cxfMessage.get(2)).intValue());
		} else {
			camelBody.put("version", null);
		}
		// Reemplaza el body del IN con los parámetros del servicio
		exchange.getIn().setBody(camelBody);
	}

	/**
	 * Builds the row to insert. ruleName joins the key id and version with two underscores, so id
	 * "login" and version 2 give "login__2"; a null key gives a null ruleName. configJson is taken
	 * from the stringBody property set by an earlier step.
	 */
	public void prepareCreateData(@Body UpdateRequestWrapper body, Exchange exchange) {
		Map<String, Object> camelBody = new HashMap<String, Object>();
		EndpointRule rule = body.getRule();
		EndpointKey key = body.getKey();
		camelBody.put("channelTypeName", body.getChannelType().toString());
		camelBody.put("channelDesc", body.getChannel());
		camelBody.put("ruleMethod", rule.getMethod());
		camelBody.put("ruleUri", rule.getUriTemplate());
		camelBody.put("ruleName", key == null ? null : key.getId() + "__" + body.getVersion());
		camelBody.put("configJson", exchange.getProperty("stringBody"));
		// Genera el OUT del exchange con el objeto a insertar en la BD
		exchange.getOut().setBody(camelBody);
	}

	/**
	 * addRulesUpdated adds to the success list inside current_state_rules, not to this
	 * rulesUpdated list.
	 */
	public void initRulesUpdated(Exchange exchange) {
		exchange.setProperty("rulesUpdated", new ArrayList<Map<String, Object>>());
	}

	@SuppressWarnings("unchecked")
	public void addRulesUpdated(Exchange exchange) {
		// Needs initStateRules and saveCurrentRow to have run first; a success entry has an empty
		// message and uses the row's endpointId as its revision.
		Map<String, Object> rulesState = this.getStateRules(exchange);
		((List<Map<String, Object>>) rulesState.get("success")).add(createRuleState(getCurrentRuleId(exchange), "", exchange));
	}

	public void saveCurrentStringKey(Exchange exchange) {
		String key = this.getCurrentRuleKey(exchange);
		exchange.setProperty("current_str_key", key);
	}

	public String getCurrentStringKey(Exchange exchange) {
		return exchange.getProperty("current_str_key", String.class);
	}

	@SuppressWarnings("unchecked")
	public void saveConfigurationList(@Body List<Map<String, Object>> body, Exchange exchange) {
		exchange.setProperty("configuration_list", body);
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getConfigurationList(Exchange exchange) {
		return (List<Map<String, Object>>) exchange.getProperty("configuration_list");
	}

	/**
	 * Must run inside a Camel loop: the loop index picks the row from configuration_list, so pass
	 * 2 stores the third row as current_row.
	 */
	@SuppressWarnings("unchecked")
	public void saveCurrentRow(Exchange exchange) {
		List<Map<String, Object>> list = this.getConfigurationList(exchange);
		Map<String, Object> conf = list.get(exchange.getProperty(Exchange.LOOP_INDEX, Integer.class));
		exchange.setProperty("current_row", conf);
	}

	/**
	 * Reads endpointName from the row that saveCurrentRow selected; createRuleState,
	 * saveCurrentStringKey and the state entries all rely on this.
	 */
	public String getCurrentRuleKey(Exchange exchange) {
		Map<String, Object> currentRule = getCurrentRow(exchange);
		return (String) currentRule.get("endpointName");
	}

	public String getConfigJson(Exchange exchange) {
		return (String) getCurrentRow(exchange).get("config_json");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCurrentRow(Exchange exchange) {
		return exchange.getProperty("current_row", Map.class);
	}

	/**
	 * The row must hold endpointId as an Integer, or the cast fails.
	 */
	public Integer getCurrentRuleId(Exchange exchange) {
		Map<String, Object> currentRule = getCurrentRow(exchange);
		return (Integer) currentRule.get("endpointId");
	}

	public Integer getCurrentRevision(Exchange exchange) {
		return exchange.getProperty("current_revision", Integer.class);
	}

	public void setCurrentRevision(Integer revision, Exchange exchange) {
		exchange.setProperty("current_revision", revision);
	}

	/**
	 * Stores the current row's endpointId under the current_revision exchange property and logs
	 * it.
	 */
	public void updateCurrentRevision(Exchange exchange) {
		Integer id = this.getCurrentRuleId(exchange);
		this.setCurrentRevision(id, exchange);
		logger.info("#### REVISION SALVADA CORRECTAMENTE: " + id + " ####");
	}

	/**
	 * Writes to the state map, not to the current_revision exchange property; the body must be an
	 * Integer.
	 */
	@SuppressWarnings("unchecked")
	public void setFirstRuleStateRevision(Exchange exchange) {
		Integer id = (Integer) exchange.getIn().getBody();
		Map<String, Object> rulesState = this.getStateRules(exchange);
		rulesState.put("current_revision", id);
	}

	/**
	 * Stored as final_revision, which getRuleUpdateEnd reports as finalRevision.
	 */
	@SuppressWarnings("unchecked")
	public void setLastRuleStateRevision(@Body Integer nodeRevision, Exchange exchange) {
		Map<String, Object> rulesState = this.getStateRules(exchange);
		rulesState.put("final_revision", nodeRevision);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getStateRules(Exchange exchange) {
		return exchange.getProperty("current_state_rules", Map.class);
	}

	/**
	 * Creates fresh empty error and success lists, so calling it again drops any results already
	 * recorded for the run.
	 */
	public void initStateRules(Exchange exchange) {
		Map<String, Object> rulesState = new HashMap<String, Object>();
		rulesState.put("error", new ArrayList<Map<String, Object>>());
		rulesState.put("success", new ArrayList<Map<String, Object>>());
		exchange.setProperty("current_state_rules", rulesState);
	}

	@SuppressWarnings("unchecked")
	public  Map<String, Object> handleRuleUpdateException(Exception exception, Exchange exchange) {
		Map<String, Object> rulesState = getStateRules(exchange);
		Map<String, Object> errorUpdate = this.createRuleState(getCurrentRuleId(exchange), exception.getLocalizedMessage(), exchange);
		((List<Map<String, Object>>) rulesState.get("error")).add(errorUpdate);

		Map<String, Object> ruleErrorToBd = new HashMap<String, Object>();
		ruleErrorToBd.put("ruleUpdateId", getRuleUpdateId(exchange));
		ruleErrorToBd.put("error", errorUpdate);
		return ruleErrorToBd;
	}

	private BigInteger getRuleUpdateId(Exchange exchange) {
		return (BigInteger) exchange.getProperty("rule_update_id");
	}

	public void setRuleUpdateId(@Body BigInteger id, Exchange exchange) {
		exchange.setProperty("rule_update_id", id);
	}

	/**
	 * Builds one per-rule result entry. Callers pass the current row's endpointId as the revision,
	 * and endpointName comes from the current row, so a row must already be selected.
	 */
	public Map<String, Object> createRuleState(Integer revision, String message, Exchange exchange) {
		Map<String, Object> newRuleState = new HashMap<String, Object>();
		newRuleState.put("revision", revision);
		newRuleState.put("message", message);
		newRuleState.put("endpointName", this.getCurrentRuleKey(exchange));

		return newRuleState;
	}

	/**
	 * Builds the run-start record. totalRules is the size of rules_to_update, so setRulesToUpdate
	 * must run first; isBatch is false when the flag was never set.
	 */
	public Map<String, Object> getRuleUpdateStart(@Body Integer currentRevision, Exchange exchange) {
		Map<String, Object> ruleUpdateStart = new HashMap<String, Object>();

		Boolean isBatch = this.getRuleUpdateIsBatch(exchange);
		Integer idNode = getNodeId(exchange);
		Integer totalRules = getRulesToUpdate(exchange).size();

		ruleUpdateStart.put("isBatch", isBatch);
		ruleUpdateStart.put("currentRevision", currentRevision);
		ruleUpdateStart.put("totalRules", totalRules);
		ruleUpdateStart.put("idNode", idNode);

		return ruleUpdateStart;
	}

	public List<?> getRulesToUpdate(Exchange exchange) {
		return (List<?>) exchange.getProperty("rules_to_update");
	}

	public void setRulesToUpdate(@Body List<?> rules, Exchange exchange) {
		exchange.setProperty("rules_to_update", rules);
	}

	private Integer getNodeId(Exchange exchange) {
		return (Integer) exchange.getProperty("node_id");
	}

	/**
	 * A missing flag is treated as false, so the start record never holds a null isBatch.
	 */
	private Boolean getRuleUpdateIsBatch(Exchange exchange) {
		Boolean isBatch = (Boolean) exchange.getProperty("rule_update_is_batch");
		isBatch = (isBatch == null) ? false : isBatch;
		return isBatch;
	}

	public void setRuleUpdateIsBatch(Boolean value, Exchange exchange) {
		exchange.setProperty("rule_update_is_batch", value);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getRuleUpdateEnd(Exchange exchange) {
		Map<String, Object> ruleUpdateEnd = new HashMap<String, Object>();
		Map<String, Object> stateRules = getStateRules(exchange);

		ruleUpdateEnd.put("ruleUpdateId", getRuleUpdateId(exchange));
		ruleUpdateEnd.put("successRules", ((List<Map<String, Object>>) stateRules.get("success")).size());
		ruleUpdateEnd.put("finalRevision", stateRules.get("final_revision"));
		ruleUpdateEnd.put("errorRules", ((List<Map<String, Object>>) stateRules.get("error")).size());

		return ruleUpdateEnd;
	}

	public void setNodeId(@Body Integer id, Exchange exchange) {
		exchange.setProperty("node_id", id);
	}

	public void setUpdateLogLevel(Integer logLevel, Exchange exchange) {
		exchange.setProperty("update_log_level", logLevel);
	}

	private Integer getUpdateLogLevel(Exchange exchange) {
		return exchange.getProperty("update_log_level", Integer.class);
	}

	/**
	 * Needs update_log_level to be set. Level 0 disables logging, and level 2 enables it. Level 1
	 * logs only when rules_to_update is non-empty, so 3 pending rules give true and 0 give false.
	 * Any other level keeps the default of true.
	 */
	public boolean haveToLog(Exchange exchange) {

		boolean haveToLog = true;

		switch (this.getUpdateLogLevel(exchange)) {
		case 0: {
			haveToLog = false;
			break;
		}
		case 1: {
			haveToLog = (this.getRulesToUpdate(exchange).size() > 0);
			break;
		}
		case 2: {
			haveToLog = true;
			break;
		}

		}

		return haveToLog;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> prepareBodyToGetUpdateLogsFromDB(Exchange exchange) {
		List<Object> parameters = (List<Object>) exchange.getIn().getBody();
		Integer idNode = (Integer) parameters.get(0);
		Date fromDate = (Date) parameters.get(1);
		Date toDate = (Date) parameters.get(2);
		Boolean onlyBatch = (Boolean) parameters.get(3);
		Boolean totalRulesEmpty = (Boolean) parameters.get(4);
		Map<String, Object> bodyToSp = new HashMap<String, Object>();
		bodyToSp.put("idNode", idNode);
		bodyToSp.put("fromDate", fromDate);
		bodyToSp.put("toDate", toDate);
		bodyToSp.put("onlyBatch", onlyBatch);
		bodyToSp.put("totalRulesEmpty", totalRulesEmpty);
		return bodyToSp;
	}

	@SuppressWarnings("unchecked")
	public BigInteger getUpdateLogIdFromUrl(Exchange exchange) {
		return (BigInteger) ((List<Object>) exchange.getIn().getBody()).get(0);
	}

	/**
	 * Always throws the model's own BadRequestException, not the JAX-RS class of the same name
	 * used by checkBodyPayload.
	 */
	public void throwCreateRuleException() throws ar.com.beldano.sgi.esb.apimobile.model.exception.BadRequestException {
		throw new ar.com.beldano.sgi.esb.apimobile.model.exception.BadRequestException("Error al intentar parsear la regla.");
	}

	/**
	 * An ApiSmgException keeps its own status and message. Any other exception, or none at all,
	 * becomes a 500 response whose detail is the cause's toString(), or an empty string when no
	 * cause was caught.
	 */
	public Response handleException(Exchange exchange) {
		Exception cause = exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class);
		if (cause instanceof ApiSmgException)
			return this.buildApiExResponse(((ApiSmgException) cause));
		final ErrorResponse responseObject = new ErrorResponse(
				Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(),
				"Error inesperado en el flujo de ejecuci\u00f3n",
				cause != null ? cause.toString() : "");
		Response.ResponseBuilder response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(responseObject);
		return response.build();
	}

	/**
	 * The HTTP status and the error body's code both come from the exception's status.
	 */
	private Response buildApiExResponse(ApiSmgException propEx) {
		final ErrorResponse responseObject = new ErrorResponse(propEx.getStatus().getStatusCode(),
				propEx.getMessage(),
				propEx.toString());
		Response.ResponseBuilder response = Response.status(propEx.getStatus()).entity(responseObject);
		return response.build();
	}

}
