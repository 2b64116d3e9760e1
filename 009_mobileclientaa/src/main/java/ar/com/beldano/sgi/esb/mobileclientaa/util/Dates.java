package ar.com.beldano.sgi.esb.mobileclientaa.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Utilidades de fechas.
 */
public final class Dates {

    /**
     * Constructor privado para no permitir instanciar esta clase que sólo expone
       metodos estaticos.
     */
    private Dates() {
    }

    /**
     * Calcula la diferencia entre dos fechas en la unidad pedida, truncada (23 horas son 0 días).
     * @param from fecha inicial.
     * @param to fecha final.
     * @param unit unidad del resultado.
     * @return diferencia to - from expresada en unit.
     */
    public static long getDateDiff(final Date from, final Date to, final TimeUnit unit) {
        // Negative when to is before from. Example: 5,400,000 ms in TimeUnit.HOURS gives 1,
        // because convert truncates. A null date throws NullPointerException.
        return unit.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
    }

}
