// Stand-in for the platform's JDOM helpers: only what this plug-in calls, on JDOM2.
package kd.ebg.egf.common.utils.xml;

import java.io.ByteArrayInputStream;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.LineSeparator;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {
    public static Element string2Root(String xml, String charset) {
        try {
            return new SAXBuilder().build(new ByteArrayInputStream(xml.getBytes(charset))).getRootElement();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException("XML parse error: " + e.getMessage(), e);
        }
    }

    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }

    public static Element getUnNullChildElement(Element parent, String name) {
        Element child = parent.getChild(name);
        if (child == null) {
            throw EBExceiptionUtil.serviceException("Element " + name + " is missing in " + parent.getName());
        }
        return child;
    }

    public static String getChildTextTrim(Element parent, String name) {
        return parent.getChildTextTrim(name);
    }

    public static Element createRoot(String name) {
        return new Document(new Element(name)).getRootElement();
    }

    public static Element addChild(Element parent, String name, String text) {
        Element child = new Element(name).setText(text);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, Element child) {
        parent.addContent(child);
        return child;
    }

    /** The element as an XML document in the charset, no indent or line separators; the element stays where it was. */
    public static String root2StringNoIndentLineNoSeparator(Element element, String charset) {
        Format format = Format.getRawFormat().setEncoding(charset).setLineSeparator(LineSeparator.NONE);
        return new XMLOutputter(format).outputString(new Document(element.clone()));
    }
}
