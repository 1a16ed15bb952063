// Stand-in for ksoap2 (org.ksoap2, not served): a named SOAP element with ordered properties,
// used for the request and for a parsed reply.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	protected String namespace;
	protected String name;
	protected List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	SoapObject addProperty(String namespace, String name, Object value) {
		PropertyInfo p = new PropertyInfo();
		p.namespace = namespace;
		p.name = name;
		p.value = value;
		return addProperty(p);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties) {
			sb.append(p.name).append('=').append(p.value).append("; ");
		}
		return sb.append('}').toString();
	}
}
