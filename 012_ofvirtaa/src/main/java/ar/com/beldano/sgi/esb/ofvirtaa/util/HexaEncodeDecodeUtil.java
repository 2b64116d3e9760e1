/*
 * Camel bean methods that move a token between plain and hexadecimal form. hexaEncode rewrites the
 * token entry of a Map body, and hexaDecode turns a hex Bearer Authorization header back into
 * text. getTokenFromHeader passes that header through unchanged as the body.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.util;

import ar.com.beldano.sgi.esb.ofvirtaa.processors.errors.HexaEncodeDecodeException;

import java.util.Map;

import javax.xml.bind.DatatypeConverter;

import org.apache.camel.Exchange;

/**
 * Util class to hex encode and decode tokens
 * 
 */
public class HexaEncodeDecodeUtil {
	
	private static final String HEADER_BEARER = "Bearer";
	private static final String HEADER_AUTHORIZATION = "Authorization";
	private static final String SPACE = " ";

	/**
	 * Encode token
	 * 
	 * @param exchange
	 * @throws HexaEncodeDecodeException
	 */
	@SuppressWarnings("unchecked")
	public void hexaEncode(Exchange exchange) throws HexaEncodeDecodeException{
		Map<String, Object> body = (Map<String, Object>) exchange.getIn().getBody();
		String token = (String) body.get("token");
		byte[] encrypted = token.getBytes();
		// Uppercase hex, two characters per byte of the default-charset encoding; for example "ab"
		// becomes "6162".
		token = DatatypeConverter.printHexBinary(encrypted);
		body.put("token", token);
		exchange.getOut().setBody(body);
	}

	/**
	 * Decode token
	 * 
	 * @param exchange
	 * @throws HexaEncodeDecodeException
	 */
	public void hexaDecode(Exchange exchange) throws HexaEncodeDecodeException{
		Map<String, Object> header = exchange.getIn().getHeaders();
		String authorization = (String) header.get(HEADER_AUTHORIZATION);
		// Removes every "Bearer" occurrence and all whitespace before parsing, so "Bearer 6162"
		// yields "ab"; odd-length or non-hex input makes parseHexBinary throw
		// IllegalArgumentException.
		byte[] decode = DatatypeConverter.parseHexBinary(authorization.replace(HEADER_BEARER, "").replaceAll("\\s", "")); 
		authorization = new String(decode);
		header.put(HEADER_AUTHORIZATION, HEADER_BEARER + SPACE + authorization);
		// The headers are set on the out message explicitly so they survive the out message
		// replacing the in message.
		exchange.getOut().setHeaders(header);
		exchange.getOut().setBody(authorization);
	}
	
	/**
	 * Get token from header
	 * 
	 * @param exchange
	 * @throws HexaEncodeDecodeException
	 */
	public void getTokenFromHeader(Exchange exchange) throws HexaEncodeDecodeException{
		Map<String, Object> header = exchange.getIn().getHeaders();
		String authorization = (String) header.get(HEADER_AUTHORIZATION);
		header.put(HEADER_AUTHORIZATION, authorization);
		exchange.getOut().setHeaders(header);
		exchange.getOut().setBody(authorization);
	}

}
