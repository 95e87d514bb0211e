/*
 * Applet that sends plain text to a raw TCP port, such as a network printer's. On start it logs
 * the "aca" parameter and a sample accented string after a charset round trip, then sends a fixed
 * test word to a host taken from a system property, on port 7654. imprimir instead takes the text,
 * host, port and encoding all from applet parameters.
 */
package cgh.util;

import java.applet.Applet;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;

import javax.print.PrintException;

@SuppressWarnings("serial")
public class imprimir extends Applet {
	public void paint(Graphics g) {
	}

	public void init() {
		System.out.println("aca tamos");
		try {

			System.out.println(getParameter("aca"));

			String ap = "\u00e1 \u00e9 \u00ed \u00f3 \u00fa \u00c1 \u00c9 \u00cd \u00d3 \u00da \u00f1\u00f1\u00f1\u00f1\u00f1 CUALQUIER TEXTO EN \u00d1";
			// getBytes uses the platform default charset, and the bytes are then read as
			// ISO-8859-1. Under a UTF-8 default, each accented letter therefore prints as two
			// characters.
			String ap2 = new String(ap.getBytes(), "ISO8859_1");
			System.out.println(ap2);
			imprime("holas", System.getProperty("printer.ip", "192.168.0.110"), 7654, "ISO8859_1");
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public void imprimir() {
		try {
			// A missing or non-numeric "port" parameter makes parseInt throw, and the catch only
			// prints the error.
			imprime(getParameter("aca"), getParameter("ip"), Integer
					.parseInt(getParameter("port")), getParameter("formato"));
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Opens a socket, writes the trimmed text followed by a line separator, then closes the
	 * writer. The formato argument is only logged.
	 */
	public void imprime(String text, String ip, int port, String formato)
			throws InvocationTargetException, IOException, PrintException {
		PrintWriter pwr = null;
		BufferedReader br = null;
		Socket soc1 = new Socket(ip, port);
		String copia = text;
		System.out.println(text);
		System.out.println(copia);
		System.out.println(formato);
		pwr = new PrintWriter(new BufferedWriter(new OutputStreamWriter(soc1
				.getOutputStream())), true);
		br = new BufferedReader(new InputStreamReader(soc1.getInputStream()));

		pwr.println(text.trim());
		// Closing the writer flushes and closes the socket's output stream, which closes the
		// socket as well.
		pwr.close();
	}
}
