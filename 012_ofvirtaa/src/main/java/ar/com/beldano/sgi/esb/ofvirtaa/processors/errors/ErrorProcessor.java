package ar.com.beldano.sgi.esb.ofvirtaa.processors.errors;

import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.core.Response;

import org.apache.camel.Exchange;
import org.apache.camel.component.cxf.CxfOperationException;

/**
* Turns caught exceptions into internal server error responses
*/
public class ErrorProcessor extends InternalServerErrorException{
	
	/**
	 * Serializable through its exception ancestry, so a version id is declared.
	 */
	private static final long serialVersionUID = 1L;

	public ErrorProcessor(){
		 super();
	 }
	 
	 /**
	  * The error text becomes the entity of a 500 response that is thrown, so the caller sees it
	  * as the body.
	  */
	 public ErrorProcessor(String error){
		 super(Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error).build());
	 }

	 /**
	  * Throw exception when token can't be decrypted
	  * @param exchange
	  * @throws ErrorProcessor
	  */
	public void throwInvalidTokenException(Exchange exchange) throws ErrorProcessor {

		// For CXF failures the remote response body comes first, then the exception text,
		// separated by a newline.
		if (exchange.getProperty(Exchange.EXCEPTION_CAUGHT) instanceof CxfOperationException) {
			// The result is "{"error": " ...}", so the value always starts with a space.
			throw new ErrorProcessor("{\"error\": \" "
					+ ((CxfOperationException) exchange.getProperty(Exchange.EXCEPTION_CAUGHT)).getResponseBody() + "\n"
					+ exchange.getProperty(Exchange.EXCEPTION_CAUGHT) + "\"}");
		} else {
			throw new ErrorProcessor("{\"error\": \" "
					+ exchange.getProperty(Exchange.EXCEPTION_CAUGHT).toString() + "\"}");
		}
	}
	
	/**
	 * Throw exception when token can't be hexa encoded or decoded
	 *
	 * @param exchange the exchange
	 * @throws ErrorProcessor 
	 */
	public void throwHexaEncodeDecodeException(Exchange exchange) throws ErrorProcessor{
		// Same shape as the token case: the CXF response body is included only when the caught
		// exception is a CxfOperationException.
		if (exchange.getProperty(Exchange.EXCEPTION_CAUGHT) instanceof CxfOperationException) {
			throw new ErrorProcessor("{\"error\": \" "
					+ ((CxfOperationException) exchange.getProperty(Exchange.EXCEPTION_CAUGHT)).getResponseBody() + "\n"
					+ exchange.getProperty(Exchange.EXCEPTION_CAUGHT) + "\"}");
		} else {
			throw new ErrorProcessor("{\"error\": \" "
					+ exchange.getProperty(Exchange.EXCEPTION_CAUGHT).toString() + "\"}");
		}
	}

}
