/*
 * Rejects a refresh-token request when the stored device record is too old or the device in the
 * request body is not locked, by throwing the matching exception so the route stops. It reads two
 * exchange properties, lastDeviceStatus and refreshDeviceBody, which must be set earlier in the
 * route, and skips each check when its property is absent. Nothing is written back to the
 * exchange; passing means returning without an exception.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.processors;

import ar.com.beldano.model.usuarioexterno.Device;
import ar.com.beldano.sgi.esb.mobileclientaa.request.RefreshTokenBody;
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

public class ValidateDeviceStatusProcessor implements Processor {

	private static final Logger LOGGER = Logger.getLogger(ValidateDeviceStatusProcessor.class);
	
	private static final String DEVICE_NOT_LOCKED = "El dispositivo no presenta mecanismo de bloqueo. Debe autenticarse.";
	private static final String EXPIRED_REMEMBER_LOGIN_TIME = "El tiempo maximo para recordar el login de un usuario ha expirado. Debe volver a autenticarse.";
	
	@Override
	public void process(Exchange exchange) throws CamelException, InvalidTokenException, ExpiredRememberLoginTimeException, DeviceNotLockedException {
		LOGGER.debug("Checking Status Device...");
		
		Device lastDeviceStatus = (Device) exchange.getProperty("lastDeviceStatus");
		RefreshTokenBody refreshTokenBody = (RefreshTokenBody) exchange.getProperty("refreshDeviceBody");
		
		if(null != lastDeviceStatus) {
			Date today = Calendar.getInstance().getTime();
			// The creation date in the device's audit data marks the start of the remembered login
			// and is compared with the current time.
			Date lastlogin = lastDeviceStatus.getAuditoria().getFechaAlta();
			
			// Only more than 30 days is rejected: a reported difference of 30 passes and 31
			// throws. Where the cut falls depends on how Dates.getDateDiff turns the gap into
			// whole days.
			if(Dates.getDateDiff(lastlogin, today ,TimeUnit.DAYS) > 30) 
				throw new ExpiredRememberLoginTimeException(EXPIRED_REMEMBER_LOGIN_TIME);	
		}
		
		// Only a device reported as locked may refresh.
		if((null != refreshTokenBody) && !refreshTokenBody.getDevice().isBloqueado()) 
			throw new DeviceNotLockedException(DEVICE_NOT_LOCKED);
	}

}
