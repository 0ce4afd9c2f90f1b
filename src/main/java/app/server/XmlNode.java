package app.server;

/**
 * Lightweight XML element tree node.
 *
 * <p>Represents one {@code <Tag>value</Tag>} or {@code <Tag/>} element from
 * an XML response document. Nodes are linked as a singly linked list of
 * siblings ({@link #nextSibling}) and an optional first child
 * ({@link #firstChild}).
 *
 * <p>Instances are created by {@link #parse(String)}.
 *
 * <p>Typical navigation pattern:
 * <pre>
 *   XmlNode root = XmlNode.parse(xml);
 *   if (root != null) {
 *       String result = root.getChildText("result");
 *       long    errNb  = root.getChildLong("error");
 *   }
 * </pre>
 */
public class XmlNode {

   // -----------------------------------------------------------------------
   // Fields
   // -----------------------------------------------------------------------

   /** Tag name of this element. */
   String tagName;

   /**
    * Text content of this element (decoded from XML entities).
    * <p>Initialised to the empty string; set by the parser when the element
    * has no child elements.
    */
   String text;

   /** Head of the child-node linked list. {@code null} when the element has no children. */
   XmlNode firstChild;

   /** Next sibling in the parent's linked list. {@code null} when last sibling. */
   XmlNode nextSibling;

   // -----------------------------------------------------------------------
   // Constructor
   // -----------------------------------------------------------------------

   /**
    * Creates a blank node with the given tag name and empty text.
    *
    * @param tag XML tag name
    */
   XmlNode(String tag) {
      tagName = tag;
      text = "";
      firstChild = null;
      nextSibling = null;
   }

   // -----------------------------------------------------------------------
   // Public API
   // -----------------------------------------------------------------------

   /**
    * Returns the text content of this element.
    * Never returns {@code null}.
    */
   public String getText() {
      return (text != null) ? text : "";
   }

   /**
    * Returns the text content parsed as a decimal integer (defaults to 0).
    */
   public long getLong() {
      long result = 0;
      try {
         if (text != null && text.length() != 0) {
            result = Integer.parseInt(text);
         }
      } catch (Throwable ex) {
         SoftTokenClient.setTrace("catch getValInt");
      }
      return result;
   }

   /**
    * Returns the text content of the first direct child whose tag matches
    * {@code n}, or an empty string if no such child exists.
    */
   public String getChildText(String n) {
      XmlNode child = this.firstChild;
      while (child != null) {
         if (n.compareTo(child.tagName) == 0) {
            return child.getText();
         }
         child = child.nextSibling;
      }
      return "";
   }

   /**
    * Returns the integer value of the first direct child whose tag matches
    * {@code n}, or 0 if no such child exists.
    */
   public long getChildLong(String n) {
      XmlNode child = this.firstChild;
      while (child != null) {
         if (n.compareTo(child.tagName) == 0) {
            return child.getLong();
         }
         child = child.nextSibling;
      }
      return 0;
   }

   /**
    * Returns all direct children whose tag matches {@code n}.
    *
    * @return an array of matching {@link XmlNode} instances; may be empty
    *         (never {@code null})
    */
   public XmlNode[] getChildren(String n) {
      // Count matching children first to allocate the array
      int count = 0;
      XmlNode child = this.firstChild;
      while (child != null) {
         if (n.compareTo(child.tagName) == 0)
            count++;
         child = child.nextSibling;
      }
      XmlNode[] result = new XmlNode[count];
      int i = 0;
      child = this.firstChild;
      while (child != null) {
         if (n.compareTo(child.tagName) == 0)
            result[i++] = child;
         child = child.nextSibling;
      }
      return result;
   }

   // =======================================================================
   // XML PARSER
   // =======================================================================

   /**
    * Scratch position returned by the most recently parsed element.
    * -1 signals an error or end-of-document.
    */
   static int lastEnd;

