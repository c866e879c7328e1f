/*
 * Wraps the JDK's default SAX factory with namespace awareness switched on, and passes parser
 * creation and feature get and set straight to it. It is a SAXParserFactory subclass with a public
 * no-argument constructor, so it can be named as the factory implementation that
 * SAXParserFactory.newInstance returns.
 */
package com.seldanex.sape;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/** PathView's SVG loader needs a namespace-aware SAX parser, which the JDK's default is not. */
public class NamespaceAwareSaxFactory extends SAXParserFactory {
    /**
     * Every parser comes from this delegate, so the setting made in the constructor applies to all
     * of them.
     */
    private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

    public NamespaceAwareSaxFactory() {
        factory.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return factory.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return factory.getFeature(name);
    }
}
