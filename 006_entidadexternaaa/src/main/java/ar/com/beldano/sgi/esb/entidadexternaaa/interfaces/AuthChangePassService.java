/*
 * Declares one JAX-RS POST operation that reads a LoginRequest from a JSON or XML body and returns
 * a Response wrapper. Its Swagger annotations document it under the A&A tag and name the
 * SwaggerResponse model shown for each of 200, 401 and 500.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.interfaces;

import ar.com.beldano.sgi.esb.entidadexternaaa.request.LoginRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;
import ar.com.beldano.sgi.esb.mobileclientaa.util.SwaggerResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

public interface AuthChangePassService {

	
	/**
	 * Because both media types are listed, the request's Content-Type header picks the input
	 * format and its Accept header picks the output format.
	 */
	@POST
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@ApiOperation(tags = { "A&A" }, value = "Cambiar Password", notes = "permite cambiar el password de un usuario", httpMethod = "POST")
	@ApiResponses(value = { 
		@ApiResponse(code = 200, message = "OK", response = SwaggerResponse.ChangePasswordResponseClass.class), 
		@ApiResponse(code = 401, message = "Unauthorized", response = SwaggerResponse.ErrorLoginResponseClass.class), 
		@ApiResponse(code = 500, message = "Internal Server Error", response = SwaggerResponse.ErrorResponseClass.class) 
	})
	Response<?> changePass(LoginRequest loginRequest);
	

}
