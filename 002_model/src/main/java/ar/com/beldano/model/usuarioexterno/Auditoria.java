/*
 * Serializable JAXB bean, root element auditoria, carrying a single Date. Device.setFechaAlta
 * creates a new one on each call, replacing any earlier instance.
 */
package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Datos de auditoría de un registro: fecha de alta.
 */
@XmlRootElement(name = "auditoria")
public class Auditoria implements Serializable {

	private static final long serialVersionUID = 2002126822424559769L;

	private Date fechaAlta;

	public Date getFechaAlta() {
		return fechaAlta;
	}
	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

}
