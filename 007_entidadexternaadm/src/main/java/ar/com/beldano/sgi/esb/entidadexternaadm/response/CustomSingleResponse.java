package ar.com.beldano.sgi.esb.entidadexternaadm.response;

/**
 * Respuesta con un único objeto (o ninguno) en data.
 */
public class CustomSingleResponse<T> extends AbstractResponse{

	/**
	 * Stays null when there is no object to return.
	 */
	private T data;

	public T getData() {
		return data;
	}

	public void setData(final T data) {
		this.data = data;
	}

}
