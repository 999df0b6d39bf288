/*
 * Parses an XML reply with SAX into DeviceName objects. startDocument makes a fresh list and text
 * buffer, startElement opens a DeviceName at each response element, and characters gathers the
 * text inside it. endElement copies the trimmed result and errormsg text into that object and adds
 * it to the list when response closes. Elements are matched by localName, so the parser must be
 * namespace-aware.
 */
package com.renlelio.wlan;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseHandler extends DefaultHandler 
{
    /**
     * Null until a parse starts. Each parse replaces it, so getResponses returns only the last
     * document's entries.
     */
    private ArrayList responses = null;
    private StringBuilder textBuffer = null;
    private boolean inResponse = false;
    private DeviceName currentResponse;
    public ArrayList getResponses()
    {
	return this.responses;
    }
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
	if(inResponse)
	{
	    textBuffer.append(ch, start, length);
	}
	super.characters(ch, start, length);
    }
    @Override
    public void endDocument() throws SAXException {
	super.endDocument();
    }
    @Override
    public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName)
	throws SAXException
    {
	super.endElement(uri, localName, qName);
	if ("response".equals(localName)) {
	    inResponse = false;
	    responses.add(currentResponse);
	} else if ("result".equals(localName)){
		// For <result> 0 </result> this stores "0". Clearing the buffer afterwards keeps that text
		// out of the next field.
		currentResponse.setResult(textBuffer.toString().trim());
	    textBuffer.setLength(0);
	} else if ("errormsg".equals(localName)){
		currentResponse.setErrormsg(textBuffer.toString().trim());
	    textBuffer.setLength(0);
	}
    }
    @Override
    public void startDocument() throws SAXException {
	super.startDocument();
	this.responses = new ArrayList();
	this.textBuffer = new StringBuilder();
    }
    @Override
    public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String qName, Attributes attributes)
	throws SAXException
    {
	// Each element's text starts empty; characters appends every chunk of it.
	textBuffer.setLength(0);
	if ("response".equals(localName)) {
	    inResponse = true;
	    currentResponse = new DeviceName();
	}
	super.startElement(uri, localName, qName, attributes);
    }
}
