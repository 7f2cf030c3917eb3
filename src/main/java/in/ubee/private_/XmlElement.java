package in.ubee.private_;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A node in an in-memory XML tree. Attributes are kept in a HashMap, so they are written out in
 * map iteration order, not document order.
 */
public class XmlElement implements Serializable {

    private HashMap<String, String> attributes;
    private List<XmlElement> children;

    private String text;
    private String tagName;

    /**
     * Construct the xml element. Elements has no attributes at the moment, text
     * is set as empty and tagName as empty
     */
    public XmlElement() {
        super();
        this.attributes = new HashMap<String, String>();
        this.children = new ArrayList<XmlElement>();
        this.text = "";
        this.tagName = "";
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setTagName(String name) {
        this.tagName = name;
    }

    /**
     * @return svg id attribute or null
     */
    public String getId() {
        // Returns null both when there is no "id" key and when the key maps to null.
        return attributes.containsKey("id") ? attributes.get("id") : null;
    }

    /**
     * Get a list of all attributes of the xml element as key value pairs.
     *
     * @return List of key value pairs
     */
    public HashMap<String, String> getAttributes() {
        return this.attributes;
    }

    /**
     * Set each child attribute to a value.
     */
    public void setAttributeRecursively(String key, String value) {
        // Only direct children get the attribute. Deeper descendants and this element itself are
        // left unchanged.
        for (XmlElement child : getChildren()) {
            child.putAttribute(key, value);
        }
    }

    /**
     * Set all attributes of the xml element by a list of key value pairs. Note
     * that all former attributes are lost.
     */
    public void setAttributes(HashMap<String, String> m) {
        // The map is stored by reference, so later changes to the caller's map show up here.
        this.attributes = m;
    }

    /**
     * Set attribute as key value pair.
     *
     * @param key
     *            key string
     * @param value
     *            value string
     */
    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /**
     * Get list of xml objects used for the deeper level of the element.
     *
     * @return the direct children of the element
     */
    public List<XmlElement> getChildren() {
        return this.children;
    }

    /**
     * Convert the xml element to an input stream.
     *
     * @return inputstream of the xml element (include the children elements)
     * @throws IOException
     */
    public InputStream toInputStream() throws IOException {
        return toInputStream("");
    }

    /**
     * Returns true if the element id equals <code>store.{digit}</code>. False
     * in other cases
     */
    public boolean isStore(){
        // matches() needs the whole id to fit. For example, "store.12" is true, while "store.12a",
        // "store." and "mystore.1" are false.
        return getId() != null && getId().matches("store\\.\\d+");
    }

    /**
     * Returns true if the element id equeals <code>hall</code>. False in other
     * cases
     */
    public boolean isHall(){
        return getId() != null && getId().equals("hall");
    }

    /**
     * Convert the xml element to an input stream. Below this element only the
     * subtrees whose id equals the given one are written; an empty id writes
     * all children.
     *
     * @return inputstream of the xml element (include the children elements)
     * @throws IOException
     */
    public InputStream toInputStream(String id) throws IOException {
        // The output always starts with the XML declaration, the generator comment and the SVG
        // DOCTYPE, followed by this element's own tag.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write((
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<!-- Generator: Adobe Illustrator 16.0.0, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n" +
                        "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n"
                        + "<" + this.tagName).getBytes());
        for (String attr : this.attributes.keySet()) {
            os.write((" " + attr + "=\"" + escapeAttr(this.attributes.get(attr)) + "\"")
                    .getBytes());

        }

        // An element with no children is written self-closing. The text field is not written in
        // either branch.
        if (this.children.isEmpty()){
            os.write("/>\n".getBytes());
        } else {
            String closingTag;
            os.write(">\n".getBytes());
            for (XmlElement child : this.children) {
                // The id filter applies only below this element. The root tag itself is always
                // written, whatever the id.
                os.write(child.toXml(id).toByteArray());
            }
            closingTag = "</" + this.tagName + ">\n";
            os.write(closingTag.getBytes());
        }
        final ByteArrayInputStream result = new ByteArrayInputStream(os.toByteArray());

