/*
 * Response envelope holding an array of results; the getter and setter clone the array, not its
 * elements.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.response;

public class CustomListResponse<T> extends AbstractResponse{

	private T[] data;

	public T[] getData() {
		return data != null ? this.data.clone() : null;
	}

	public void setData(final T[] data) {
		this.data = data != null ? data.clone() : null;
	}

}
