package ar.com.beldano.sgi.esb.apimobile.rule.bean;

import ar.com.sm.sdk.Tracker;
import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentDefinition;
import ar.com.beldano.sgi.esb.apimobile.model.SegmentRequest;
import ar.com.beldano.sgi.esb.apimobile.model.exception.EndpointNotFoundException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.MethodNotAllowedException;
import ar.com.beldano.sgi.esb.apimobile.model.integration.RequestExchange;
import ar.com.beldano.sgi.esb.apimobile.model.integration.ResponseExchange;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;
import ar.com.beldano.sgi.esb.apimobile.rule.model.Channel;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelFactory;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.RequestExchangeWrapper;
import ar.com.beldano.sgi.esb.apimobile.rule.model.RuleUri;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UriInfo;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UriVersionChannel;
import ar.com.beldano.sgi.esb.apimobile.rule.model.Version;
import ar.com.beldano.sgi.esb.apimobile.rule.model.VersionSegment;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentException;
import ar.com.beldano.sgi.esb.apimobile.rule.model.exception.SegmentSintaxException;
import ar.com.beldano.sgi.esb.apimobile.rule.util.UriParser;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.camel.Body;
import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.camel.ExchangeProperty;
import org.apache.log4j.Logger;
import org.springframework.http.HttpMethod;

public final class ConfigurationManager {

	private static final Logger logger = Logger.getLogger(ConfigurationManager.class);
	
	//Objeto relacionado con sm-track
	private Tracker bsLogger = Tracker.getInstance(TrackProperty.RECEIVER_CODE);//TODO definir nombre del currentTx
	
	/**
	 * Todos los canales registrados
	 */
	Map<String, Channel> channels = new HashMap<String, Channel>();
	
	/**
	 * Revision de la regla actual
	 */
	private Integer ruleRevision = new Integer(0);

	/**
	 * Devuelve un canal registrado en la base de reglas. Si no existe, se crea y se registra.
	 * @param updateRequest
	 * @return
	 */
	public Channel getChannel(UpdateRequestWrapper updateRequest) {
		// Looks up by name first; a new channel is built from type and version only when the name
		// is not registered, so a later request with another type reuses the existing channel.
		Channel channel = getChannel(updateRequest.getChannel());

		if (channel == null)
		{			
			channel = ChannelFactory.get(updateRequest.getChannelType(), updateRequest.getVersion());

			// The registry is a plain HashMap, so concurrent registrations need outside
			// synchronization.
			channels.put(updateRequest.getChannel(), channel);
		}

		return channel;
	}

	/**
	 * Obtiene un canal por su nombre.
	 * 
	 * @param strUpperChannel
	 * @return
	 */
	private Channel getChannel(String strUpperChannel) {
		return channels.get(strUpperChannel);
	}

	/**
	 * Obtiene todos los endpoint cargados por canal
	 * @return
	 */
	public List<UriInfo> getAllUris()
	{
		List<UriInfo> uriInfos = new ArrayList<UriInfo>();

		// HashMap iteration order is not defined, so the list order can change between calls.
		for (String channelName : channels.keySet()) {
			Channel actualChannel = channels.get(channelName);

			UriInfo uriInfo = new UriInfo();

			uriInfo.setChannel(channelName);

			// Every registered channel must be a UriVersionChannel, or this cast throws
			// ClassCastException.
			for (VersionSegment versionSegment : ((UriVersionChannel) actualChannel).getAllVersionSegments()) {
				versionSegment.buildRuleUri(new RuleUri(), uriInfo);
			}

			uriInfos.add(uriInfo);
		}

		return uriInfos;
	}

	/**
	 * Agrega una versi&oacute;n a un canal existente.
	 * @param updateRequest
	 */
	public void addVersion(UpdateRequestWrapper updateRequest) {
		// Unlike getChannel(UpdateRequestWrapper), this never creates a channel; an unknown name
		// fails.
		Channel channel = getChannel(updateRequest.getChannel());
		
		if (channel == null) {
			String message = "CHANNEL not found.";
			
			logger.info(message);
			
			throw new IllegalArgumentException(message);
		}
		
		channel.addVersion(updateRequest.getVersion());
	}

