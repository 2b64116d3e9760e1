/*
 * Represents one segment of an incoming request path. It keeps the raw text, URL-decodes any name
 * set through setName, and stores matrix parameters keyed by their decoded names.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import ar.com.beldano.sgi.esb.apimobile.model.constant.PropertyConstants;

public class SegmentRequest extends Segment {
	
	
	/**
	 * Every constructor creates this map empty, so adding and reading matrix parameters never
	 * meets a null map.
	 */
	private Map<String,String> matrixParams=null;
	private String originalString;

	public SegmentRequest() {
		super();
		this.matrixParams=new HashMap<String,String>();
	}
	
	public SegmentRequest(String name) {
		super(name);
		this.matrixParams=new HashMap<String,String>();
	}
	
	public SegmentRequest(String name, String originalString) {
		super(name);
		this.originalString = originalString;
		this.matrixParams=new HashMap<String,String>();
	}
	
	/**
	 * Only the name is decoded and the value is stored as given. For example, a name of a%20b or
	 * a+b becomes the key "a b", and a repeated name replaces the earlier value.
	 */
	public void addMatrixParamVar(String name, String value){
		String decodedStr=null;
		try {
			decodedStr = URLDecoder.decode(name, PropertyConstants.URI_CHARSET);
		} catch (UnsupportedEncodingException e) {
			//UTF-8 is always supported
			throw new RuntimeException(e);
		}
		matrixParams.put(decodedStr, value);
	}
	
	/**
	 * Looks up by the decoded name, so callers pass "a b" rather than a%20b.
	 */
	public String getMatrixParamValue(String name){
		return matrixParams.get(name);
	}
	
	public void setName(String name) {
		String decodedStr=null;
		try {
			decodedStr = URLDecoder.decode(name, PropertyConstants.URI_CHARSET);
		} catch (UnsupportedEncodingException e) {
			//UTF-8 is always supported
			throw new RuntimeException(e);
		}
		super.setName(decodedStr);
	}
	public String getOriginalString() {
		return originalString;
	}
	public void setOriginalString(String originalString) {
		this.originalString = originalString;
	}

	
	
}
