/*
 * Plain holder for a loop limit and a cut expression check, both null until set, with no behaviour
 * of its own.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

public class Loop {
  
	private Integer max;
	private ExpressionCheck cut;
	
	
	public Integer getMax() {
		return max;
	}
	public void setMax(Integer max) {
		this.max = max;
	}
	public ExpressionCheck getCut() {
		return cut;
	}
	public void setCut(ExpressionCheck cut) {
		this.cut = cut;
	}
	
   
}
