/*
 * Static helpers over dom4j that parse an XML string to its root element, build documents and
 * child elements, and look up direct children or their text by name. Name lookups ignore case and
 * visit only the direct child elements of the given parent, in document order.
 */
package com.cn.jaltania.android.core.xml;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ParseXml {
	/**
	 * A single shared factory, from which createDocument builds each new empty document.
	 */
	private static DocumentFactory factory = new DocumentFactory();

	static public Document createDocument() {
		Document document = factory.createDocument();
		return document;
	}

	/**
	 * 实现paramElement的appendChild 功能.
	 * 
	 * @param childName
	 *            tag name
	 * @return 返回当前创建的元素
	 * 
	 */
	public static Element appendChild(Element element, String childName) {
		// The child takes the parent's namespace, so it stays in the same namespace as its parent.
		Element e = element.addElement(new QName(childName, element
				.getNamespace()));
		return e;
	}

	/**
	 * 实现paramElement的appendChild 功能.
	 * 
	 * @param childName
	 *            tag name
	 * @param vaule
	 *            text
	 * @return 返回当前创建的元素
	 * 
	 */
	public static Element appendChild(Element element, String childName,
			String vaule) {
		Element e = element.addElement(new QName(childName, element
				.getNamespace()));
		// With a null value the element is still added, just without text.
		if (vaule != null)
			e.addText(vaule);
		return e;
	}

	public static Element getXmlRoot(String xmlStr) {
		Document doc;

		Element rootElt = null; // 获取根节点

		// Any parse error is caught and printed and null is returned, so callers must check the
		// result.
		try {
			Log.i("ParseXml", xmlStr);
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Each external entity or DTD reference is read as empty input instead of
					// being fetched.
					return new InputSource(new StringReader(""));
				}
			});
			// 去除多余字符
			doc = reader.read(new StringReader(xmlStr.trim()));

			if (doc != null)
				rootElt = doc.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootElt;

	}

	/**
	 * 获取当前节点中指定名称的子节点
	 * 
	 * @param parent
	 * @param name
	 * @return ArrayList
	 * 
	 */
	public static ArrayList<Element> getChildesByName(Element parent, String name) {
		ArrayList<Element> result = new ArrayList<Element>();

		// Only direct children are examined, and an empty list rather than null is returned when
		// none match.
		Iterator<?> i_pe = parent.elementIterator();
		while (i_pe.hasNext()) {
			Element ele = (Element) i_pe.next();

			if (ele.getName().equalsIgnoreCase(name))
				result.add(ele);
		}
		return result;
	}

	/**
	 * 获取当前节点第一个子节点
	 * 
	 * @param parent
	 * @return Element
	 * 
	 */
	public static Element getFirstChilde(Element parent) {
		Element result = null;

		Iterator<?> i_pe = parent.elementIterator();
		// Returns null when the parent has no child element.
		if (i_pe.hasNext()) {
			Element ele = (Element) i_pe.next();
			result = ele;
		}
		return result;
	}

	/**
	 * 获取当前节点中指定名称的第一个子节点
	 * 
	 * @param parent
	 * @param name
	 * @return Element
	 * 
	 */
	public static Element getFirstChildeByName(Element parent, String name) {
		Element result = null;

		Iterator<?> i_pe = parent.elementIterator();
		while (i_pe.hasNext()) {
			Element ele = (Element) i_pe.next();
			if (ele.getName().equalsIgnoreCase(name)) {
				result = ele;
				break;
			}
		}
		return result;
	}

	/**
	 * 获取当前节点中指定名称的第一个子节点 值
	 * 
	 * @param parent
	 * @param name
	 * @return String
	 * 
	 */
	public static String getFirstChildeValueByName(Element parent, String name) {
		// A missing child and a child with empty text both give "", and the text is returned
		// untrimmed.
		String result = "";
		Element e = getFirstChildeByName(parent, name);

		if (e != null)
			result = e.getText();
		return result;
	}

	/**
	 * 获取当前element 值
	 * 
	 * @param ele
	 * @return String
	 * 
	 */
	public static String getElementValue(Element ele) {
		String result = "";
		// The text comes back with leading and trailing whitespace removed, unlike
		// getFirstChildeValueByName, which returns it as is.
		result = ele.getTextTrim();
		return result;
	}

}
