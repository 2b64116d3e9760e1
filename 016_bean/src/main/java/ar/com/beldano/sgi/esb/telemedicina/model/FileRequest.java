package ar.com.beldano.sgi.esb.telemedicina.model;

/**
 * Archivo a subir: su nombre y su contenido codificado en base64.
 */
public class FileRequest {

	private String filename;
	/**
	 * Base64 text. The test leaves it out for an empty upload, which is answered with 406.
	 */
	private String data;

	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}

}
