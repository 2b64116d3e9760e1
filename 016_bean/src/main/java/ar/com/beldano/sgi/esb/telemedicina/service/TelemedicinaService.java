package ar.com.beldano.sgi.esb.telemedicina.service;

import ar.com.beldano.sgi.esb.telemedicina.model.FileRequest;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.camel.CamelException;

/**
 * Entrada de la subida de archivos de telemedicina. El metodo devuelve null: la ruta atiende el
 * pedido, la anotacion solo declara el verbo y el JSON de entrada y salida.
 */
@Path("/")
public class TelemedicinaService {

	/**
	 * The JSON keys must be filename and data, matching FileRequest's properties, as the test
	 * sends them.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response upload(FileRequest body) throws CamelException {
		return null;
	}

}
