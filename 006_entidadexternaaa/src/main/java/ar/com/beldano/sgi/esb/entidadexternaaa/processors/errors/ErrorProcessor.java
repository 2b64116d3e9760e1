/*
 * Turns a failed exchange into an HTTP error reply with a Response holding an ErrorLoginResponse
 * and the elapsed time. The error code and message come from a Sybase SQL exception when that is
 * the caught exception's cause. Otherwise they come from the "errorCode", "errorMessage" and
 * "errorInfo" properties that earlier route steps set.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.processors.errors;

import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorLoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

import com.sybase.jdbc3.jdbc.SybSQLException;

import java.util.Calendar;
import java.util.Map;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Esta clase es el manejador global de error de la Ruta de Intercambio.
 * </p>
 *
 *
 * {@link Processor} 
 */
public class ErrorProcessor implements Processor{
	
	private static final Logger LOGGER = Logger.getLogger(ErrorProcessor.class); 
	
	
	@Override
	public void process(Exchange exchange) throws CamelException {
		Long initTimeStamp = (Long) exchange.getProperty("initTimeStamp");
		// "initTimeStamp" must already hold a Long set earlier in the route; if it is missing,
		// unboxing it throws a NullPointerException. Example: start 1000 and now 1250 give a
		// responseTime of 250 ms.
		Long responseTime = Calendar.getInstance().getTimeInMillis() - initTimeStamp;
		Exception ex = exchange.getProperty(Exchange.EXCEPTION_CAUGHT,Exception.class);
        ErrorLoginResponse error = new ErrorLoginResponse(); 
        if( ex != null){
        	LOGGER.error(ex.getMessage(), ex.getCause());			
        	try {
        		// A null cause casts without error and goes to the else branch. A cause of any
        		// other type throws ClassCastException, and the catch fills the error from the
        		// exchange properties instead.
        		SybSQLException sybEx = (SybSQLException) ex.getCause();
        		if(sybEx!=null) {
        		error.setErrNumber(String.valueOf(sybEx.getErrorCode()));
				error.setErrMessage(sybEx.getMessage());
        		}else {
					error.setErrNumber((String) exchange.getProperty("errorCode"));
					error.setErrMessage((String) exchange.getProperty("errorMessage"));
					error.setErrInfo(exchange.getProperty("errorInfo", Map.class));
				}
			} catch (ClassCastException e) {
				error.setErrNumber((String) exchange.getProperty("errorCode"));
				error.setErrMessage((String) exchange.getProperty("errorMessage"));
				error.setErrInfo(exchange.getProperty("errorInfo", Map.class));
			}
        }else{
        	 // With no caught exception, only the code and message are copied and errInfo stays
        	 // null.
        	 error.setErrNumber((String) exchange.getProperty("errorCode"));
        	 error.setErrMessage((String) exchange.getProperty("errorMessage"));
        } 
        Response<ErrorLoginResponse> response = new Response<ErrorLoginResponse>();
        response.setResponseTime(responseTime);
        response.setData(error);
        // The status header is whatever String the route stored under "httpCode"; a null property
        // gives a null header value.
        exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE,  (String) exchange.getProperty("httpCode"));
        exchange.getOut().setBody(response);
   }

}
