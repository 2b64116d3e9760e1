/*
 * Pairs a Variable's metadata with a runtime value in one Serializable object. Every getter except
 * getValue reads straight through to the wrapped Variable, and encodeable decides from its java
 * type and type whether the value can be encoded.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.model;

import ar.com.beldano.sgi.esb.apimobile.model.Variable;

import java.io.Serializable;

/**
 * Esta clase wrappea la metad info de las variables y el valor de las variables para poder ser serializadas
 * 
 */
public class VariableWrapper implements Serializable {

	private static final long serialVersionUID = 583663784918142243L;
	private Variable variable;
	private Object value;

	public VariableWrapper(Variable v) {
		this.setVariable(v);
	}

	public VariableWrapper(Variable v, Object value) {
		this(v);
		this.setValue(value);
	}

	/**
	 * Indica si la clase contenida es encodeable
	 * 
	 */
	public boolean encodeable() {
		// Returns false when there is no variable, when javaType is "array" or "obj", or when type
		// is "constant".
		return variable != null && !"array".equals(variable.getJavaType()) && !"obj".equals(variable.getJavaType())
				&& !"constant".equals(variable.getType());
	}

	public Variable getVariable() {
		return variable;

	}

	/**
	 * This setter is private, so the variable is fixed at construction and only the value can
	 * change afterwards.
	 */
	private void setVariable(Variable variable) {
		this.variable = variable;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * These delegating getters throw NullPointerException if the wrapper was built with a null
	 * variable.
	 */
	public String getJavaType() {
		return variable.getJavaType();
	}

	public int getId() {
		return variable.getId();
	}

	public String getName() {
		return variable.getName();
	}

	public String getType() {
		return variable.getType();
	}

	public String getPath() {
		return variable.getPath();
	}

	public String getJavaTypeFormat() {
		return variable.getJavaTypeFormat();
	}

}
