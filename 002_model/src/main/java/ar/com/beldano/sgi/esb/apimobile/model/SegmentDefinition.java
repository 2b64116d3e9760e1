/*
 * Describes one segment of a URI template, either a literal name or a variable placeholder, and
 * decides whether request segments or other definitions match it. Variable segments match any
 * non-empty request name and equal each other regardless of name, which hashCode mirrors. Literal
 * segments compare through the base Segment.
 */
package ar.com.beldano.sgi.esb.apimobile.model;

public class SegmentDefinition extends Segment {

	public static String INTEGER_TYPE = "INTEGER";
	public static String STRING_TYPE = "STRING";
	private boolean isVar = false;

	public SegmentDefinition(String name) {
		super(name);
	}
	public SegmentDefinition(String name, boolean isVar) {
		this(name);
		this.isVar = isVar;
	}

	
	@Override
	public boolean equals(Object obj) {
		// Definitions of different kinds are never equal, while two variable definitions are
		// always equal, so {id} equals {code}.
		if (obj == null || !(obj instanceof SegmentDefinition))
			return false;
		SegmentDefinition o = (SegmentDefinition)obj;
		if(!equalsTypeVar(o)){
			return false;
		}
		if(this.isVar()){
			return true;
		}else{
			return super.equals(o);
		}
	}
	
	
	/**
	 * Consistent with equals: every variable segment has the same hash code.
	 */
	@Override
	public int hashCode() {
		return isVar() ? 1 : super.hashCode();
	}
	
	private boolean equalsTypeVar(SegmentDefinition segment){
		if(segment.isVar()==this.isVar()){
			return true;
		}
		return false;
	}
		
	
	public boolean matches(SegmentRequest segmentReq){
		// A null request, or one with a null or empty name, matches nothing, not even a variable
		// segment.
		if(segmentReq==null||segmentReq.getName()==null||segmentReq.getName().isEmpty()){
			return false;
		}
		if(!this.isVar()){//If is not a variable Segment, all String must match
			return segmentReq.getName().equalsIgnoreCase(this.getName());
		}else{//Checking  against type
			return this.checkValueType(segmentReq);
		}
	}
	
	private boolean checkValueType(SegmentRequest segmentReq) {
		return true;
	}
	public boolean matches(SegmentDefinition segmentDef){
		if(segmentDef==null||segmentDef.getName()==null||segmentDef.getName().isEmpty()){
			return false;
		}
		return this.equals(segmentDef);
	}
	
	
	
	@Override
	public String toString() {
		if(isVar()){
			return "{"+super.toString()+"}";
		}else{
			return super.toString();
		}
	}


	public boolean isVar() {
		return isVar;
	}


	
}
