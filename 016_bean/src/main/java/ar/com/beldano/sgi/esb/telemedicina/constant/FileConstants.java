package ar.com.beldano.sgi.esb.telemedicina.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constantes para el guardado de archivos de telemedicina.
 */
public final class FileConstants {

	/**
	 * Nombres de los meses, indexados por Calendar.MONTH (Enero = 0).
	 */
	public static final String[] stringMonths = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio",
			"Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

	/**
	 * Nombres de los dias, indexados por Calendar.DAY_OF_WEEK - 1 (Domingo = 0).
	 */
	public static final String[] stringDays = {"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};

	/**
	 * Extensiones de archivo aceptadas (sin el punto).
	 */
	public static final List<String> supportedTypes = Collections.unmodifiableList(Arrays.asList("pdf", "jpg", "jpeg", "png"));

	/**
	 * Only the static constants are used. The test builds the expected day folder from these
	 * arrays, so their order and spelling matter.
	 */
	private FileConstants() {
	}

}
