/*
 * An Output subtype that adds no state; both constructors only delegate to Output's constructors.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

public class InvocationOutput extends Output{

	public InvocationOutput() {
		super();
	}
	public InvocationOutput(EndpointRule er) {
		super(er);
	}

}
