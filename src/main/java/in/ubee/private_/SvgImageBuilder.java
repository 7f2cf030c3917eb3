/*
 * Keeps the stream given to readFrom; build wraps it in a SAX InputSource and parses it with
 * SvgDocumentParser and a fresh SvgContentHandler.
 */
package in.ubee.private_;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

/**
 * Reads an SVG stream into an SvgDocument.
 */
public class SvgImageBuilder {

	private InputStream input;

	public SvgImageBuilder readFrom(InputStream input) {
		this.input = input;
		return this;
	}

	public SvgDocument build() throws IOException {
		return SvgDocumentParser.parse(new InputSource(input), new SvgDocumentParser.SvgContentHandler());
	}
}
