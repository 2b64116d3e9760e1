package ar.com.beldano.sgi.esb.apimobile.model;

/**
 * Une una variable (por su id) con el nombre que toma en una plantilla. Obligatorio salvo que se
 * indique lo contrario.
 */
public class Parameter {

	public static final boolean REQUIRED = true;
	public static final boolean NOT_REQUIRED = false;

	private int variableId;
	private String name;
	private String type;
	private String format;
	/**
	 * Only the three-argument constructor changes this; the type/format constructor keeps it
	 * required.
	 */
	private boolean required = REQUIRED;

	Parameter() {
	}

	public Parameter(int variableId, String name) {
		this.variableId = variableId;
		this.name = name;
	}

	public Parameter(int variableId, String name, boolean required) {
		this(variableId, name);
		this.required = required;
	}

	/**
	 * Type and format stay null when built through the other constructors.
	 */
	public Parameter(int variableId, String name, String type, String format) {
		this(variableId, name);
		this.type = type;
		this.format = format;
	}

	public int getVariableId() {
		return variableId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getFormat() {
		return format;
	}

	public boolean isRequired() {
		return required;
	}
}
