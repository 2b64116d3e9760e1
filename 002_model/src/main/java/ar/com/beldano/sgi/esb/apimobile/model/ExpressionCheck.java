/*
 * Holds an expression string, the ordered parameters that feed it and a simple flag; the parameter
 * list starts empty and is only appended to.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Expresion Velocity con sus parametros. Simple (una condicion) salvo que se indique lo contrario.
 */
public class ExpressionCheck {

	private String expression;
	private List<Parameter> parameters = new ArrayList<Parameter>();
	/**
	 * Defaults to true, so a check counts as simple unless setSimple(false) is called.
	 */
	private boolean simple = true;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public void addParameter(Parameter parameter) {
		parameters.add(parameter);
	}

	public boolean isSimple() {
		return simple;
	}

	public void setSimple(boolean simple) {
		this.simple = simple;
	}
}