        return result;
    }

    /**
     * Convert the element to xml and cut all the tags unneeded. The id
     * is given in order to find the beginning of the xml and search for every
     * element if the id is present.
     */
    private ByteArrayOutputStream toXml(String id) throws IOException {
        ByteArrayOutputStream os;
        String s = "";
        String closingTag;
        // When the id is set and differs from this element's id, this tag is dropped but its
        // children are still searched. Matching subtrees are lifted up to the nearest written
        // ancestor, and the wrappers between them are omitted.
        if (!id.equals("") && !id.equals(this.getId())) {
            os = new ByteArrayOutputStream();
            for (XmlElement child : this.children) {
                os.write(child.toXml(id).toByteArray());
            }
            s.toString();
        } else {
            os = new ByteArrayOutputStream();
            os.write(("<" + this.tagName).getBytes());
            for (String attr : this.attributes.keySet()) {
                os.write((" " + attr + "=\"" + escapeAttr(this.attributes.get(attr)) + "\"")
                        .getBytes());

            }
            if (this.children.isEmpty()){
                s = "/>\n";
                os.write(s.getBytes());
            }else {
                os.write(">\n".getBytes());
                for (XmlElement child : this.children) {
                    // Once an element matches, its children are passed an empty id, so the matched
                    // subtree is written in full.
                    os.write(child.toXml("").toByteArray());
                }
                closingTag = "</" + this.tagName + ">\n";

                os.write(closingTag.getBytes());
                s = closingTag;
            }
            s.toString();
        }
        return os;
    }

    private static String escapeAttr(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;");
    }

    /**
     * Searches for the first occurrence of a child with the given id in the
     * children elements
     *
     * @param id
     *            the id to search for
     * @return the matching element or null
     */
    public XmlElement findById(String id) {
        // Depth-first search in pre-order. Each child is tested before its own descendants, and an
        // earlier sibling's whole subtree is searched before a later sibling. This element is
        // never tested. A null id returns null.
        if (id != null) {
            for (XmlElement child : children) {
                if (id.equals(child.getId())) {
                    return child;
                }
                else {
                    child = child.findById(id);
                    if (null != child){
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches for the first occurrence of a child with an ID that matches to
     * the given pattern in the children elements.
     *
     * @param idPattern
     *            the pattern of the id to search for
     * @return the matching direct child or null
     */
    public XmlElement findByIdPattern(Pattern idPattern) {
        // Unlike findById, only direct children are checked. find() matches anywhere in the id
        // unless the pattern is anchored, so "store" also matches "mystore.1".
        XmlElement elem = null;
        for (XmlElement child : children) {
            String childId = child.getId();
            if (childId != null) {
                Matcher matcher = idPattern.matcher(childId);
                if (matcher.find()) {
                    elem = child;
                    break;
                }
            }
        }
        return elem;
    }

    /**
     * Trims the whole tree of the root element, so as that only the element
     * with ID <i>hall</i> and all direct children having an ID as
     * <i>store.<b>digit</b></i> remains.
     *
     * There two main cases possible:
     * <ul>
     * <li>The current element holds an id of <i>hall</i> or <i>store.</i>. The
     * given element is returned
     * <li>The current element holds other id. Then a recursive call is used to
     * analyze each child. If finally no valid element is found with a valid id,
     * then the inspected element is removed. All other elements remains attached
     * to the current one. Since that we have 1 root element and his children as
     * valid ID, the same element will return true in the current branch
     * </ul>
     *
     *
     * @return <code>true</code> to insert the current element to the returned
     *         parent, <code>false</code> for discarding the current element in
     *         the parent one.
     */

    public boolean prune() {
        // A hall or store element is kept whole, and its subtree is not inspected. Any other
        // element survives only if some descendant is valid.
        boolean isValid = isHall() || isStore();

        if (! isValid) {
            // The loop walks backwards, so remove(i) never shifts an index that has not been
            // visited yet. If nothing below is valid, every child is removed and false is
            // returned.
            for(int i =  getChildren().size() - 1 ; i >= 0 ; i --) {
                if (getChildren().get(i).prune()){
                    isValid = true;
                } else {
                    getChildren().remove(i);
                }
            }
        }
        return isValid;
    }
}
