package ar.com.beldano.sgi.esb.mobileclientaa.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sobre de las respuestas de los servicios de A&amp;A: el tiempo de respuesta en milisegundos y
 * los datos de la respuesta (token, error, etc.).
 *
 * @param <T> tipo de los datos de la respuesta.
 */
@XmlRootElement(name = "response")
public class Response<T> implements Serializable {

	private static final long serialVersionUID = 2920475131455212786L;

	/**
	 * Milliseconds taken to answer; a Long, so it stays null when no one sets it.
	 */
	private Long responseTime;
	private T data;

	public Long getResponseTime() {
		return responseTime;
	}
	public void setResponseTime(Long responseTime) {
		this.responseTime = responseTime;
	}
	public T getData() {
		return data;
	}
	public void setData(T data) {
		this.data = data;
	}

}