	/**
	 * Obtiene o inserta una versi&oacute;n a partir de una regla
	 * 
	 * @param updateRequest
	 *            Regla que contiene datos para obtener la versi&oacute;n
	 * @return Versi&oacute;n
	 */
	private Version getVersion(UpdateRequestWrapper updateRequest) {
		// Obtengo el canal.
		Channel channel = getChannel(updateRequest);

		// Obtengo la versión.
		String versionStr = updateRequest.getVersion();

		Version version = channel.getVersion(versionStr);

		// A missing version is added and then looked up again, so the method returns whatever the
		// channel holds after addVersion.
		if (version == null)
		{
			// Si no se encuentra la versión de la regla, la agrego al canal y
			// luego la obtengo.
			channel.addVersion(versionStr);
			
			version = channel.getVersion(versionStr);
		}

		return version;
	}

	/**
	 * 
	 * @param updateRequest
	 *            Request de actualizacion que contiene la regla
	 * @param endpointKey
	 *            Clave del endpoint a registrar
	 * @throws SegmentException
	 */
	public void addEndpointRule(
		@ExchangeProperty("update_request") UpdateRequestWrapper updateRequest,
		@ExchangeProperty("endpoint_key") EndpointKey endpointKey
	) throws SegmentException {
		// This may register a new channel and version as a side effect, before the method name or
		// URI template is checked.
		Version version = getVersion(updateRequest);
		
		// HttpMethod.valueOf throws IllegalArgumentException for a name that is not a method
		// constant, so nothing is inserted for it.
		HttpMethod method = HttpMethod.valueOf(updateRequest.getRule().getMethod());
		
		// Proceso el tipo de regla contra el path del webservice y obtengo los
		// segmentos.
		Deque<SegmentDefinition> segments = UriParser.parseDefinitionUri(endpointKey.getRule().getUriTemplate());

		version.insertSegments(segments, method, endpointKey);
	}

    /**
     * Permite obtener al clave identificatoria del endpoint destino segun los criterios de la request
     * que recibe el broker
     * 
     * @param exchange
     * @return
     */
	public EndpointKey getKey(
		@ExchangeProperty("exchange_request") RequestExchangeWrapper request,
		Exchange exchange
	) throws SegmentSintaxException, EndpointNotFoundException, MethodNotAllowedException {
		// The channel name must match the registration key exactly; an unknown channel raises
		// EndpointNotFoundException before the URI is parsed.
		Channel channel = channels.get(request.getChannel());

		if (channel == null) {
			throw new EndpointNotFoundException();
		}
		
		// Obtengo los segmentos de la uri con la que se realizo el request
		Deque<SegmentRequest> requestSegments = UriParser.parseRequestUri(request.getEncodedUri());
		
		ResponseExchange response = new ResponseExchange();

		// Busco la clave identificatoria del endpoint
		EndpointKey key = channel.findKey(requestSegments, request.getMethod(), response);
		
        // Set the Uri without base path in the exchange
		request.setPathUri(UriParser.removeFirstSegment(request.getEncodedUri()));
		
		// Reached when the channel exists but findKey returns no key for these segments and
		// method.
		if (key == null) {
			logger.error("No deberia llegar aca");
			throw new EndpointNotFoundException();
		}

        // Agrego la key al exchange para la refencia posterior del resto del broker.
		exchange.setProperty("endpoint_key", key);

		exchange.setProperty("exchange_response", response);

		this.bsLogger.trace(TrackProperty.getRid(exchange), TrackProperty.RECEIVER_ASSING_KEY, "Endpoint key " + key.getId() + " found");

		logger.info(TrackProperty.getRid(exchange) + ": RULE ENCONTRADA " + key.getId());		

		return key;
	}

