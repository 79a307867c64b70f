/*
 * Builds an XML descriptor for a DM file and writes it to disk. The constructor stores the file's
 * canonical path, length and content type as child elements, plus one extra type element from
 * MIMEType, and the setters replace optional elements. toString clones the root media element,
 * appends the children in a fixed order, skips any still null, and renders the tree through the
 * inner XmlElement class; generateDDFile writes that text to a .dd file.
 */
package sg.edu.gallelix.drmPublisher;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class DDFile implements Serializable {
	
	String dmFileName;
	XmlElement media;
	XmlElement size;
	XmlElement objectURI;
	XmlElement type;
	XmlElement installNotifyURI;
	XmlElement nextURL;
	XmlElement name;
	XmlElement description;
	XmlElement vendor;
	XmlElement infoUrl;
	XmlElement iconUrl;
	XmlElement installParam;
	/**
	 * Holds XmlElement "type" entries that toString emits right after the main type element.
	 */
	Vector additionalMIMETypes = new Vector();

	/*
	 * Creates a new DDFile object
	 */
	protected DDFile(String objectURI, long size, String type) {
		media = new XmlElement("media", "xmlns=\"http://www.openmobilealliance.org/xmlns/dd\"", null);
		this.objectURI = new XmlElement("objectURI", objectURI);
		this.size = new XmlElement("size", Long.toString(size));
		this.type = new XmlElement("type", type);
		// A second type element is added, valued from MIMEType for the file at objectURI; if that
		// value is null the element still appears, rendered as "<type/>".
		addAContentType(new MIMEType().getMIMEContentType(new File(objectURI)));
	}
	
	private void addAContentType(String contentType) {
		additionalMIMETypes.add( new XmlElement("type", contentType));
	}
	
	public DDFile(File dmFile, String contentType) throws IOException{
			// The canonical path becomes objectURI and the file length becomes size; dmFileName is
			// set only here, and generateDDFile needs it.
			this(dmFile.getCanonicalPath(), dmFile.length(), contentType);
			this.dmFileName = dmFile.getName();
	}
	
	/**
	 * Generates the DD file in the given path, named after the dm file given to the constructor
	 * with its extension replaced by ".dd".
	 * @param path prefix path where the DD file is written
	 * @return the generated DD file
	 * @throws IOException if the DD file could not be written
	 */
	public File generateDDFile(String path)
	throws IOException{
		String dmName =  this.dmFileName;
		// The dm file name must contain a dot, otherwise lastIndexOf returns -1 and substring
		// throws. For example "porsche.dm" with path "out/" gives "out/porsche.dd"; no separator
		// is added between path and name.
		String ddName = dmName.substring(0,dmName.lastIndexOf('.')) + ".dd";
		File output = new File(path + ddName);
		
		FileWriter fw = new FileWriter(output);
		BufferedWriter out = new BufferedWriter (fw);
		
		out.write(this.toString());
		out.close();
		
		return output;
	}
	
	public File generateDDFile()
	throws IOException{
		return generateDDFile("");
	}
	
	/**
	 * 
	 * @return a string which represents the DD file using the XML format.
	 */
	public String toString() {
		// Working on a clone keeps media itself childless, so repeated toString calls do not pile
		// up children; the clone gets a new content Vector holding the same child objects.
		XmlElement mediaClone = (XmlElement)media.clone();
		mediaClone.add(objectURI);
		mediaClone.add(size);
		mediaClone.add(type);
		mediaClone.addAll(additionalMIMETypes);
		// Optional fields never set are still null here, and add ignores null, so they are left
		// out of the output.
		mediaClone.add(name);
		mediaClone.add(vendor);
		mediaClone.add(description);
		mediaClone.add(installNotifyURI);
		mediaClone.add(nextURL);
		mediaClone.add(infoUrl);
		mediaClone.add(iconUrl);
		mediaClone.add(installParam);
		return mediaClone.toString();
	}
	
	
	
	public class XmlElement implements Cloneable{
		private String name;
		private String argument;
		private Vector content;

		public String toString() {
			// With no content the element renders self-closing, e.g. "<size/>"; otherwise it
			// renders as "<size>1024</size>". The argument is copied in unescaped.
			return '<' + name +
					((argument != null)?(" " + argument):"") +
					((!content.isEmpty())?("" 
										+ ">"
										+ contentToString()
										+ '<'
										+ '/'
										+ name 
										+ ">" 
										)	:"/>");
		}
		
		public XmlElement(String name) {
			this.name = name;
			content = new Vector();
		}
		
		public XmlElement(String name, String argument, Object content) {
			this(name, content);
			this.setArgument(argument);
		}
		
		public XmlElement(String name, Object initialContent) {
			this(name);
			add(initialContent);
		}
		
		public boolean add(Object element) {
			if (element != null) {
				return content.add(element);
			}
			else {
				return false;
			}
		}
		
		public boolean contains(Object element) {
			return content.contains(element);
		}
		
		public Iterator iterator() {
			return content.iterator();
		}
		
		public boolean remove(XmlElement element) {
			return content.remove(element);
		}
		
		/**
		 * One child is written inline; with two or more, each is preceded by CRLF and a final CRLF
		 * closes the list, so the root's children each sit on their own line.
		 */
		private String contentToString() {
			String toReturn = new String();
			Iterator it = content.iterator();
			if (content.isEmpty()) { 
				return toReturn;
			}
			else {
				if (content.size() != 1) {
					while (it.hasNext()) {
						toReturn += '\r';
						toReturn += '\n';
						toReturn += escape(it.next());
					}
					toReturn += '\r';
					toReturn += '\n';
				}
				else {
					toReturn += escape(content.get(0));
				}
			}
			return toReturn;
		}
		
		/*
		 * Escapes the XML markup characters of a text content; child elements are returned as they are.
		 */
		private Object escape(Object element) {
			if (element instanceof String) {
				// "&" is replaced first so the entities made by the later replacements are not
				// escaped twice.
				return ((String)element).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
			}
			return element;
		}
		
		public String getArgument() {
			return argument;
		}
		
		public void setArgument(String value) {
			argument = value;
		}
		
		public Object clone() {
			XmlElement clone = new XmlElement(name);
			clone.setArgument(argument);
			clone.addAll(content);
			return clone;
		}

		public boolean addAll(Collection elements) {
			return content.addAll(elements);
		}
	}
	
	public void setName(String name) {
		// Each setter replaces any earlier element. A null value gives an element with no content,
		// which is emitted as a self-closing tag rather than skipped.
		this.name = new XmlElement("name", name);
	}
	
	public void setVendor(String vendor) {
		this.vendor = new XmlElement("vendor", vendor);
	}

	public void setDescription(String description) {
		this.description = new XmlElement("description", description);
	}

	public void setInstallNotifyURI(String inURI) {
		this.installNotifyURI = new XmlElement("installNotifyURI", inURI);
	}

	public void setNextUrl(String nextURL) {
		this.nextURL = new XmlElement("nextURL", nextURL);
	}

	public void setInfoUrl(String infoUrl) {
		// The emitted tag is "infoURL"; setIconUrl below emits "iconURI".
		this.infoUrl = new XmlElement("infoURL", infoUrl);
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = new XmlElement("iconURI", iconUrl);
	}

	public void setInstallParam(String installParam) {
		this.installParam = new XmlElement("installParam", installParam);
	}

	public void setObjectURI(String objectURI) {
		this.objectURI = new XmlElement("objectURI", objectURI);
	}

}
