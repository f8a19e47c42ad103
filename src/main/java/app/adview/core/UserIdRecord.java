/*
 * One stored user id record: the user id and the time it was last requested. The record is written
 * as a small XML document and read back from it. toString() writes the root element with the child
 * elements mnwuserid and mnwidRequestDate, and parseXml() reads those same element names. Both
 * sides use the same date pattern, so a saved record loads back unchanged.
 */
package app.adview.core;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

final class UserIdRecord
{
    public String userId;
    public	Calendar requestDate;
    final UserIdStorage storage;

    public UserIdRecord(UserIdStorage uidstorage)
    {
        storage = uidstorage;
        userId = "";
        requestDate = Calendar.getInstance();
        // A new record is dated two hours back, which is past the one-hour limit in
        // AdFrameView.isExpired, so a fresh record allows an id request at once.
        requestDate.add(Calendar.HOUR, -2);
    }

    public final boolean parseXml(String xml)
    {
        NodeList nodelist;
        int i, j;
        String charset = "utf-8";
        boolean parsed = false;
        nodelist = null;
        try {
            DocumentBuilder builder;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are left as nodes instead of being replaced with their content.
            factory.setExpandEntityReferences(false);
            builder = factory.newDocumentBuilder();
            ByteArrayInputStream in;
            in = new ByteArrayInputStream(xml.getBytes(charset));
            Document document = builder.parse(in);
            // The first child of the document is taken as the root. It is the Data element
            // whenever the document starts with that element.
            Node node = document.getFirstChild();
            nodelist = node.getChildNodes();
            i = nodelist.getLength();
            j=0;
            while(j<i) {
                Node rootNode = nodelist.item(j);
                String rootName = rootNode.getNodeName();
                // Unknown elements are skipped, and missing ones keep the constructor defaults: an
                // empty id and a date two hours back.
                if(rootName.equals("mnwuserid")){
                    userId = rootNode.getTextContent();
                }else if(rootName.equals("mnwidRequestDate")) {
                    try {
                        String pattern = "yyyy/MM/dd HH:mm:ss";
                        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                        String rootTextContent = rootNode.getTextContent();
                        Date classDate = formatter.parse(rootTextContent);
                        requestDate.setTime(classDate);
                    }
                    catch(Exception exception)
                    {
                        // A date that does not parse leaves requestDate null, not the default.
                        requestDate = null;
                    }
                }
                j++;

            }

            // Reached only if parsing the XML threw nothing. A bad date alone does not make the
            // result false.
            parsed = true;
        }catch(Exception exception)   {}

        return parsed;
    }

    @Override
    public final String toString()
    {
        String xml = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // The element names and the date pattern below must stay the same as the ones
            // parseXml() reads.
            Element rootElement = doc.createElement("Data");
            doc.appendChild(rootElement);
            Element elemId = doc.createElement("mnwuserid");
            Text idText = doc.createTextNode(userId);
            elemId.appendChild(idText);
            rootElement.appendChild(elemId);
            // The format is local time to the second, for example 2020/01/31 13:05:09.
            String datePattern = "yyyy/MM/dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            String formattedDate = sdf.format(requestDate.getTime());

            Element elemDate = doc.createElement("mnwidRequestDate");
            Text dateText = doc.createTextNode(formattedDate);
            elemDate.appendChild(dateText);
            rootElement.appendChild(elemDate);

            StringWriter stringWriter = new StringWriter();
            TransformerFactory instance = TransformerFactory.newInstance();
            Transformer transformer = instance.newTransformer();
            transformer.setOutputProperty("encoding","utf-8");
            StreamResult streamResult = new StreamResult(stringWriter);
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, streamResult);
            xml = stringWriter.toString();
        } catch (Exception e) {}
        return xml;
    }
}
