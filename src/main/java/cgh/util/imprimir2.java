/*
 * Applet that prints the text from its "texto" parameter on a printer chosen by the "ip"
 * parameter. init skips printing when the text is blank, and otherwise calls imprimir2. imprimir2
 * picks a print service by name and submits the inner Printable as a service-formatted document.
 * When it draws, that Printable reads "texto" again from the applet and splits it into lines on
 * "~", and each line sets its own font size. cambiarToken is a standalone helper that replaces a
 * delimiter.
 */
package cgh.util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.StringTokenizer;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaTray;

@SuppressWarnings("serial")
public class imprimir2 extends Applet {
	public void paint(Graphics g) {
	}

	public void init() {
		try {
			String texto = getParameter("texto");
			String ip = getParameter("ip");
			String lpt = ".lpt1";
			System.out.println("Empezandoooooooooooooooooooo");
			// A missing "texto" parameter makes trim throw, and the catch below only prints it.
			if (!(texto.trim()).equals("")) {
				System.out.println("texto: " + texto);
				System.out.println("ip: " + ip);
				System.out.println("lpt: " + lpt);
				imprimir2(texto, ip, lpt);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public void imprimir2(String texto, String ip, String lpt) {
		try {
			PrintService[] services = PrintServiceLookup.lookupPrintServices(
					null, null);
			PrintService service = PrintServiceLookup
					.lookupDefaultPrintService();

			for (int i = 0; i < services.length; i++) {
				System.out.println(services[i].getName());
				String imp = services[i].getName();

				// For an ip of "host", this matches a service named "host.lpt1" or
				// "\\host\host.lpt1". If neither matches, the default service found above is kept.
				if (imp.equals(ip + lpt) || imp.equals("\\\\" + ip + "\\" + ip + lpt)) {
					service = services[i];
					break;
				}
			}

			System.out.println("Entro con " + service);
			DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
			DocPrintJob pj = service.createPrintJob();
			// The Printable takes its text from the applet parameter when it draws, not from
			// imprimir2's texto argument.
			Doc doc = new SimpleDoc(new ObjetoAImprimir(),
					flavor, null);
			PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
			// Asks for paper from the main tray.
			pras.add(MediaTray.MAIN);
			pj.print(doc, pras);
		} catch (PrintException er) {
			System.out.println("Error al imprimir: " + er.getMessage());
		}
	}

	/**
	 * Returns texto with each standalone delimiter token replaced. For example,
	 * cambiarToken("a~b", "~", "-") gives "a-b".
	 */
	public String cambiarToken(String texto, String caracterEntrate,
			String caracterSaliente) {
		// With returnDelims set to true, delimiters come back as their own tokens, which is what
		// lets the loop detect them.
		StringTokenizer palabra = new StringTokenizer(texto, caracterEntrate,
				true);
		System.out.println(palabra.countTokens());
		String tk;
		String txt = "";
		while (palabra.hasMoreTokens()) {
			tk = palabra.nextToken();
			if (tk.equals(caracterEntrate)) {
				txt += caracterSaliente;
			} else {
				txt += tk;
			}
		}
		return txt;
	}

	/**
	 * Renders one page. The first two characters of each "~"-separated segment are its point size,
	 * and the rest is the text drawn at the left edge.
	 */
	class ObjetoAImprimir implements Printable {
		public int print(Graphics g, PageFormat f, int pageIndex) {
			int tamano = 9;
			switch (pageIndex) {
			case 0:
				Graphics2D g2 = (Graphics2D) g;
				g2.setColor(Color.black);
				// Baselines below are measured from the imageable area's corner, inside the margins.
				g2.translate(f.getImageableX(), f.getImageableY());

				// Lines are separated by "~"; the first two characters of
				// each line give its font size.
				String texto = getParameter("texto");
				StringTokenizer palabra = new StringTokenizer(texto, "~", true);
				System.out.println(palabra.countTokens());
				String tk;
				// Trace for "12Hola~10Adios". Starting at y 10, "Hola" is drawn at size 12 and y
				// 12, and y becomes 16. The "~" adds 4 twice, giving 24. "Adios" is then drawn at
				// size 10 and y 26.
				int y = 10;
				while (palabra.hasMoreTokens()) {
					tk = palabra.nextToken();
					if (tk.equals("~")) {
						y = y + 4;
					} else {
						try {
							// If the segment is shorter than two characters or does not start with
							// a number, tamano becomes 0, so the line gets a zero-size font and no
							// extra spacing.
							tamano = Integer.parseInt(tk.substring(0, 2));
						} catch (Exception e) {
							tamano = 0;
						}
						y = y + tamano / 5;
						g2.setFont(new Font("Arial Narrow", Font.PLAIN, tamano));
						// The Math.min guard means a one-character segment draws an empty string
						// instead of throwing.
						g2.drawString(tk.substring(Math.min(2, tk.length())), 0, y);
					}
					// This runs after delimiters too, so each "~" adds 8 in total.
					y = y + 4;
				}

				return Printable.PAGE_EXISTS;
			default:
				return Printable.NO_SUCH_PAGE;
			}

		}
	}
}
