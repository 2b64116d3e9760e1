package ar.com.beldano.sgi.esb.apimobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Llamada a un backend: la URI, headers y body se componen como una salida; sus variables se leen
 * de la respuesta y sus error handlers se evaluan en orden. Igualdad por identidad, ya que se guarda
 * en el HashSet de ParallelExecution.
 */
public class Execution extends Output {

	private String uriTemplate;
	/**
	 * An execution with no method set is sent as GET.
	 */
	private String method = "GET";
	private String contentType;
	private String accept;
	/**
	 * Starts empty; setVariables can replace the whole list, and later addVariable calls go to
	 * that list.
	 */
	private List<Variable> variables = new ArrayList<Variable>();
	private List<ErrorHandler> errorHandlers = new ArrayList<ErrorHandler>();
	/**
	 * Null when there is no loop.
	 */
	private Loop loop;
	/**
	 * Null when no replacements apply to the body.
	 */
	private List<Regex> bodyRegex;
	private String backend;

	/**
	 * Package-private: outside code builds executions tied to a rule.
	 */
	Execution() {
	}

	public Execution(EndpointRule rule) {
		super(rule);
	}

	public Execution(EndpointRule rule, String uriTemplate) {
		super(rule);
		this.uriTemplate = uriTemplate;
	}

	public String getUriTemplate() {
		return uriTemplate;
	}

	public void setUriTemplate(String uriTemplate) {
		this.uriTemplate = uriTemplate;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public List<Variable> getVariables() {
		return variables;
	}

	public void setVariables(List<Variable> variables) {
		this.variables = variables;
	}

	public void addVariable(Variable variable) {
		variables.add(variable);
	}

	public List<ErrorHandler> getErrorHandlers() {
		return errorHandlers;
	}

	public void addErrorHandlers(ErrorHandler errorHandler) {
		errorHandlers.add(errorHandler);
	}

	public Loop getLoop() {
		return loop;
	}

	public void setLoop(Loop loop) {
		this.loop = loop;
	}

	public List<Regex> getBodyRegex() {
		return bodyRegex;
	}

	public void setBodyRegex(List<Regex> bodyRegex) {
		this.bodyRegex = bodyRegex;
	}

	public String getBackend() {
		return backend;
	}
}
