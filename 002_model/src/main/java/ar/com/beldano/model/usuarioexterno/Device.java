package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Dispositivo registrado de un usuario, con su auditoría (fecha del último login recordado).
 */
@XmlRootElement(name = "device")
public class Device implements Serializable {

	private static final long serialVersionUID = -1718289774149539269L;

	private Auditoria auditoria;

	public Auditoria getAuditoria() {
		return auditoria;
	}
	public void setAuditoria(Auditoria auditoria) {
		this.auditoria = auditoria;
	}
	/** La fecha de alta de la fila del dispositivo pasa a su auditoría. */
	public void setFechaAlta(Date fechaAlta) {
		this.auditoria = new Auditoria();
		this.auditoria.setFechaAlta(fechaAlta);
	}

}
