package ar.com.beldano.sgi.esb.mobileclientaa.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Cuerpo del pedido de validacion de acceso; el token viaja en el header Authorization.
 */
@XmlRootElement(name = "request")
public class ValidateAccess implements Serializable {

	private static final long serialVersionUID = 4543992011257230968L;

}
