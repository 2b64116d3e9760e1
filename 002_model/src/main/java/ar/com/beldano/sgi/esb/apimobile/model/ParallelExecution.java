/*
 * Collects executions in a set along with an optional run expression check. Executions are added
 * one at a time, or the first is supplied through the single-execution constructor.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

import java.util.HashSet;
import java.util.Set;

public class ParallelExecution {

	/**
	 * A HashSet, so duplicates under Execution's equals are dropped and insertion order is not
	 * kept.
	 */
	private Set<Execution> executions = new HashSet<Execution>();
	/**
	 * Null unless the object is built from an expression or the check is set explicitly.
	 */
	private ExpressionCheck runExpression = null;
	
	public ParallelExecution(){
		
	}
	
	public ParallelExecution(Execution execution) {
		 super();
		 addExecution( execution);
	}

	public ParallelExecution(String expression) {
		 super();
		 this.runExpression = new ExpressionCheck();
		 this.runExpression.setExpression(expression);
	}

	public Set<Execution> getExecutions() {
		return executions;
	}

	public void addExecution(Execution execution) {
		executions.add(execution);
	}

	public ExpressionCheck getRunExpression() {
		return runExpression;
	}

	public void setRunExpression(ExpressionCheck runExpression) {
		this.runExpression = runExpression;
	}
	
}
