/*
 * Describes a value to be read or given as a constant. The type field takes one of the kinds
 * below, path locates the value or holds the constant text, and javaType with an optional format
 * gives its typing. The constructors fill progressively more fields, and name is set only through
 * its setter.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Variable {

	/**
	 * Values for the type field; only CONSTANT changes what getConstantValue returns.
	 */
	public static final String BODY = "body";
	public static final String PATH = "path";
	public static final String MXP = "mxp";
	public static final String QUERY = "query";
	public static final String HEADER = "header";
	public static final String CONSTANT = "constant";
	public static final String ARRAY_TYPE = "array";
	public static final String OBJECT_TYPE = "obj";
	
	private int id;
	private String name;
	/**
	 * Defaults to body, and javaType defaults to string, whenever a constructor does not pass
	 * them.
	 */
	private String type = BODY;
	private String javaType = VariableType.STRING;
	private String javaTypeFormat;
	private String path;
	public Variable() {
	}
	public Variable(int id, String path) {
		super();
		this.id = id;
		this.path = path;
	}
	public Variable(int id, String path, String type) {
		super();
		this.id = id;
		this.path = path;
		this.type = type;
	}
	
	
	public Variable(int id, String path, String type, String javaType) {
		super();
		this.id = id;
		this.path = path;
		this.type = type;
		this.javaType = javaType;
	}
	public Variable(int id, String path, String type, String javaType, String javaTypeFormat) {
		super();
		this.id = id;
		this.path = path;
		this.type = type;
		this.javaType = javaType;
		this.javaTypeFormat = javaTypeFormat;
	}
	public String getJavaType() {
		return javaType;
	}
	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getJavaTypeFormat() {
		return javaTypeFormat;
	}
	public void setJavaTypeFormat(String javaTypeFormat) {
		this.javaTypeFormat = javaTypeFormat;
	}
	/**
	 * Returns path only when type is exactly "constant" (case-sensitive) and returns null
	 * otherwise. JsonIgnore keeps this derived value out of Jackson output.
	 */
	@JsonIgnore
	public String getConstantValue(){
		if(CONSTANT.equals(this.type)){
			return path;
		}else{
			return null;
		}
	}
}
