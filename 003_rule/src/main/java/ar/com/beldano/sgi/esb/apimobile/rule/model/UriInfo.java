package ar.com.beldano.sgi.esb.apimobile.rule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * URIs cargadas de un canal: una entrada por regla y metodo.
 */
public class UriInfo {

	private String channel;
	/**
	 * Never null; entries keep the order they were added in.
	 */
	private List<RuleUri> ruleUris = new ArrayList<RuleUri>();

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public List<RuleUri> getRuleUris() {
		return ruleUris;
	}

	/**
	 * Guarda una copia: TreeSegment.buildRuleUri entrega la misma instancia una vez por metodo y la
	 * modifica entre una y otra.
	 */
	public void addRuleUri(RuleUri ruleUri) {
		try {
			ruleUris.add(ruleUri.clone());
		} catch (CloneNotSupportedException e) {
			// RuleUri.clone declares a checked exception, so it is rethrown unchecked.
			throw new RuntimeException("Error al clonar instancia de RuleUri:" + ruleUri, e);
		}
	}
}
