/*
 * Declares a JAX-RS POST operation that takes a LoginOficinaRequest as JSON or XML and answers in
 * either format. The Swagger annotations only document it, tagging it under A&A and naming the
 * response classes for 200, 401 and 500.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.interfaces;

import ar.com.beldano.sgi.esb.ofvirtaa.request.LoginOficinaRequest;
import ar.com.beldano.sgi.esb.ofvirtaa.util.SwaggerResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.xml.ws.Response;

public interface AuthOficinaVirtualService {


    @POST
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @ApiOperation(tags = "A&A", value = "Login", notes = "Desencriptar token Seguros y generar nuevo para Oficina Virtual", httpMethod = "POST")
    @ApiResponses(value = {
                          @ApiResponse(code = 200, message = "OK", response = SwaggerResponse.LoginResponseClass.class),
                          @ApiResponse(code = 401, message = "Unauthorized", response = SwaggerResponse.ErrorLoginResponseClass.class),
                          @ApiResponse(code = 500, message = "Internal Server Error", response = SwaggerResponse.ErrorResponseClass.class)
                  })
    Response<?> authOficinaVirtual(LoginOficinaRequest request);



}
