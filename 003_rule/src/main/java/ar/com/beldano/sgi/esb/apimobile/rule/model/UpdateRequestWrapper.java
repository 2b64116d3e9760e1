package ar.com.beldano.sgi.esb.apimobile.rule.model;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;

/**
 * Pedido de alta de una regla: canal, tipo de canal, version, clave y regla. Canal y version se
 * entregan en mayusculas, como los busca el arbol de reglas.
 */
public class UpdateRequestWrapper {

	private String channel;
	private ChannelType channelType;
	private String version;
	private EndpointKey key;
	private EndpointRule rule;

	UpdateRequestWrapper() {
	}

	public UpdateRequestWrapper(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		// Uppercased on every read, so "mobile" and "MOBILE" give the same channel while the field
		// keeps the caller's case.
		return channel == null ? null : channel.toUpperCase();
	}

	public ChannelType getChannelType() {
		return channelType;
	}

	public void setChannelType(ChannelType channelType) {
		this.channelType = channelType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		// Uppercased once on write, so "v0" is stored as "V0"; null stays null.
		this.version = version == null ? null : version.toUpperCase();
	}

	public EndpointKey getKey() {
		return key;
	}

	public void setKey(EndpointKey key) {
		this.key = key;
	}

	public EndpointRule getRule() {
		return rule;
	}

	public void setRule(EndpointRule rule) {
		this.rule = rule;
	}
}
