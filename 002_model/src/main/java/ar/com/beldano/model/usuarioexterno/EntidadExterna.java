package ar.com.beldano.model.usuarioexterno;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entidad externa, tal como la documenta Swagger.
 */
@XmlRootElement(name = "entidadExterna")
public class EntidadExterna implements Serializable {

	/**
	 * Has no properties, so when marshalled it is an empty entidadExterna element.
	 */
	private static final long serialVersionUID = 2412057817790768552L;

}
