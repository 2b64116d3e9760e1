/*
 * Wraps a successful route result in a response envelope. A list body becomes array data and
 * anything else becomes single data. The status code follows the HTTP method, and responseTime is
 * measured from the initTime header. removeHeaders strips initTime along with the other internal
 * headers, so it has to run after buildResponse has read it.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors.response;

import ar.com.beldano.sgi.esb.entidadexternaadm.response.AbstractResponse;
import ar.com.beldano.sgi.esb.entidadexternaadm.response.CustomListResponse;
import ar.com.beldano.sgi.esb.entidadexternaadm.response.CustomSingleResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.camel.Exchange;

public class ResponseProcessor {

	private static final String INIT_TIME = "initTime";
	private static final String ORIGINAL_BODY = "originalBody";
	private static final String POST = "POST";
	private static final String DELETE = "DELETE";
	private static final String CAMEL_HTTP_METHOD = "CamelHttpMethod";
	
	public void buildResponse(Exchange exchange){
		
		Object body = exchange.getIn().getBody();
		Map<String, Object> headers = exchange.getIn().getHeaders();
		AbstractResponse abstractResponse;
		// If the body is a list, return it as an array
		if (body instanceof ArrayList<?>) {
			CustomListResponse<Object> response = new CustomListResponse<Object>();
			@SuppressWarnings("unchecked")
			List<Object> objects = (ArrayList<Object>) exchange.getIn().getBody();
			// The array is sized to the list, so toArray fills it in place; an empty list yields
			// an empty array rather than null.
			final Object[] result = objects.toArray(new Object[objects.size()]);
			response.setData(result);
			abstractResponse = response; 
		} else {
			//single
			CustomSingleResponse<Object> response = new CustomSingleResponse<Object>();
			response.setData(body);
			abstractResponse = response; 
		}
		// set Status code according to http method
		setSuccessStatus(exchange, headers.get(CAMEL_HTTP_METHOD).toString());
		// Elapsed time since the request started
		Long initTimeStamp = (Long) exchange.getIn().getHeader(INIT_TIME);
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;
		abstractResponse.setResponseTime(responseTime);
		//set body out an headers out
		exchange.getIn().setBody(abstractResponse);
		exchange.setOut(exchange.getIn());
		
	}

	/**
	 * POST maps to 201, DELETE to 204, and any other method to 200; for example, "PUT" matches
	 * neither constant and keeps 200.
	 */
	private void setSuccessStatus(Exchange exchange, String method) {
		int status = 200;
		if(POST.equals(method)) {
			status = 201;
		} else if(DELETE.equals(method)) {
			status = 204;
		}
		exchange.getIn().setHeader(Exchange.HTTP_RESPONSE_CODE, status);
	}
	
	/**
	 * Drops the internal initTime and originalBody headers and the Content-Length header so they
	 * do not go out with the reply.
	 */
	public void removeHeaders(Exchange exchange){
		Map<String, Object> headers = exchange.getIn().getHeaders();
		headers.remove(INIT_TIME);
		headers.remove(ORIGINAL_BODY);
		headers.remove(Exchange.CONTENT_LENGTH);
	}

}