   /**
    * Replaces all occurrences of {@code oldsubstr} within {@code s} with
    * {@code newsubstr}, returning the modified string.
    * Used by the parser for XML entity decoding (e.g. {@code &lt;} → {@code <}).
    */
   public static String replaceAll(String s, String oldsubstr, String newsubstr) {
      int i = 0;
      int ix = s.indexOf(oldsubstr, i);
      while (ix >= 0) {
         s = s.substring(0, ix) + newsubstr + s.substring(ix + oldsubstr.length());
         i = ix + newsubstr.length();
         ix = s.indexOf(oldsubstr, i);
      }
      return s;
   }

   /**
    * Reverses common XML entity encodings ({@code &lt;}, {@code &gt;},
    * {@code &amp;}, {@code &quot;}, {@code &apos;}) and numeric character
    * references ({@code &#x<hex>;}, {@code &#<decimal>;}) within a text node.
    */
   static String unescapeXml(String z) {
      String s = replaceAll(z, "&lt;", "<");
      s = replaceAll(s, "&gt;", ">");
      s = replaceAll(s, "&amp;", "&");
      s = replaceAll(s, "&quot;", "\"");
      s = replaceAll(s, "&apos;", "'");
      int ix;
      int j;
      // Hex numeric entities: &#x<hex>;
      while ((ix = s.indexOf("&#x")) >= 0) {
         if ((j = s.indexOf(";", ix)) < 0)
            break;
         try {
            byte[] bb = new byte[1];
            bb[0] = (byte) Integer.parseInt(s.substring(ix + 3, j), 16);
            s = s.substring(0, ix) + new String(bb, "ISO8859_1") + s.substring(j + 1);
         } catch (Throwable t) {
            SoftTokenClient.setTrace("catch StringHexchar");
            break;
         }
      }
      // Decimal numeric entities: &#<decimal>;
      while ((ix = s.indexOf("&#")) >= 0) {
         if ((j = s.indexOf(";", ix)) < 0)
            break;
         try {
            byte[] bb = new byte[1];
            bb[0] = (byte) Integer.parseInt(s.substring(ix + 2, j));
            s = s.substring(0, ix) + new String(bb, "ISO-8859-1") + s.substring(j + 1);
         } catch (Throwable t) {
            SoftTokenClient.setTrace("catch StringDecchar");
            break;
         }
      }
      return s;
   }

   /**
    * Walks {@code xml} line by line to find the line that contains position
    * {@code pos}, then passes that line to {@link SoftTokenClient#setTrace} for diagnostics.
    */
   static void reportErrorLine(String xml, int pos) {
      int pos1 = 0;
      int line = 0;
      int lastPos1 = 0;
      while (pos1 >= 0 && pos1 <= pos) {
         line++;
         lastPos1 = pos1;
         pos1 = xml.indexOf("\n", pos1);
         if (pos1 >= 0)
            pos1++;
      }
      int l = (pos1 == -1) ? xml.length() : pos1;
      try {
         SoftTokenClient.setTrace("line " + line + " : " + xml.substring(lastPos1, l));
      } catch (Throwable t) {
         SoftTokenClient.setTrace("catch line");
      }
   }

   /**
    * Parses an XML document string into an {@link XmlNode} tree.
    *
    * <p>Skips the {@code <?xml ...?>} processing instruction if present,
    * then calls {@link #parseElement} to build the node tree.
    *
    * <p>On parse error calls {@link SoftTokenClient#setTrace} with a diagnostic message
    * and returns {@code null}.
    *
    */
   public static XmlNode parse(String xml) {
      try {
         int p = 0;
         p = xml.indexOf("<", p);
         if (p >= 0) {
            if ((p + 1) < xml.length()) {
               if (xml.charAt(p + 1) == '?') {
                  p = xml.indexOf("<", p + 1);
               }
            }
         }
         if (p < 0) {
            reportErrorLine(xml, 0);
            SoftTokenClient.setTrace("vxml error : '<' is missing");
            return null;
         }
         if (xml.charAt(p + 1) == '/') {
            reportErrorLine(xml, p);
            SoftTokenClient.setTrace("vxml error : '<' is missing, found '</'");
            return null;
         }
         XmlNode n = parseElement(xml, p);
         return n;
      } catch (Throwable t) {
         SoftTokenClient.setTrace("catch parse");
         return null;
      }
   }

