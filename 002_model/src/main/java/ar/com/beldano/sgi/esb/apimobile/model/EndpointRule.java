package ar.com.beldano.sgi.esb.apimobile.model;

import java.util.ArrayList;
import java.util.List;

import ar.com.beldano.sgi.esb.apimobile.model.constraint.Constraint;

/**
 * Regla de un endpoint: el template de su URI y su metodo, las variables que toma del request, sus
 * constraints, las ejecuciones en serie (cada una un grupo paralelo) y la salida.
 */
public class EndpointRule implements Cloneable {

	private String uriTemplate;
	private String method;
	private String contentType;
	private String uri;
	/**
	 * The lists are shared with every clone because clone is shallow, so changing one on a copy
	 * also changes the stored rule.
	 */
	private List<Variable> variables = new ArrayList<Variable>();
	private List<ParallelExecution> serializedExecutions = new ArrayList<ParallelExecution>();
	/**
	 * Every rule starts with an empty output, never null.
	 */
	private InvocationOutput output = new InvocationOutput(this);
	/**
	 * Unlike the lists above, this stays null until it is set.
	 */
	private List<Constraint> constraints;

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

	/**
	 * Path concreto del request en curso (sin la version), asignado a la copia de cada request.
	 */
	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public List<Variable> getVariables() {
		return variables;
	}

	public void addVariable(Variable variable) {
		variables.add(variable);
	}

	public List<ParallelExecution> getSerializedExecutions() {
		return serializedExecutions;
	}

	/**
	 * Wraps a single execution in its own group, so it runs after every group added before it.
	 */
	public void addNextExecution(Execution execution) {
		serializedExecutions.add(new ParallelExecution(execution));
	}

	public void addParallelExecution(ParallelExecution parallelExecution) {
		serializedExecutions.add(parallelExecution);
	}

	public InvocationOutput getOutput() {
		return output;
	}

	public List<Constraint> getConstraints() {
		return constraints;
	}

	public void setConstraints(List<Constraint> constraints) {
		this.constraints = constraints;
	}

	/**
	 * Copia superficial: cada request cambia solo la uri de su copia.
	 */
	@Override
	public EndpointRule clone() throws CloneNotSupportedException {
		// Only uri may differ between the stored rule and its copies; everything else is shared.
		return (EndpointRule) super.clone();
	}
}
