package selletec;

import java.io.File;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import selletec.Sims3.JHelper;

/*
 * Reads the manifest XML of a Sims3Pack into a Sims3Package
 */
public class ParseXMLFile {

    private Sims3Package pack;

    public void parseString(String xml) {
        Element root = JHelper.parseXMLString(xml.substring(xml.indexOf('<')), null).getDocumentElement();
        pack = new Sims3Package(root.getAttribute("Type"), root.getAttribute("SubType"), text(root, "MinReqVersion"), text(root, "DisplayName"), text(root, "Description"));
        NodeList files = root.getElementsByTagName("PackagedFile");
        for (int i = 0; i < files.getLength(); i++) {
            Element f = (Element) files.item(i);
            // Only the file name counts, so that installs stay inside the game's folders
            pack.getPackedFiles().add(new PackagedFile(new File(text(f, "Name")).getName(), Integer.parseInt(text(f, "Offset")), Integer.parseInt(text(f, "Length")), text(f, "ContentType")));
        }
    }

    public Sims3Package getSims3Pack() {
        return pack;
    }

    // Text of the first child element named tag, or "" without one
    private String text(Element e, String tag) {
        NodeList list = e.getElementsByTagName(tag);
        return list.getLength() > 0 ? list.item(0).getTextContent().trim() : "";
    }
}
