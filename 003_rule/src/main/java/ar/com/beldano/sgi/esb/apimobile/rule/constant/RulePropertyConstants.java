package ar.com.beldano.sgi.esb.apimobile.rule.constant;

/**
 * Contiene el listado de nombres de las properties que usan las rutas camel para definir su comportamiento
 *
 */
public final class RulePropertyConstants {

	/** 
	 * Contiene la key que identifica un endpoint
	 */
	public static final String ENDPOINT_KEY = "endpoint_key";
	/** 
	 * Contiene la configuracion de un endpoint
	 */
	public static final String ENDPOINT_CONF = "endpoint_conf";
	
	/**
	 * Contiene el mensaje de solicitud de actualizacion
	 */
	public static final String UPDATE_REQUEST = "update_request";
	
	/**
	 * Indica si se han actualizado las rutas en la aplicacion
	 */
	public static final String RULES_UPDATED = "rulesUpdated";
	
	/**
	 * Property name under which the current string key is kept while routes iterate over the
	 * configuration list.
	 */
	public static final String CURRENT_STR_KEY = "current_str_key";
	public static final String CONFIGURATION_LIST = "configuration_list";
	public static final String CURRENT_ROW = "current_row";
	public static final String CURRENT_REVISION = "current_revision";
	public static final String STATE_RULES = "current_state_rules";
	
	/**
	 * Property names that carry the identifier of a rule update and whether it arrived as part of
	 * a batch.
	 */
	public static final String RULE_UPDATE_ID = "rule_update_id";
	public static final String RULE_UPDATE_IS_BATCH = "rule_update_is_batch";
	
	public static final String NODE_ID = "node_id";
	
	public static final String RULES_TO_UPDATE = "rules_to_update";
	
	public static final String UPDATE_LOG_LEVEL = "update_log_level";
	
	
	/**
	 * Private constructor so the class is only a holder of constants and cannot be instantiated.
	 */
	private RulePropertyConstants() {
		
	}

}
