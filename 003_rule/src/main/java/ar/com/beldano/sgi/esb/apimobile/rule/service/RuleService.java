package ar.com.beldano.sgi.esb.apimobile.rule.service;

import java.math.BigInteger;
import java.util.Date;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Servicio de reglas (/api-rules): cada llamada se procesa en la ruta de reglas, que lee los
 * parametros en el orden en que estan declarados.
 */
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
public class RuleService {

	/** Alta de una regla: el JSON de un UpdateRequestWrapper. */
	@POST
	@Path("rules")
	public Response createRule(String rule) {
		return null;
	}

	/** Reglas guardadas; con el header mode: lg, sin su config_json. */
	@GET
	@Path("rules")
	public Response getRules() {
		return null;
	}

	/**
	 * No version segment; the overload below needs one more path segment.
	 */
	@GET
	@Path("rules/{channel}/{endpoint}")
	public Response getRule(@PathParam("channel") String channel, @PathParam("endpoint") String endpoint) {
		return null;
	}

	/**
	 * If {version} cannot be converted to an Integer, JAX-RS answers 404 before the method runs.
	 */
	@GET
	@Path("rules/{channel}/{endpoint}/{version}")
	public Response getRule(@PathParam("channel") String channel, @PathParam("endpoint") String endpoint,
			@PathParam("version") Integer version) {
		return null;
	}

	/** Recarga desde la base las reglas posteriores a la revision del nodo. */
	@POST
	@Path("reload")
	public Response reload() {
		return null;
	}

	@GET
	@Path("revision")
	public Response getRevision() {
		return null;
	}

	@DELETE
	@Path("cache")
	public Response cleanCache() {
		return null;
	}

	@GET
	@Path("uris")
	public Response getAllUris() {
		return null;
	}

	/** Fechas como yyyy/MM/dd [HH:mm]. */
	@GET
	@Path("nodes/{idNode}/logs")
	public Response getUpdateLogs(@PathParam("idNode") Integer idNode, @QueryParam("from") Date from,
			@QueryParam("to") Date to, @QueryParam("onlyBatch") @DefaultValue("false") Boolean onlyBatch,
			@QueryParam("totalRulesEmpty") @DefaultValue("false") Boolean totalRulesEmpty) {
		// If onlyBatch or totalRulesEmpty is missing from the query, it arrives as false.
		return null;
	}

	@GET
	@Path("logs/{id}")
	public Response getUpdateLog(@PathParam("id") BigInteger id) {
		return null;
	}

	@GET
	@Path("status/{segment}")
	public Response getStatus(@PathParam("segment") String segment) {
		return null;
	}
}
