/*
 * Groups executions like its parent but adds a run expression. The constructor wraps the given
 * text in a new ExpressionCheck, and parameters and the simple flag are passed straight on to that
 * check.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

public class ConditionalExecution extends ParallelExecution {

	/**
	 * This field is separate from the parent's private runExpression, which super() leaves null,
	 * and the getter below overrides the parent's.
	 */
	private ExpressionCheck runExpression ;
	
	public ConditionalExecution(String expression) {
		super();
		this.runExpression = new ExpressionCheck();
		this.runExpression.setExpression(expression);
	}
	
	public void addParameter(Parameter parameter){
		this.runExpression.addParameter(parameter);
	}
	
	public ExpressionCheck getRunExpression() {
		return runExpression;
	}

	
	
	public void setRunExpression(ExpressionCheck runExpression) {
		this.runExpression = runExpression;
	}
	
	public boolean isSimple(){
		return runExpression.isSimple();
	}

	public void setSimple(boolean simple) {
		runExpression.setSimple(simple);
	}

}