	/**
	 * Obtiene las configuraciones de un endpoint
	 * @param exchange El exchange con los datos de la request
	 * @throws InterruptedException
	 * @throws CamelException
	 * @throws EndpointNotFoundException
	 * @throws CloneNotSupportedException 
	 */
	public void getRules(
		@ExchangeProperty("endpoint_key") EndpointKey key,
		@ExchangeProperty("exchange_request") RequestExchangeWrapper request,
		@ExchangeProperty("exchange_response") ResponseExchange response,
		Exchange exchange
	) throws InterruptedException, CamelException, EndpointNotFoundException, CloneNotSupportedException {
		// A null key means getKey did not set "endpoint_key" on this exchange.
		if (key == null) {
			throw new EndpointNotFoundException();
		}

		EndpointRule rule =  key.getRule();

		//Seteo una copia de la regla, ya que si seteamos la misma referencia cargamos en memoria todas las url encontradas
		EndpointRule ruleClon = rule.clone();
		
		exchange.setProperty("endpoint_rule", ruleClon);
		
		// The clone gets the request path without its first segment, as computed in getKey.
		ruleClon.setUri(request.getPathUri());
		
		response.setRule(ruleClon);
		
		exchange.getOut().setBody(response);
	}

	public void parse(Exchange ex) {
		// Only mode "lg" rewrites the body; with any other mode or no header, the out message is
		// left untouched.
		String mode = ex.getIn().getHeader("mode", String.class);
		if("lg".equals(mode)){
			Collection<Map<String, Object>> rules = (Collection<Map<String, Object>>)ex.getIn().getBody(Collection.class);
			
			// En modo "lg" se quita la configuracion JSON de cada regla
			for (Map<String, Object> rule : rules) {
				// After remove() the key is absent in a plain HashMap, so the containsKey branch
				// below never runs for these maps.
				rule.remove("config_json");
				if(rule.containsKey("config_json")){
					rule.put("config_json", null);
				}
			}
			ex.getOut().setBody(rules);
		}
	}
	
	public RequestExchangeWrapper wrapRequest(@Body RequestExchange request, Exchange exchange)
	{
		// Rejects a null request, a null channel, and a null or blank encoded URI before wrapping.
		basicRequestValidation(request);
		
		return new RequestExchangeWrapper(request);
	}

	private void basicRequestValidation(RequestExchange request)
	{
		if (request == null)
		{
			throw new IllegalArgumentException("RequestExchange cannot be null.");
		}
		
		if (request.getChannel() == null) {
			throw new IllegalArgumentException("CHANNEL cannot be null.");
		}
		
		// The URI is trimmed only for this check; the untrimmed value is what gets wrapped.
		if (request.getEncodedUri() == null ||
			request.getEncodedUri().trim().isEmpty()){
			throw new IllegalArgumentException("URI cannot be null nor empty.");
		}
	}

	public void cleanCache() {
		// Assigns a new map instead of clearing the old one, so a caller already holding the
		// previous map keeps its contents.
		this.channels = new HashMap<String, Channel>();
		
		// Resets the revision to 0 together with the cache, so the node looks unloaded until a
		// revision is set again.
		setRuleRevision(0);
	}
	
	public Integer getRuleRevision() {
		return this.ruleRevision;
	}

	public void setRuleRevisionFromBody(@Body Integer ruleRevision) {
		setRuleRevision(ruleRevision);
	}
	
	private void setRuleRevision(Integer ruleRevision) {
		// A null body leaves the current revision unchanged but still logs it.
		if(ruleRevision != null){
			this.ruleRevision = ruleRevision;
		}
		
		logger.info("#### REVISION DEL NODO: " + this.ruleRevision);
	}
	
	public String getIpHost(Exchange exchange){
		String ipHost = null;
		try {
			ipHost = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ipHost = "0.0.0.0";
			logger.warn("Error al intentar determinar la IP del Host del api manager excepcion es:\n" + e.getLocalizedMessage());
		}
		return ipHost;
	}
}
