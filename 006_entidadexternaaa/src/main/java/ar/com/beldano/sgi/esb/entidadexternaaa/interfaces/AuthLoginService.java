/*
 * Declares a JAX-RS POST login operation whose body arrives as a raw String rather than a typed
 * request, so any parsing of the JSON or XML text is left to the implementation. Swagger documents
 * it as issuing a token for multiple users.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.interfaces;

import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;
import ar.com.beldano.sgi.esb.mobileclientaa.util.SwaggerResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Service Interface global
 * 
 *
 */
public interface AuthLoginService {

	
	/**
	 * With a String parameter, JAX-RS passes the entity text on unchanged, whichever declared
	 * media type was sent.
	 */
	@POST
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@ApiOperation(tags = { "A&A" }, value = "Login", notes = "Emitir un token para multiples usuarios", httpMethod = "POST")
	@ApiResponses(value = { 
		@ApiResponse(code = 200, message = "OK", response = SwaggerResponse.LoginResponseClass.class), 
		@ApiResponse(code = 401, message = "Unauthorized", response = SwaggerResponse.ErrorLoginResponseClass.class), 
		@ApiResponse(code = 500, message = "Internal Server Error", response = SwaggerResponse.ErrorResponseClass.class) 
	})
	Response<?> authLogin(String data);
	

}
