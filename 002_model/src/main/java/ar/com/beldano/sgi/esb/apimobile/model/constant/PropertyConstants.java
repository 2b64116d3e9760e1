/*
 * Gathers shared constants: short lower-case key strings, HTTP header names, media types, HTTP
 * method names, dotted property names, and a charset and date-time patterns. The class is final
 * and has a private constructor, so it serves only its static fields.
 */
package ar.com.beldano.sgi.esb.apimobile.model.constant;

public final class PropertyConstants{
    
    /**
     * Every key string in this group is distinct, so none can shadow another when they share a
     * namespace.
     */
    public static final String INBOUND_REQUEST = "in_request";
    public static final String API_CONFIGURATION = "api_config";
    public static final String URI_RULE_CONFIG   = "uri_rule_conf";
    public static final String ENDPOINT_RULE     = "endpoint_rule";
    public static final String CURRENT_OUTPUT = "current_output";
    public static final String CURRENT_EXECUTION = "current_execution";
    public static final String CURRENT_VARIABLE = "current_variable";
	public static final String CURRENT_BODY = "current_body";
	public static final String CURRENT_HEADERS = "current_headers";
	public static final String CURRENT_BODY_CONTENT_TYPE = "current_body_content_type";
	public static final String CURRENT_BODY_BYTE_SIZE="current_body_byte_size";
	public static final String CURRENT_URI = "current_uri";
	public static final String CURRENT_URI_TEMPLATE = "current_uri_template";
	public static final String CURRENT_VARS_TO_PROCESS = "current_vars_to_process";
	public static final String CURRENT_ERROR_HANDLER = "current_error_handler";
	public static final String CURRENT_LOOP="current_loop";
	
	/**
	 * The value differs from the constant name: it is current_loop_body, without a _response
	 * suffix.
	 */
	public static final String CURRENT_LOOP_BODY_RESPONSE="current_loop_body";
	
	public static final String CURRENT_LOOP_HEADERS_RESPONSE="current_loop_headers";
	public static final String LOOP_RULE_VARIABLES="loop_rule_variables";
	public static final String STATUS_CODE = "status_code";
	public static final String COMPOSER_STATUS_CODE = "composer_status_code";
	
	public static final String RULE_VARIABLES = "rule_variables";
	public static final String CUSTOM_THROWN_EXCEPTION = "custom_thrown_exception";
	
    /**
     * Standard HTTP header names.
     */
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String ACCEPT ="Accept";

    /**
     * Media types. Each _UTF variant is the base type plus "; charset=utf-8", so its exact text
     * differs from the bare type.
     */
    public static final String JSON = "application/json";
    public static final String JSON_UTF = "application/json; charset=utf-8";
    public static final String SOAP_XML = "application/soap+xml";
    public static final String SOAP_XML_UTF = "application/soap+xml; charset=utf-8";
    public static final String TEXT_XML = "text/xml";
    public static final String TEXT_XML_UTF = "text/xml; charset=utf-8";
    public static final String XML = "application/xml";
    public static final String XML_UTF = "application/xml; charset=utf-8";
    public static final String CSV = "application/csv";
    public static final String CSV_UTF = "application/csv; charset=utf-8";
    public static final String FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String FORM_URLENCODED_UTF = "application/x-www-form-urlencoded; charset=utf-8";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String TEXT_HTML = "text/html";
    public static final String BINARY = "application/octet-stream";
    public static final String PDF = "application/pdf";
    public static final String XLS = "application/vnd.ms-excel";
    /**
     * The wildcard media range, which matches any type.
     */
    public static final String ALL = "*/*";
    
    /**
     * HTTP method names in upper case.
     */
    public static final String GET = "GET";
    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";
    public static final String POST = "POST";
    
    public static final String VELOCITY_ENDPOINT_NAME = "VELOCITY COMPOSER";
    public static final String RULE_EXCHANGE_REQUEST = "exchange_request";
    public static final String RULE_EXCHANGE_RESPONSE = "exchange_response";

    public static final String HTTP_HEADER_CHANNEL = "channel";
    
    /**
     * Dotted property names, not paths themselves.
     */
    public static final String PLACEHOLDER_HTTP_ADDRESS_PATH = "http.address.path";
    public static final String PLACEHOLDER_HTTP_FLOW_PATH = "bundles.api-smg";
    public static final String PLACEHOLDER_HTTP_RULES_PATH = "bundles.api-rules";
    
    /**
     * The charset name that SegmentRequest passes to URLDecoder for segment names and matrix
     * parameter names.
     */
    public static final String URI_CHARSET = "UTF-8";
    /**
     * A date pattern that yields eight digits, year then month then day, with no separators.
     */
    public static final String DEFAULT_DAY_FORMAT="yyyyMMdd";
    /**
     * A time pattern on a 24-hour clock, six digits with no separators, for example 093005 for
     * nine hours, thirty minutes and five seconds.
     */
    public static final String DEFAULT_HOUR_FORMAT="HHmmss";
    public static final String CURRENT_INDEX_VELOCITY_KEY="index";
    public static final Integer FORCE_CUT_LOOP_BREAK =10000;
    public static final String UNKNOWN_BACKEND = "unknown_backend";
    
    /**
     * Private and empty, so the class cannot be instantiated.
     */
    private PropertyConstants(){
        
    }
    
}
