/*
 * Defines two channel kinds, each with a label equal to its constant name, so toString returns the
 * same text as name().
 */
package ar.com.beldano.sgi.esb.apimobile.rule.model;

import java.io.Serializable;

public enum ChannelType implements Serializable{
	VERSION_SEGMENT("VERSION_SEGMENT"),
	VERSION_HEADER("VERSION_HEADER");
    
	private final String channelType;

	private ChannelType(String channelType){
		this.channelType = channelType;
	}

	public String toString(){
		return channelType;
	}
}
