package ar.com.beldano.sgi.esb.telemedicina.model;

/**
 * Respuesta de la subida de un archivo: el path donde quedo guardado y su tamaño en bytes.
 */
public class SuccessResponse {

	/**
	 * Full path including the file name.
	 */
	private String directory;
	/**
	 * Counts decoded bytes: "primero" gives 7, not its base64 length.
	 */
	private int size;

	public String getDirectory() {
		return directory;
	}
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}

}
