package ar.com.beldano.sgi.esb.entidadexternaaa.processors;

import ar.com.beldano.model.usuarioexterno.Device;
import ar.com.beldano.sgi.esb.entidadexternaaa.request.RefreshTokenBody;
import ar.com.beldano.sgi.esb.mobileclientaa.util.Dates;
import ar.com.beldano.sgi.esb.mobileclientaa.util.DeviceNotLockedException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.ExpiredRememberLoginTimeException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.InvalidTokenException;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.log4j.Logger;

/**
 * Rejects a device refresh when the last session is more than 30 days old or the device does not
 * report a lock.
 */
public class ValidateDeviceStatusProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ValidateDeviceStatusProcessor.class);
	private static final String DEVICE_NOT_LOCKED = "El dispositivo no presenta mecanismo de bloqueo. Debe autenticarse.";	
	private static final String EXPIRED_REMEMBER_LOGIN_TIME = "El tiempo maximo para recordar el login de un usuario ha expirado. Debe volver a autenticarse.";
	
	@Override
	public void process(Exchange exchange) throws CamelException, InvalidTokenException, ExpiredRememberLoginTimeException, DeviceNotLockedException {

		LOGGER.debug("Checking Status Device...");
		//obtener el estado del dispositivo, devuelto por el servicio user-device
		Device lastDeviceStatus = (Device)exchange.getProperty("lastDeviceStatus");
		//obtener el body de refresh. de este objeto procesaremos el device en especifico
		RefreshTokenBody refreshTokenBody = (RefreshTokenBody)exchange.getProperty("refreshDeviceBody");
		//validar recordar login:
		if(null != lastDeviceStatus){
			//obtengo la fecha actual y la fecha de la ultima sesion
			Date today = Calendar.getInstance().getTime();
			Date lastlogin = lastDeviceStatus.getAuditoria().getFechaAlta();
			// The remembered login lasts 30 whole days from the audit creation date; day 30 still
			// passes, day 31 throws.
			long result = Dates.getDateDiff(lastlogin, today, TimeUnit.DAYS);
			if(result > 30){
				throw new ExpiredRememberLoginTimeException(EXPIRED_REMEMBER_LOGIN_TIME);
			}
		}
		
		//validar bloqueo del dispositivo. si el campo es diferente de true entonces lanzamos una excepcion
		if(null != refreshTokenBody && !refreshTokenBody.getDevice().isBloqueado()){
			throw new DeviceNotLockedException(DEVICE_NOT_LOCKED);
		}
	}

}
