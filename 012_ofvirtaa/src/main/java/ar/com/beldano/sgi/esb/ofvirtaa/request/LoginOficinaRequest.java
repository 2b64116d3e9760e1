package ar.com.beldano.sgi.esb.ofvirtaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Cuerpo del pedido de login de Oficina Virtual (token de Seguros a desencriptar).
 */
@XmlRootElement(name = "request")
public class LoginOficinaRequest implements Serializable {

	private static final long serialVersionUID = 4543992011257230968L;

}
