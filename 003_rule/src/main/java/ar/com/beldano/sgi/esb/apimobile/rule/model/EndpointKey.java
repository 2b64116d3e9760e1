/*
 * Identifies a rule registration by its id string and carries the EndpointRule it routes to, plus
 * a separate pk value.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class EndpointKey {

	private String pk;
	private String id;

	/**
	 * This field is excluded from Jackson serialization, so only pk and id appear in JSON output.
	 */
	@JsonIgnore
	EndpointRule rule;

	public EndpointKey() {
		//default
	}

	public EndpointKey(String id) {
		super();
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Equality uses only id, so two keys with the same id are equal whatever their rule or pk. A
	 * key with a null id equals nothing, not even itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof EndpointKey) {
			EndpointKey o = (EndpointKey) obj;
			return this.id != null && this.id.equals(o.getId());
		}

		return false;
	}

	public EndpointRule getRule() {
		return rule;
	}

	public void setRule(EndpointRule rule) {
		this.rule = rule;
	}

	@Override
	public String toString() {
		return this.getClass().toString() + "-ID:"+this.id;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
}
