/*
 * Declares a JAX-RS POST operation that takes a LoginRequest body in JSON or XML and answers with
 * a generic Response, with Swagger metadata that documents it as the change-password operation
 * under the A&A tag.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.interfaces;

import ar.com.beldano.sgi.esb.mobileclientaa.request.LoginRequest;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;
import ar.com.beldano.sgi.esb.mobileclientaa.util.SwaggerResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;

public interface AuthChangePassService {
	/**
	 * The Swagger response entries for 200, 401 and 500 only describe models in the generated
	 * documentation; they do not set the HTTP status themselves.
	 */
	@POST
	@Produces({"application/json", "application/xml"})
	@Consumes({"application/json", "application/xml"})
	@ApiOperation(
			value = "Cambiar Password"
			,notes = "permite cambiar el password de un usuario"
			,httpMethod = "POST"
			,tags = {"A&A"}
			)
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "OK", response = SwaggerResponse.ChangePasswordResponseClass.class)
			,@ApiResponse(code = 401, message = "Unauthorized", response = SwaggerResponse.ErrorLoginResponseClass.class)
			,@ApiResponse(code = 500, message = "Internal Server Error", response = SwaggerResponse.ErrorResponseClass.class)
			})
	public Response<?> changePass(LoginRequest changePassRequest);
	

}
