/*
 * Helper methods for a mobile login flow, each working on a Camel exchange. They rebuild request
 * bodies from the "mapBody" property and its "device" map, read through ExchangeWidgetUtil. They
 * copy the profile from a refresh payload into a flat map. They also turn error payloads into the
 * exchange properties "errorCode", "errorMessage", "errorInfo" and "httpCode", then throw
 * AlreadyHandledException.
 */
package ar.com.beldano.sgi.esb.art.siniestrados.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class MobileWidgetUtil {

    Logger logger = Logger.getLogger(getClass());

    public void throwAlreadyHandledException(Exchange exchange) throws AlreadyHandledException {
        throw new AlreadyHandledException();
    }

    /**
     * Returns a map for a later call holding the whole body, the "userWeb" property and the
     * document as text. A missing documento becomes the string "null".
     */
    public Map<String, Object> prepareCallDeviceIdRegister(Exchange exchange) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mapBody = ExchangeWidgetUtil.getMapBody(exchange);

        map.put("mapBody", mapBody);
        map.put("user", exchange.getProperty("userWeb"));
        map.put("documentoString", String.valueOf(mapBody.get("documento")));

        return map;
    }

    public Map<String, Object> getModeloEspecificoOnLogin(Exchange exchange) throws ParseException {
        return null;
    }

    /**
     * Copies a fixed list of fields from the "me" map in the "payloadMap" property. A field that
     * is absent becomes a null value under its key, so every key is always present.
     */
    public Map<String, Object> getModeloEspecificoOnRefresh(Exchange exchange) {
        Map<String, Object> mapResult = new HashMap();
        Map<String, Object> payload = exchange.getProperty("payloadMap", Map.class);
        Map<String, Object> mePayload = (Map<String, Object>) payload.get("me");
        mapResult.put("id_user", mePayload.get("id_user"));
        mapResult.put("nombre", mePayload.get("nombre"));
        mapResult.put("apellido", mePayload.get("apellido"));
        mapResult.put("docu_tipo", mePayload.get("docu_tipo"));
        mapResult.put("docu_nro", mePayload.get("docu_nro"));
        mapResult.put("sexo", mePayload.get("sexo"));
        mapResult.put("email", mePayload.get("email"));
        mapResult.put("estado", mePayload.get("estado"));
        mapResult.put("nacimiento", mePayload.get("nacimiento"));
        mapResult.put("passNew", mePayload.get("passNew"));
        mapResult.put("contra", mePayload.get("contra"));
        mapResult.put("inte", mePayload.get("inte"));
        mapResult.put("polizaLife", mePayload.get("polizaLife"));
        mapResult.put("polizaSeguros", mePayload.get("polizaSeguros"));
        return mapResult;
    }

    private Date stringToDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date result = null;
        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Returns without any change when the body has no "data" map or no "errCode". Otherwise it
     * records the error and throws AlreadyHandledException, so nothing after this step in the
     * route runs.
     */
    public void webExceptionHandler(Exchange exchange) throws AlreadyHandledException {
        Map<String, Object> body = exchange.getIn().getBody(Map.class);

        Map<String, Object> data = (Map<String, Object>) body.get("data");
        if (data == null) {
            return;
        }

        // errCode must be an Integer, because any other number type fails this cast.
        Integer errCode = (Integer) data.get("errCode");
        if (errCode == null) {
            return;
        }

        String errMessage = (String) data.get("errMessage");
        Map<String, Object> errInfo = (Map<String, Object>) data.get("errInfo");

        exchange.setProperty("errorCode", String.valueOf(errCode));
        exchange.setProperty("errorMessage", errMessage);
        exchange.setProperty("errorInfo", errInfo);

        Integer httpCode = null;

        // Map the service error code to an HTTP status
        switch (errCode) {
            case 1000:
            case 1005:
            case 1006:
            case 401:
                httpCode = 401;
                break;
            case 1003:
                httpCode = 403;
                break;
            default:
                httpCode = 500;
                break;
        }

        exchange.setProperty("httpCode", String.valueOf(httpCode));

        throw new AlreadyHandledException();
    }

    /**
     * Builds a map of string fields from the body and its "device" map. Absent values become
     * "null", and a missing "device" map makes the device lookups fail.
     */
    public void getSecARTBody4APIManSecBody(Exchange exchange) {
        Map<String, Object> mapBody = ExchangeWidgetUtil.getMapBody(exchange);

        Map<String, String> map = new HashMap<>();
        map.put("DocumentType", String.valueOf(mapBody.get("tipodoc")));
        map.put("DocumentNumber", String.valueOf(mapBody.get("documento")));
        map.put("Password", String.valueOf(mapBody.get("password")));

        Map<String, Object> device = ExchangeWidgetUtil.getDeviceBody(exchange);
        map.put("MessagingToken", String.valueOf(device.get("messagingid")));
        map.put("DeviceId", String.valueOf(device.get("deviceid")));

        // Setting the out body replaces the message that the next route step receives.
        exchange.getOut().setBody(map);
    }
}
