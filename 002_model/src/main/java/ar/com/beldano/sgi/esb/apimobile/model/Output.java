package ar.com.beldano.sgi.esb.apimobile.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plantillas de cuerpo y headers con los parametros que las completan. Un bodyTemplate null deja
 * pasar el body actual; los headers y parametros nunca son null.
 */
public class Output {

	private String bodyTemplate;
	/**
	 * LinkedHashMap keeps headers in insertion order; setHeaderTemplateEntry replaces an existing
	 * name in place.
	 */
	private Map<String, String> headerTemplate = new LinkedHashMap<String, String>();
	/**
	 * Kept in the order they were added.
	 */
	private List<Parameter> parameters = new ArrayList<Parameter>();

	public Output() {
	}

	/**
	 * La regla no se guarda: nada la vuelve a leer desde la salida.
	 */
	public Output(EndpointRule rule) {
	}

	public String getBodyTemplate() {
		return bodyTemplate;
	}

	public void setBodyTemplate(String bodyTemplate) {
		this.bodyTemplate = bodyTemplate;
	}

	public Map<String, String> getHeaderTemplate() {
		return headerTemplate;
	}

	public void setHeaderTemplate(Map<String, String> headerTemplate) {
		this.headerTemplate = headerTemplate;
	}

	public void setHeaderTemplateEntry(String name, String template) {
		headerTemplate.put(name, template);
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}

	public void addParameter(Parameter parameter) {
		parameters.add(parameter);
	}
}
