package ar.com.beldano.sgi.esb.apimobile.model;

/**
 * Segmento de un path. El nombre se asigna por setName, asi las subclases que lo decodifican
 * (SegmentRequest) actuan tambien desde el constructor.
 */
public class Segment {

	private String name;

	public Segment() {
	}

	public Segment(String name) {
		setName(name);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		// Because of instanceof, a subclass equals a plain Segment with the same name.
		if (!(obj instanceof Segment)) {
			return false;
		}
		String other = ((Segment) obj).getName();
		// Two unnamed segments are equal, and hashCode gives 0 for both.
		return name == null ? other == null : name.equals(other);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		// Returns null for an unnamed segment.
		return name;
	}
}