   /**
    * Recursively parses the first XML element starting at {@code xml[pos]}.
    *
    * <p>Handles:
    * <ul>
    *   <li>Self-closing tags: {@code <Tag/>}</li>
    *   <li>Tags with text content: {@code <Tag>text</Tag>}</li>
    *   <li>Tags with child elements: {@code <Tag><Child>…</Child></Tag>}</li>
    * </ul>
    *
    * <p>Sets {@link #lastEnd} to the position immediately after the closing
    * {@code >}, or to {@code -1} on error.
    *
    * @return the parsed {@link XmlNode}, or {@code null} on error
    */
   public static XmlNode parseElement(String xml, int pos) {
      try {
         XmlNode xmlNode;
         lastEnd = -1;

         // Find opening tag end
         int start = xml.indexOf(">", pos);
         if (start < 0) {
            reportErrorLine(xml, pos);
            SoftTokenClient.setTrace("vxml error : '>' is missing");
            return null;
         }
         if (xml.charAt(start - 1) == '/') {
            // Self-closing tag: <Tag/>
            xmlNode = createNode(xml, pos + 1, start - 1);
            if (xmlNode == null)
               return xmlNode;
            lastEnd = start + 1;
            return xmlNode;
         }
         xmlNode = createNode(xml, pos + 1, start);
         if (xmlNode == null)
            return xmlNode;
         start++;

         XmlNode child;
         XmlNode lastChild = null;
         boolean firstChild = true;
         while (true) {
            pos = xml.indexOf("<", start);
            if (pos < 0) {
               reportErrorLine(xml, start);
               SoftTokenClient.setTrace("vxml error : closing tag </" + xmlNode.tagName + "> is missing");
               return null;
            }
            if (xml.charAt(pos + 1) == '/') {
               // Closing tag: </Tag>
               int nameStart = pos + 2;
               int end = xml.indexOf(">", nameStart);
               if (end < 0) {
                  reportErrorLine(xml, nameStart);
                  SoftTokenClient.setTrace("vxml error : '>' is missing");
                  return null;
               }
               String name = extractTagName(xml.substring(nameStart, end));
               if (name.compareTo(xmlNode.tagName) != 0) {
                  reportErrorLine(xml, pos);
                  SoftTokenClient.setTrace(
                          "vxml error : found </" + name + "> instead of </" + xmlNode.tagName + ">");
                  return null;
               }
               // Leaf node: extract text content
               if (firstChild == true) {
                  String st = xml.substring(start, pos);
                  xmlNode.text = unescapeXml(st);
               }
               lastEnd = end + 1;
               return xmlNode;
            }
            child = parseElement(xml, pos);
            if (child == null)
               return null;
            start = lastEnd;
            if (start < 0)
               return null;
            firstChild = false;
            if (lastChild != null) {
               lastChild.nextSibling = child;
            } else {
               xmlNode.firstChild = child;
            }
            lastChild = child;
         }
      } catch (Throwable t) {
         SoftTokenClient.setTrace("catch parseTag");
         return null;
      }
   }

   /**
    * Allocates a new {@link XmlNode} with the tag name extracted from
    * {@code xml[start..end]}.
    *
    * @return the new node, or {@code null} if the tag name is empty
    */
   static XmlNode createNode(String xml, int start, int end) {
      try {
         String name = extractTagName(xml.substring(start, end));
         if (name.length() == 0) {
            reportErrorLine(xml, start);
            SoftTokenClient.setTrace("vxml error : tag is empty");
            return null;
         }
         XmlNode xmlNode = new XmlNode(name);
         return xmlNode;
      } catch (Throwable t) {
         SoftTokenClient.setTrace("catch tagCreate");
         return null;
      }
   }

   /**
    * Extracts a tag name from a raw substring, stripping attributes and line
    * breaks, and trimming whitespace.
    */
   static String extractTagName(String s) {
      if (s == null)
         return null;
      s = s.trim();
      int i = 0;
      if ((i = s.indexOf(" ")) >= 0)
         s = s.substring(0, i).trim();
      if ((i = s.indexOf("\n")) >= 0)
         s = s.substring(0, i).trim();
      return s;
   }

   // =======================================================================
   // END OF XML PARSER
   // =======================================================================

}
