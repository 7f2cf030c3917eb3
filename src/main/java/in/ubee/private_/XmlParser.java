/*
 * Builds an XmlElement tree from an XML stream with a pull parser, keeping the tag name and
 * attributes of each element and of its nested elements, while text is dropped. parse stores the
 * parser in a static field that parseRoot and parseElement read. One parse must therefore finish
 * before another starts.
 */
package in.ubee.private_;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlParser {

    private static XmlPullParser parser;

    /**
     * Parse an SVG document from an <code>InputStream</code> and populate the
     * XmlElement tree. The SVG document is assumed to be valid SVG.
     *
     * @throws java.io.IOException
     * @throws org.xmlpull.v1.XmlPullParserException
     */
    public static XmlElement parse(InputStream is) throws IOException, XmlPullParserException {

        if (is == null) {
            throw new IOException("Inputstream is null from the server");
        }

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespaces on, tag and attribute names are local names, so a prefixed attribute
        // such as xlink:href is stored as href.
        factory.setNamespaceAware(true);
        parser = factory.newPullParser();
        parser.setInput(new InputStreamReader(is));
        if (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
            return parseRoot();
        }
        return null;
    }

    private static XmlElement parseRoot() throws IOException, XmlPullParserException {
        XmlElement root = null;
        // The loop runs at most once. It parses the root only if the first event after the
        // document start is a start tag, and otherwise null is returned.
        while (parser.next() == XmlPullParser.START_TAG) {
            root = parseElement();
            break;
        }
        return root;
    }

    /**
     * Precondition: the parser is positioned on this element's start tag.
     */
    private static XmlElement parseElement() throws IOException, XmlPullParserException {
        XmlElement elem = new XmlElement();
        String tagName = parser.getName();

        elem.setTagName(tagName);
        int attributeCount = parser.getAttributeCount();
        if (attributeCount > 0) {
            final HashMap<String, String> attributeMap = new HashMap<String, String>(attributeCount);
            for (int i = 0; i < attributeCount; i++) {
                attributeMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            // An element with no attributes keeps the empty map from its constructor.
            elem.setAttributes(attributeMap);
        }

        int type = parser.next();
        // Each nested start tag is parsed recursively, and that call consumes the child's end tag.
        // The loop therefore stops on this element's own end tag, and text events in between are
        // skipped.
        while (type != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                elem.getChildren().add(parseElement());
            }
            type = parser.next();
        }
        return elem;
    }
}
