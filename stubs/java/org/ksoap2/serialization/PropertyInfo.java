// Stand-in for ksoap2 (org.ksoap2, not served): one named parameter of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
	/** element name */
	public String name;
	/** element namespace; null means that of the owning SoapObject */
	public String namespace;
	/** text (toString) or nested SoapObject; null is sent as i:nil */
	public Object value;
}
