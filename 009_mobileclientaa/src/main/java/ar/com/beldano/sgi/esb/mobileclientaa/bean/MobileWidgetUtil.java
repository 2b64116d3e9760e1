/*
 * Camel bean helpers that read and change maps kept as exchange properties: "userWeb",
 * "userPortal", "seguridad", "mapBody" and "payloadMap". A portal lookup runs in a fixed order.
 * setPortalHeader builds the request XML from userWeb. setLatestUserPortalFromXml splits the reply
 * into records, parses each with plain string searches and stores the preferred one as userPortal.
 * The validate and enrich methods then read userPortal. Records are classified by comparing their
 * yyyy-MM-dd fechaingreso and fechabaja with the current time.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.bean;

import ar.com.beldano.sgi.esb.mobileclientaa.util.AlreadyHandledException;
import ar.com.beldano.sgi.esb.mobileclientaa.util.WebUserException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.camel.Body;
import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class MobileWidgetUtil {

	Logger logger = Logger.getLogger(getClass());

	/**
	 * Always throws; the exchange argument is not read.
	 */
	public void throwAlreadyHandledException(Exchange exchange) throws AlreadyHandledException{

		throw new AlreadyHandledException();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> prepareCallDeviceIdRegister(Exchange exchange) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> mapBody = ExchangeWidgetUtil.getMapBody(exchange);
		map.put("mapBody", mapBody);
		map.put("user", exchange.getProperty("userWeb"));
		map.put("documentoString", String.valueOf(mapBody.get("documento")));
		return map;
	}

	/**
	 * Changes the userWeb map in place and returns that same map: a dd/MM/yyyy naci_fecha is
	 * replaced by nacimiento as eight digits yyyyMMdd. Unparseable text raises ParseException, and
	 * with no naci_fecha the map comes back unchanged.
	 */
	public Map<String, Object> getModeloEspecificoOnLogin(Exchange exchange) throws ParseException {
		Map<String, Object> payload = getUserWeb(exchange);

		//Se le aplica el formato a la fecha de nacimiento.
		if(null != payload.get("naci_fecha")) {
			String nacim = (String) payload.get("naci_fecha");
			DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			DateFormat targetFormat = new SimpleDateFormat("yyyyMMdd");
			Date date = format.parse(nacim);
			String formattedDate = targetFormat.format(date);
			payload.put("nacimiento", formattedDate);
			payload.remove("naci_fecha");
		}
		return payload;
	}

	/**
	 * Copies a fixed set of fourteen keys from payloadMap's "me" map into a new map; keys absent
	 * from "me" still appear with null values.
	 */
	public Map<String, Object> getModeloEspecificoOnRefresh(Exchange exchange) {

		Map<String, Object> mapResult = new HashMap<>();

		@SuppressWarnings("unchecked")
		Map<String, Object> payload = (Map<String, Object>) exchange.getProperty("payloadMap", Map.class);

		@SuppressWarnings("unchecked")
		Map<String, Object> mePayload = (Map<String, Object>) payload.get("me");

        mapResult.put("id_user", mePayload.get("id_user"));
		mapResult.put("nombre", mePayload.get("nombre"));
		mapResult.put("apellido", mePayload.get("apellido"));
		mapResult.put("docu_tipo", mePayload.get("docu_tipo"));
		mapResult.put("docu_nro",mePayload.get("docu_nro"));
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

	@SuppressWarnings("unchecked")
	private String getXmlHeaderToPortal(Exchange exchange) {
		Map<String, Object> usuario = (Map<String, Object>) exchange.getProperty("userWeb");
		String xml= "<?xml version='1.0' encoding='UTF-8'?><mensaje fecha='2018-01-30t15:08:52' ";
		xml=xml+"idmensaje='"+String.valueOf(System.currentTimeMillis())+"' idcliente='MOBILE'>";
		xml=xml+"<documento>"+escapeXml(String.valueOf(usuario.get("docu_nro")))
				+"</documento><tipodocumento>"+escapeXml(String.valueOf(usuario.get("docu_tipo")))
				+"</tipodocumento><apellido>"+escapeXml(String.valueOf(usuario.get("apellido")))
				+"</apellido><fechanacimiento>"
				+ escapeXml(getPortalFormattedDate((String) usuario.get("naci_fecha")))
				+"</fechanacimiento><incluirbajas>N</incluirbajas></mensaje>";
		return xml;
	}

	/**
	 * Replaces the five XML special characters with entities, e.g. O'Neil becomes O&apos;Neil;
	 * value must be non-null.
	 */
	private static String escapeXml(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&apos;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns dd/MM/yyyy into yyyy-MM-dd; null or blank gives "", and unparseable text is rethrown
	 * as RuntimeException.
	 */
	private String getPortalFormattedDate(String dateStr) {
		if (dateStr == null || dateStr.trim().isEmpty())
			return "";
		SimpleDateFormat sdfFrom = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try{
			date = sdfFrom.parse(dateStr);
		}catch(ParseException e){
			throw new RuntimeException(e);
		}
		return sdfTo.format(date);
	}

	public void setPortalHeader(Exchange exchange) throws Exception {
		exchange.setProperty("headerPortal", getXmlHeaderToPortal(exchange));
	}

	@SuppressWarnings("unchecked")
	public void enrichUserWebFromPortal(Exchange exchange) throws CamelException, WebUserException{
		Map<String, Object> portalUser = getUserPortal(exchange);

		Map<String, Object> usuario = (Map<String, Object>) exchange.getProperty("userWeb", Map.class);

		usuario.put("contra", portalUser.get("contra"));
		usuario.put("inte", portalUser.get("inte"));
		usuario.put("prepaga", portalUser.get("prepaga"));
	}

	@SuppressWarnings("unchecked")
	public void enrichUserWebFromMegacuenta(@Body Map<String, Object> megacuentaResponse, Exchange exchange)
				throws CamelException, WebUserException {

			Map<String, Object> usuario = getUserWeb(exchange);
			usuario.put("idMegacuenta", megacuentaResponse.get("id"));
	}


	private void setUserPortalProperty(Map<String, Object> portalUser, Exchange exchange) {
		exchange.setProperty("userPortal",portalUser);
	}

	private Map<String, Object> getUserPortalProperty(Exchange exchange) {
		return (Map<String, Object>) exchange.getProperty("userPortal", Map.class);
	}

	/**
	 * Element 0 of the split is the text before the first <afiliado> and is dropped when records
	 * follow. A reply without <afiliado> is parsed whole as one record, and an empty body gives no
	 * records, so userPortal is stored as null.
	 */
	public void setLatestUserPortalFromXml(Exchange exchange) throws CamelException, WebUserException, ParseException {
		String portalUsersString = (String) exchange.getIn().getBody();
		List<String> portalUsersInXml = split(portalUsersString, "<afiliado>");
		if(portalUsersInXml.size()>1){
			portalUsersInXml.remove(0);
		}
		List<Map<String, Object>> portalUsers = new ArrayList<>();
		for (String xml : portalUsersInXml) {
			Map<String, Object> portalUser = getPortalUser(xml);
			portalUsers.add(portalUser);
		}
		Map<String, Object> latestPortalUser = getLatestPortalUser(portalUsers, exchange);
		setUserPortalProperty(latestPortalUser, exchange);
	}

	/**
	 * Also true when setLatestUserPortalFromXml has not run.
	 */
	public Boolean validateUsuarioPortalInexistente(Exchange exchange) {
		return this.getUserPortalProperty(exchange)==null;
	}

	// Prefers an active user linked to the web user, then the latest active,
	// then the latest future enrollment, then the latest one dropped.
	private Map<String, Object> getLatestPortalUser(List<Map<String, Object>> portalUsers, Exchange exchange) throws ParseException {
		// Only applied to records that pass isUserPortalDadoBaja, whose fechabaja is non-blank, so
		// these dates are never null.
		Comparator<Map<String, Object>> bajaComparator = new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				Date date1 = stringToDate(o1.get("fechabaja"));
				Date date2 = stringToDate(o2.get("fechabaja"));
				return date1.compareTo(date2);
			}

		};
		Comparator<Map<String, Object>> altaComparator = new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				Date date1 = stringToDate(o1.get("fechaingreso"));
				Date date2 = stringToDate(o2.get("fechaingreso"));
				// a future enrollment without a date ranks below one with a date
				return Comparator.nullsFirst(Comparator.<Date>naturalOrder()).compare(date1, date2);
			}
		};
		Predicate<Map<String, Object>> userActivoPredicate = new Predicate<Map<String, Object>>() {
			@Override
			public boolean test(Map<String, Object> u) {
				return isUserActivo(u);
			}
		};
		Predicate<Map<String, Object>> userAltaFuturaPredicate = new Predicate<Map<String, Object>>() {
			@Override
			public boolean test(Map<String, Object> u) {
				return isUserAltaFutura(u);
			}
		};
		Predicate<Map<String, Object>> userDadoBajaPredicate = new Predicate<Map<String, Object>>() {
			@Override
			public boolean test(Map<String, Object> u) {
				return isUserPortalDadoBaja(u);
			}
		};
		// Tier one: the first active record, in reply order, whose contra matches the web user's.
		List<Map<String, Object>> activos = portalUsers.stream().filter(userActivoPredicate).collect(Collectors.toList());
		for(Map<String, Object> userPortal : activos) {
			if(this.isUserVinculado(userPortal,getUserWeb(exchange)))
				return userPortal;
		}
		// Active records always have a parseable fechaingreso, because a blank one counts as
		// future.
		Stream<Map<String, Object>> filteredUsers = portalUsers.stream().filter(userActivoPredicate);
		Map<String, Object> ultimoActivo = filteredUsers.max(altaComparator).orElse(null);
		if(ultimoActivo!=null)
			return ultimoActivo;
		// Each tier builds a fresh stream because a Stream can be traversed only once.
		filteredUsers = portalUsers.stream().filter(userAltaFuturaPredicate);
		Map<String, Object> altaFutura = filteredUsers.max(altaComparator).orElse(null);
		if(altaFutura!=null)
			return altaFutura;
		filteredUsers = portalUsers.stream().filter(userDadoBajaPredicate);
		// Every record is active, future or dropped, so null comes back only for an empty list.
		return filteredUsers.max(bajaComparator).orElse(null);
	}

	/**
	 * Compares trimmed contra values and is false when the record or its contra is null; the web
	 * user's contra is expected to be present.
	 */
	public boolean isUserVinculado(Map<String, Object> userPortal, Map<String, Object> userWeb) {
		return (userPortal!=null
				&& userPortal.get("contra")!=null
				&&( ((String)  userPortal.get("contra") ).trim().equals( ((String)userWeb.get("contra")).trim() )
				));
	}

	private Date stringToDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return sdf.parse(date);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null or blank text gives a null Date, and anything else must match yyyy-MM-dd or a
	 * RuntimeException is thrown.
	 */
	private Date stringToDate(Object object) {
		return (object!=null && !((String)object).trim().isEmpty()) ? stringToDate((String)object) : null;
	}

	/**
	 * True when the selected portal record has no contra or only whitespace; userPortal must be
	 * set.
	 */
	public Boolean userAfilmedNotValid(Exchange ex) throws ParseException {
		Map<String,Object> userPortal = getUserPortal(ex);
		String contra = (String)userPortal.get("contra");
		if(contra==null || contra.trim().equals(""))
			return true;
		return false;
	}

	/**
	 * A field whose closing tag is absent is left out of the map rather than stored as null.
	 */
	private Map<String, Object> getPortalUser(String xml) {
		Map<String, Object> user = new HashMap<String, Object>();
		addPropertyFromXml(user, "contra", xml);
		addPropertyFromXml(user, "inte", xml);
		addPropertyFromXml(user, "prepaga", xml);
		addPropertyFromXml(user, "fechabaja", xml);
		addPropertyFromXml(user, "fechaingreso", xml);
		return user;
	}

	/**
	 * Takes the text before the first closing tag and splits it on the opening tag. For
	 * "<contra>123</contra>" the prefix "<contra>123" splits to ["", "123"], so 123 is stored.
	 * "<contra></contra>" splits to one element, so null is stored.
	 */
	private void addPropertyFromXml(Map<String, Object> map, String propertyName, String xml) {
		if (xml.contains("</" + propertyName + ">")) {
			String[] split = xml.substring(0, xml.indexOf("</" + propertyName + ">")).split("<" + propertyName + ">");
			if(split.length > 1)
				map.put(propertyName, split[1]);
			else
				map.put(propertyName, null);
		}
	}

	public Map<String, Object> getUserPortal(Exchange ex) {
		return (Map<String, Object>)ex.getProperty("userPortal");
	}
	public Map<String, Object> getUserWeb(Exchange ex) {
		return (Map<String, Object>)ex.getProperty("userWeb");
	}
	public String getUserWebContra(Exchange ex) {
		Map<String, Object> userWeb = getUserWeb(ex);
		return (String) userWeb.get("contra");
	}


	public Boolean userPortalHaveFechaBaja(Map<String, Object> userPortal) {
		String fechaStr = (String) Optional.ofNullable(userPortal.get("fechabaja")).orElse("");
		if(fechaStr.trim().equals("")) return false;
		return true;
	}

	/**
	 * fechabaja parses to local midnight, so a record already counts as dropped during its drop
	 * day.
	 */
	public Boolean isUserPortalDadoBaja(Map<String,Object> userPortal) {
		if(!userPortalHaveFechaBaja(userPortal))
			return false;
		String fechaStr = (String)userPortal.get("fechabaja");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date fechaBaja = null;
		try{
			fechaBaja = sdf.parse(fechaStr);
		}catch(ParseException e) {
			throw new RuntimeException(e);
		}
		Date hoy = new Date();
		if(hoy.after(fechaBaja)) return true;
		return false;
	}

	public Boolean isUserActivo(Map<String, Object> userPortal) {
		return (!isUserAltaFutura(userPortal) && !isUserPortalDadoBaja(userPortal));
	}

	public Boolean validateUsuarioBaja(Exchange ex) throws ParseException {
		Map<String,Object> userPortal = getUserPortal(ex);
		return isUserPortalDadoBaja(userPortal);
	}

	public Boolean validateUsuarioAltaFutura(Exchange ex) throws ParseException {
		Map<String,Object> userPortal = getUserPortal(ex);
		return isUserAltaFutura(userPortal);
	}

	/**
	 * A blank fechaingreso counts as future. Otherwise the record is future only until local
	 * midnight of fechaingreso, so on the enrollment day itself it is no longer future.
	 */
	public Boolean isUserAltaFutura(Map<String, Object> userPortal) {
		String fechaStr = (String)userPortal.get("fechaingreso");
		if(fechaStr==null || fechaStr.trim().equals(""))
			return true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date fechaIngreso;
		try{
			fechaIngreso = sdf.parse(fechaStr);
		}catch(ParseException e) {
			throw new RuntimeException(e);
		}
		Date hoy = new Date();
		if(hoy.before(fechaIngreso))
			return true;
		return false;
	}

	/**
	 * Expects userPortal with a parseable fechaingreso and stores it as yyyyMMdd under fechaAlta.
	 * applyPattern switches the same formatter only after the parse has used the first pattern.
	 */
	public Map<String, Object> buildUsuarioAltaFuturaErrorInfo(Exchange ex) {
		Map<String,Object> errorInfo = new HashMap<String,Object>();
		Map<String, Object> userPortal = getUserPortal(ex);
		String fechaStr = (String)userPortal.get("fechaingreso");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date fechaIngreso;
		try{
			fechaIngreso = sdf.parse(fechaStr);
		}catch(ParseException e) {
			throw new RuntimeException(e);
		}
		sdf.applyPattern("yyyyMMdd");
		errorInfo.put("fechaAlta", sdf.format(fechaIngreso) );
		return errorInfo;
	}

	/**
	 * The getter returns null when the flag was never set.
	 */
	public void setUserWithPrepaga(Boolean value, Exchange exchange) {
		Map<String,Object> seguridad = getSeguridad(exchange);
		seguridad.put("prepagaAsociada", value);
	}

	public Boolean getUserWithPrepaga(Exchange exchange) {
		Map<String,Object> seguridad = getSeguridad(exchange);
		return (Boolean) seguridad.get("prepagaAsociada");
	}

	public void setAppFechaExpiracion(String fecha, Exchange exchange) {
		Map<String, Object> seguridad = getSeguridad(exchange);
		seguridad.put("appFechaExpiracion", fecha);
	}


	/**
	 * Creates the seguridad map on first use and stores it on the exchange, so every setter and
	 * getter shares one map.
	 */
	private Map<String,Object> getSeguridad(Exchange exchange) {
		Map<String,Object> seguridad = (Map <String,Object>) exchange.getProperty("seguridad");
		if(seguridad==null) {
			seguridad = new HashMap<String,Object>();
			exchange.setProperty("seguridad", seguridad);
		}
		return seguridad;
	}

	// Splits the string on each occurrence of delem (delimiters are dropped);
	// a trailing empty piece is not added.
	public static List<String> split(String string, String delem){
        List<String> list = new ArrayList<String>();
        char[] charArr = string.toCharArray();
        char[] delemArr = delem.toCharArray();
        int counter=0;
        for(int i=0;i<charArr.length;i++){
            int k=0;
            // k counts matching characters and stops at the first mismatch or at the end of the
            // input, so a partial delimiter at the end is no match.
            for(int j=0;j<delemArr.length && i+j<charArr.length;j++){
                if(charArr[i+j]==delemArr[j])
                    k++;
                else
                    break;
            }
            // On a full match, the text from counter to the delimiter becomes a piece and scanning
            // resumes after the delimiter. "x<afiliado>A<afiliado>B" gives [x, A, B], and a
            // leading delimiter gives an empty first piece.
            if(k == delemArr.length){
                String s="";
                for(;counter<i;counter++)
                    s+=charArr[counter];
                i+=k;
                counter=i;
                list.add(s);
            }

        }
        String s="";
        if(counter<charArr.length){
            for(;counter<charArr.length;counter++)
                s+=charArr[counter];
            list.add(s);
        }
        return list;
    }

 	/**
 	 * The body must be a Map. With no data or no errCode it returns and the route continues;
 	 * otherwise it stores the error properties and throws.
 	 */
 	public void webExceptionHandler(Exchange exchange) throws AlreadyHandledException {
		@SuppressWarnings("unchecked")
		Map<String,Object> body = exchange.getIn().getBody(Map.class);
		@SuppressWarnings("unchecked")
		Map<String,Object> data = (Map<String, Object>) body.get("data");
		if(data==null)
			return;
		Integer errCode = (Integer) data.get("errCode");
		if(errCode==null)
			return;
		String errMessage = (String) data.get("errMessage");
		@SuppressWarnings("unchecked")
		Map<String,Object> errInfo = (Map<String, Object>) data.get("errInfo");
		exchange.setProperty("errorCode", String.valueOf(errCode));
		exchange.setProperty("errorMessage", errMessage);
		exchange.setProperty("errorInfo", errInfo);
		Integer httpCode = null;
		// errCode 401, 1000, 1005 and 1006 give 401, 1003 gives 403, and anything else gives 500.
		// For example, errCode 1005 stores httpCode as the string "401".
		switch(errCode) {
			case 401:
			case 1000:
			case 1005:
			case 1006:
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
	 * Renames tipodoc, documento and password to tipoDoc, nroDoc and passLogin; a missing value
	 * becomes the text "null".
	 */
	public Map<String,String> getWebRequestBody(Exchange exchange){
		Map<String, Object> mapBody = ExchangeWidgetUtil.getMapBody(exchange);
		Map<String,String> map = new HashMap<String,String>();
		map.put("tipoDoc", String.valueOf(mapBody.get("tipodoc")));
		map.put("nroDoc", String.valueOf(mapBody.get("documento")));
		map.put("passLogin", String.valueOf(mapBody.get("password")));
		return map;
	}


}
