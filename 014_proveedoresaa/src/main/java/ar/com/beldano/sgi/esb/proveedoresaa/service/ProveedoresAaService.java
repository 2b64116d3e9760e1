/*
 * Declares JSON REST endpoints at the root path. POST and PUT take the raw request body as a
 * String, and GET reads a numeric id from the path.
 */
package ar.com.beldano.sgi.esb.proveedoresaa.service;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.camel.CamelException;

@Path("/")
public class ProveedoresAaService {

	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response task(String body) throws CamelException {
		return null;
	}
	
	/**
	 * Overloads task with the POST method; the two are told apart by verb and path, and idDetalle
	 * must parse as a Long.
	 */
	@GET
	@Path("/{idDetalle}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response task(@PathParam("idDetalle") Long idDetalle) throws CamelException {
		return null;
	}
	
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response updateTask(String body) throws CamelException {
		return null;
	}
	
}
