/*
 * Declares a JAX-RS POST operation that takes a ValidateAccess request in JSON or XML and returns
 * a generic Response.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.interfaces;

import ar.com.beldano.sgi.esb.mobileclientaa.request.ValidateAccess;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;
import ar.com.beldano.sgi.esb.mobileclientaa.util.SwaggerResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;

public interface AuthValidateAccessService {
	/**
	 * Errors are documented with ErrorLoginResponseClass on 401 and ErrorResponseClass on 500, as
	 * in the other A&A operations.
	 */
	@POST
	@Produces({"application/json", "application/xml"})
	@Consumes({"application/json", "application/xml"})
	@ApiOperation(
			value = "Refresh Token"
			,notes = "permite renovar el token de login"
			,httpMethod = "GET"
			,tags = {"A&A"}
			)
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "OK", response = SwaggerResponse.LoginResponseClass.class)
			,@ApiResponse(code = 401, message = "Unauthorized", response = SwaggerResponse.ErrorLoginResponseClass.class)
			,@ApiResponse(code = 500, message = "Internal Server Error", response = SwaggerResponse.ErrorResponseClass.class)
			})
	public Response<?> validate(ValidateAccess request);
}
