package ar.com.beldano.sgi.esb.entidadexternaadm.util;

/**
 * Error de validación de los datos pedidos al servicio de administración: usuario existente o
 * inexistente, canal, entidad o rol inexistente, password actual erróneo.
 */
public class UserException extends Exception {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 6215488043358436719L;

    public UserException(String message) {
        super(message);
    }

}
