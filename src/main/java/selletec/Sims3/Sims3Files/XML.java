/*
 * Wraps an XML resource as parsed DOM documents. UnSerialize decodes data as text and parses it
 * into one Document, and Serialize writes each held document back through an identity transform
 * and joins the output. If parsing fails, the list stays empty and Serialize returns the stored
 * bytes unchanged. The static helpers edit a Document's root in place: they find a direct child by
 * name, set an attribute on it, or append a text element.
 */
package selletec.Sims3.Sims3Files;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import selletec.Sims3.DBPFEntry;
import selletec.Sims3.DBPFType;
import selletec.Sims3.JHelper;

public class XML extends DBPFEntry
{
	private ArrayList<Document> xmlDocuments;
	
	public XML()
	{
		xmlDocuments = new ArrayList<Document>();
		typeId = DBPFType.XML_3;
		fileExtension = ".xml";		
	}
	
	public XML(int typeId)
	{
		xmlDocuments = new ArrayList<Document>();
		this.typeId = typeId;
		fileExtension = ".xml";		
	}
	
	/**
	 * Clears earlier documents so repeated calls don't pile up; a failed parse leaves the list
	 * empty.
	 */
	@Override
	public void UnSerialize(){
		xmlDocuments.clear();
		
		Document xmlDocument=null;
		
		xmlDocument = parseString(JHelper.bytesToUTFString(data),xmlDocument);
		if (xmlDocument != null) //Unparsed data stays as it is
			xmlDocuments.add(xmlDocument);
	}
	
	/**
	 * Parses xml with external general and parameter entities and external DTD loading switched
	 * off. On any error the exception goes to handleException and doc is returned as passed in,
	 * which is null when UnSerialize calls it.
	 */
	public Document parseString(String xml, Document doc)
	{
		try{
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // external entities are never resolved
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder db = factory.newDocumentBuilder();
	    InputSource inStream = new InputSource();
	    inStream.setCharacterStream(new StringReader(xml));
	    doc = db.parse(inStream);
		}
		catch(Exception e){
			JHelper.handleException(e);
		}
		return doc;
	}
	
	@Override
	public byte[] Serialize(){
		// An empty list with non-empty data means parsing failed, so the stored bytes are kept. An
		// empty list with empty data gives an empty array.
		if (xmlDocuments.size() == 0 && data.length > 0) //Means our file hasnt been parsed
			return data;
		
		ByteArrayOutputStream temp = new ByteArrayOutputStream();
		
		for (int i =0; i< xmlDocuments.size(); i++)
		{
			Document xmlDocument = xmlDocuments.get(i);
			try{
			temp.write(saveXMLDocument(xmlDocument).toByteArray());
			}catch(Exception e){
				JHelper.handleException(e);
			}
		}
		
		return temp.toByteArray();
	}
	
	/**
	 * Runs an identity Transformer over the whole document into a byte buffer. It returns null if
	 * no transformer can be built, and after a transform error it returns whatever had been
	 * written so far.
	 */
	public ByteArrayOutputStream saveXMLDocument(Document doc)
	{
		System.out.println("Saving XML file... ");
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		
		//Get a transformer which performs an identity transformation
		Transformer transformer;
		try {
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException e) {
			System.out.println("Transformer configuration error: " + e.getMessage());
			return null;
		}
		
		//Have the DOM Document as the source itself
		DOMSource source = new DOMSource(doc);
		
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		StreamResult r = new StreamResult(b);
		try {
			transformer.transform(source, r);
		} catch (TransformerException e) {
			System.out.println("Error transform: " + e.getMessage());
		}
		System.out.println("XML file saved.");
		return b;
	}
	
	@Override
	public String ToString()
	{
		return "XML | " + super.ToString();
	}
	
	/**
	 * Sets the attribute on the first direct child of the root named targetNodeName and reports
	 * whether such a child was found.
	 */
	public static boolean CreateAttribute(Document doc, String targetNodeName, String attrName, String attrValue)
	{
		Node target = getNode(targetNodeName,doc);
		if (target != null)
		{
			Element e = (Element)target;
			e.setAttribute(attrName,attrValue);
			return true;
		}

		return false;
	}

	/**
	 * Searches only the root's direct children and returns the first whose node name equals
	 * nodeName. It returns null when there is no root or the root has no children.
	 */
	public static Node getNode(String nodeName, Document doc)
	{
		Node root = doc.getDocumentElement();
		
        if (root != null && root.hasChildNodes()) 
            for (Node kid = root.getFirstChild(); kid != null; kid = kid.getNextSibling()) 
                if (kid.getNodeName().equals(nodeName)) 
                    return kid; 

        return null;
    }
	
    /**
     * Appends a new element holding nodeValue as its text content as the root's last child.
     */
    public static void CreateValueNode(Document doc, String nodeName, String nodeValue)
    {
    	Element e = doc.createElement(nodeName);
    	e.setTextContent(nodeValue);
    	doc.getDocumentElement().appendChild(e);
    }
    
    public static void CreateCdataValueNode(Document doc, String name, String value)
    {
    	Element e = doc.createElement(name);
    	e.setTextContent(value);
    	doc.getDocumentElement().appendChild(e);
    }
    
    public ArrayList<Document> getDocuments()
    {
    	return xmlDocuments;
    }
}
