package ar.com.beldano.sgi.esb.apimobile.flow.util.formatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Conversor de datos. Lee de un string de constantes de tipo de datos, por un lado valida
 * la presencia de descripcion del formato para este tipo :date por ejemplo y usa esta para formatear
 * este tipo de dato para que obtenga los valores correctos.
 * 
 */
public class APIFormatter {

	public static Object readValue(Object value, String type, String format) {
		// A null value, type or format returns the value untouched.
		if (value != null && type != null && format != null) {
			switch (type) {
			case "date": {
				try {
					// Parsing uses English locale, so month and day names must be in English, for
					// example "Mar".
					SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
					return df.parse(value.toString());
				} catch (Throwable e) {
					// Any parse failure, including a non-string value whose toString does not
					// match, becomes an unchecked ApiFormatterException.
					throw new ApiFormatterException(e);
				}
			}
			default:
				return value;
			}
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public static Object writeValue(Object value, String type, String format) {
		if (value != null && type != null && format != null) {
			switch (type) {
			case "date": {
				// Uses the default locale, unlike readValue, so text months may not round-trip.
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				return sdf.format(value);
			}
			case "string_default_date": {
				// Each element is parsed with format then rewritten, for example "2021-03-05" with
				// "yyyy-MM-dd" gives "20210305".
				List<Object> dates = (List<Object>) value;
				List<String> formatted = new ArrayList<>();
				for (Object dateValue : dates) {
					Object date = readValue(dateValue, "date", format);
					SimpleDateFormat dfDate = new SimpleDateFormat("yyyyMMdd");
					formatted.add(dfDate.format(date));
				}
				return formatted;
			}
			case "string_default_hour": {
				List<Object> dates = (List<Object>) value;
				List<String> formatted = new ArrayList<>();
				for (Object dateValue : dates) {
					Object date = readValue(dateValue, "date", format);
					// Same as above but keeps the time, for example 14:05:09 gives "140509".
					SimpleDateFormat dfHour = new SimpleDateFormat("HHmmss");
					formatted.add(dfHour.format(date));
				}
				return formatted;
			}
			default:
				return value;
			}
		}
		return value;
	}
}
