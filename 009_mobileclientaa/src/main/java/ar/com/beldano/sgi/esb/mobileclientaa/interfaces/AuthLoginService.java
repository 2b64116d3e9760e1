/*
 * Declares a JAX-RS POST login operation whose only parameter is an unannotated String, returning
 * a generic Response; Swagger documents it as issuing a token for multiple users.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.interfaces;

import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;
import ar.com.beldano.sgi.esb.mobileclientaa.util.SwaggerResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;

public interface AuthLoginService {
	/**
	 * JAX-RS binds a single unannotated parameter to the request entity, so the authorization
	 * String is read from the request body.
	 */
	@POST
	@Produces({"application/json", "application/xml"})
	@Consumes({"application/json", "application/xml"})
	@ApiOperation(
			value = "Login"
			,notes = "Emitir un token para multiples usuarios"
			,httpMethod = "POST"
			,tags = {"A&A"}
			)
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "OK", response = SwaggerResponse.LoginResponseClass.class)
			,@ApiResponse(code = 401, message = "Unauthorized", response = SwaggerResponse.ErrorLoginResponseClass.class)
			,@ApiResponse(code = 500, message = "Internal Server Error", response = SwaggerResponse.ErrorResponseClass.class)
			})
	public Response<?> authLogin(String authorization);

}
