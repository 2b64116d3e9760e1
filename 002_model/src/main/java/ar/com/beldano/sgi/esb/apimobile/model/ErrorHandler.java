/*
 * Holds one error-handling rule as mutable state: an incoming status, status expression and
 * content check, plus an outgoing status, description, description parameters and continue flag.
 * getInStatusCode is the only method that computes anything.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response.Status;

public class ErrorHandler {
 
	
	private String inStatusExpression;
	private ExpressionCheck contentExpression;
	private Status outStatus ;
	/**
	 * Starts empty rather than null, so addDescriptionParameter works right after construction.
	 * The getter returns this same live list.
	 */
	private List<Parameter> descriptionParameters = new ArrayList<Parameter>();
	private String outDescription ;
	private Status inStatus;
	private Integer inStatusCode;
	/**
	 * Defaults to false, so a handler that never sets it reports false rather than null.
	 */
	private Boolean continueFlow=Boolean.FALSE;
	
	
	public ExpressionCheck getContentExpression() {
		return contentExpression;
	}
	public void setContentExpression(ExpressionCheck contentExpression) {
		this.contentExpression = contentExpression;
	}
	
	public void addDescriptionParameter(Parameter parameter){
		descriptionParameters .add( parameter);
	}
	public List<Parameter> getDescriptionParameters() {
		return descriptionParameters ;
	}
	
	public Status getInStatus() {
		return inStatus;
	}
	public void setInStatus(Status inStatus) {
		this.inStatus = inStatus;
	}
	/**
	 * Derived from inStatus, not read from the inStatusCode field: Status.NOT_FOUND yields 404,
	 * and an unset inStatus yields null.
	 */
	public Integer getInStatusCode() {
		return inStatus!=null? inStatus.getStatusCode():null;
	}
	public void setInStatusCode(Integer inStatusCode) {
		this.inStatusCode = inStatusCode;
	}
	public String getInStatusExpression() {
		return inStatusExpression;
	}
	public void setInStatusExpression(String inStatusExpression) {
		this.inStatusExpression = inStatusExpression;
	}
	public Status getOutStatus() {
		return outStatus;
	}
	public void setOutStatus(Status outStatus) {
		this.outStatus = outStatus;
	}
	public String getOutDescription() {
		return outDescription;
	}
	public void setOutDescription(String outDescription) {
		this.outDescription = outDescription;
	}
	public Boolean getContinueFlow() {
		return continueFlow;
	}
	public void setContinueFlow(Boolean continueFlow) {
		this.continueFlow = continueFlow;
	}
	
	
}
