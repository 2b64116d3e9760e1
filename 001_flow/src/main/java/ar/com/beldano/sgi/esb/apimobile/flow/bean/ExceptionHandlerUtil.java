/*
 * Turns status codes and caught exceptions on a Camel Exchange into thrown exceptions or JSON
 * JAX-RS error responses. The status checks read a code from an exchange header and throw on
 * failure. The ApiSmgException path records the exception on the exchange through ExchangeUtil
 * before throwing it. handleException later reads that recorded exception ahead of the caught
 * cause to build the response. Errors go both to a static log4j logger and to a per-instance
 * Tracker.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.sm.sdk.Tracker;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorResponse;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ApiSmgException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ClientErrorException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ConstraintException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ServerErrorException;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.naming.ServiceUnavailableException;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotAllowedException;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.NotSupportedException;
import javax.ws.rs.RedirectionException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.camel.CamelExchangeException;
import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class ExceptionHandlerUtil {

	private static final Logger	logger	= Logger.getLogger(ExceptionHandlerUtil.class);
	/**
	 * Obtained once in the constructor under COMPOSER_CODE, then shared by throwsWithStatus and
	 * both exception handlers.
	 */
	private Tracker				bsLogger;
	
	public ExceptionHandlerUtil() {
		this.bsLogger = Tracker.getInstance(TrackProperty.COMPOSER_CODE);
	}

	/**
	 * Copies the in body and headers onto the out message so they carry forward unchanged; none of
	 * the declared exceptions is thrown here.
	 */
	public void handleStatus(Exchange exchange) throws ServiceUnavailableException, TimeoutException, URISyntaxException {
		exchange.getOut().setBody(exchange.getIn().getBody());
		exchange.getOut().setHeaders(exchange.getIn().getHeaders());
	}

	public void handleStatusWebService(Exchange exchange) throws ApiSmgException {
		int status = getStatusWebService(exchange);
		// The status comes from the HTTP_RESPONSE_CODE header, and the current body becomes the
		// exception message.
		throwStatus(exchange, status, ExchangeUtil.getCurrentBody(exchange));
	}

	/**
	 * Stores the status in "status_code" for getStatus and rebuilds the out headers before
	 * deciding whether to throw. For example, 404 throws ClientErrorException and 502 throws
	 * ServerErrorException, each carrying the message text.
	 */
	public static void throwStatus(Exchange exchange, int status, Object message) throws ApiSmgException {
		exchange.setProperty("status_code", status);
		// Requires the "current_execution" property to hold an Execution with a header template.
		setOutHeaders(exchange);
		String strMessage = message == null ? "" : message.toString();
		// Any status outside 2xx, 4xx and 5xx, including 0 and 3xx, returns normally without
		// throwing.
		if (200 <= status && status < 300)
			return;
		if (400 <= status && status < 500) {
			throwClientException(exchange, strMessage, status);
		} else if (500 <= status && status < 600) {
			ServerErrorException serverErrorException = new ServerErrorException(strMessage, status);
			// Recorded before throwing so handleException can still find it when the thrown
			// exception reaches it wrapped or replaced.
			ExchangeUtil.setApiSmgException(exchange, serverErrorException);
			throw serverErrorException;

		}

	}

	/**
	 * Always throws, recording the exception on the exchange first for the same reason as the
	 * server case.
	 */
	public static void throwClientException(Exchange exchange, String message, int status) throws ApiSmgException {
		ClientErrorException clientErrorException = new ClientErrorException(message, status);
		ExchangeUtil.setApiSmgException(exchange, clientErrorException);
		throw clientErrorException;
	}

	/**
	 * Reads the code from the "composer_status_code" header rather than the HTTP response code.
	 */
	public void handleStatusComposer(Exchange exchange) throws ServiceUnavailableException, TimeoutException, URISyntaxException {
		int status = getStatusComposer(exchange);
		throwsWithStatus(exchange, status);
	}

	/**
	 * Replaces the whole out header set with a copy of the template, so headers already on out are
	 * dropped.
	 */
	private static void setOutHeaders (Exchange exchange) {
		Execution execution = exchange.getProperty("current_execution", Execution.class);
		Map<String, String> headerTemplate = execution.getHeaderTemplate();
		Map<String, Object> newHeaders = buildHeadersForExchange(headerTemplate);
		exchange.getOut().setHeaders(newHeaders); 
	}
	
	/**
	 * Only exactly 200 passes, so other 2xx codes reach the default branch. For example, 201 is
	 * logged as "Status code 201" and then throws WebApplicationException, while 302 throws
	 * RedirectionException with an empty URI.
	 */
	private void throwsWithStatus(Exchange ex, int status) throws ServiceUnavailableException, TimeoutException, URISyntaxException {
		if (status == 200)
			return;
		this.bsLogger.error(TrackProperty.getRid(ex), TrackProperty.COMPOSER_ANCILLARY, "Status code " +status);
		if (status < 400 && status >= 300)
			throw new RedirectionException(status, new URI(""));
		switch (status) {
			case 503:
				throw new javax.ws.rs.ServiceUnavailableException();
			case 400:
				throw new BadRequestException();
			case 401:
			case 511:
				// The cast selects the challenge-taking constructor; both 401 and 511 end here.
				throw new NotAuthorizedException((Object) null);
			case 403:
				throw new ForbiddenException();
			case 404:
				throw new NotFoundException();
			case 405:
				throw new NotAllowedException((String) null);
			case 408:
				// A 408 maps to java.util.concurrent.TimeoutException, not to a JAX-RS exception.
				throw new TimeoutException();
			case 505:
				throw new NotSupportedException();
			case 500:
				throw new InternalServerErrorException();
			default:
				throw new WebApplicationException();
		}
	}

	public int getStatusWebService(Exchange exchange) {
		return ExchangeUtil.getIntHeader(exchange, Exchange.HTTP_RESPONSE_CODE);

	}

	public int getStatusComposer(Exchange exchange) {
		return ExchangeUtil.getIntHeader(exchange, "composer_status_code");

	}

	/**
	 * The property must already be set by throwStatus, since a missing value cannot unbox to int.
	 */
	public int getStatus(Exchange exchange) {
		return exchange.getProperty("status_code", Integer.class);
	}

	/**
	 * Builds a shallow copy whose value type is widened to Object, matching what
	 * Message.setHeaders accepts.
	 */
	public static Map<String, Object> buildHeadersForExchange(Map<String, String> headerTemplate) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, String> entry : headerTemplate.entrySet()) {
			map.put(entry.getKey(), entry.getValue());
		}
		return map;
	}


	/**
	 * Never returns normally. The message comes from the caught exception, or is generic text plus
	 * the current URI when there is none.
	 */
	public Response handleExecutionException(Exchange exchange) throws ApiSmgException{
		Exception cause = exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class);
		logger.error(TrackProperty.getRid(exchange) + ": INVOKER: Se atrapo excepcion :: " + cause);
		String message = cause != null ? cause.getMessage()
				: "Hubo un error al ejecutar el servicio" + ExchangeUtil.getCurrentUri(exchange);
		this.bsLogger.error(TrackProperty.getRid(exchange), ExchangeUtil.getCurrentBackend(exchange), message);
		throw new ServerErrorException(message, cause);
	}
	
	public Response handleException(Exchange exchange){
		Exception cause = exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class);
		logger.error(TrackProperty.getRid(exchange) + ": Se atrapo excepcion :: " + cause);
		this.bsLogger.error(TrackProperty.getRid(exchange), ExchangeUtil.getCurrentBackend(exchange), "error " + (cause != null ? cause.getMessage() : ""));
		ErrorResponse responseObject = null;
		ApiSmgException propEx = ExchangeUtil.getApiSmgException(exchange);
		// Precedence: the recorded ApiSmgException, then a wrapped ApiSmgException,
		// WebApplicationException, ConstraintException, a direct ApiSmgException, and finally a
		// generic error.
		if(propEx != null)
		{
			return buildApiExResponse(propEx);
		}else if(cause instanceof CamelExchangeException){
			CamelExchangeException ex = (CamelExchangeException)cause;
			// A CamelExchangeException wrapping anything else falls through to the generic
			// response below.
			if(ex.getCause() instanceof ApiSmgException){
				return buildApiExResponse((ApiSmgException)ex.getCause());
			}
		}else if(cause instanceof WebApplicationException){
			WebApplicationException ex = (WebApplicationException)cause;
			// Returns the exception's own Response unchanged, with no JSON ErrorResponse body.
			return ex.getResponse();
		}
		else if(cause instanceof ConstraintException){
			responseObject = new ErrorResponse(((ConstraintException)cause).getStatus().getStatusCode(), cause.getMessage(), null);
			Response.ResponseBuilder response = Response.status(((ConstraintException)cause).getStatus().getStatusCode())
					.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON).entity(responseObject);
		    return response.build();
		}else if(cause instanceof ApiSmgException){
			return buildApiExResponse((ApiSmgException)cause);
		}
		int status = getStatusWebService(exchange);
		// A status of 0 becomes 500, so an absent response code still yields 500 with the cause
		// text as detail.
		status = status == 0 ? Response.Status.INTERNAL_SERVER_ERROR.getStatusCode() : status;
		responseObject = new ErrorResponse(status, "Error inesperado en el flujo de ejecución",
				cause != null ? cause.toString() : "");
		Response.ResponseBuilder response = Response.status(status)
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON).entity(responseObject);
		return response.build();
	}
	
	/**
	 * Uses the exception's status, its message, and its toString as the detail field.
	 */
	private Response buildApiExResponse(ApiSmgException propEx){
		ErrorResponse responseObject = new ErrorResponse(propEx.getStatus().getStatusCode(), propEx.getMessage(),
				propEx.toString());
		Response.ResponseBuilder response = Response.status(propEx.getStatus())
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON).entity(responseObject);
		return response.build();
	}

}
