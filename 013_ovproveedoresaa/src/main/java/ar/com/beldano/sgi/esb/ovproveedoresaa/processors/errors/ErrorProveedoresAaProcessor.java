package ar.com.beldano.sgi.esb.ovproveedoresaa.processors.errors;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Processor para capturar las excepciones
 *
 */
public class ErrorProveedoresAaProcessor implements Processor {

	//Para imprimir los log
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Logs the caught exception and answers with the incoming message unchanged, so the caller
	 * gets its own request back.
	 */
	public void process(Exchange exchange) throws CamelException {
		
		//Se registra la excepcion capturada en los logs
		Exception caused = exchange.getProperty(Exchange.EXCEPTION_CAUGHT,Exception.class);
		// Logs null when no exception was recorded on the exchange.
		logger.error(caused);
		//Se setea el mensaje in como salida
		exchange.setOut(exchange.getIn());		
	}
}
