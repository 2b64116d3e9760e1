/*
 * Defines a JAX-RS resource at the root path with POST, GET, PUT and DELETE handlers. The
 * {search:.*} template lets each handler match any path, including one with slashes or an empty
 * one.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.service;

import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.core.Response;

import org.apache.camel.CamelException;

@Path("/")
public class InboundService {
	@POST
	@Path("{search:.*}")
	public Response post(String requestBody) throws CamelException {
		return null;
	}

	/**
	 * The search parameter is injected twice, once as the whole matched path and once as its path
	 * segments. For example, a/b/c arrives as "a/b/c" and as the segments a, b and c.
	 */
	@GET
	@Path("{search:.*}")
	public Response get(@PathParam("search") String search, @PathParam("search") List<PathSegment> searchSegments) throws CamelException {
		return null;

	}

	@PUT
	@Path("{search:.*}")
	public Response put(String requestBody, @PathParam("search") String search,
			@PathParam("search") List<PathSegment> searchSegments) throws CamelException {
		return null;
	}

	@DELETE
	@Path("{search:.*}")
	public Response delete(String requestBody, @PathParam("search") String search, @PathParam("search") List<PathSegment> searchSegments)
			throws CamelException {
		return null;
	}
}
