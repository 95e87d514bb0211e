/*
 * Exercises the printing applets imprimir and imprimir2 and the PrintTest program against the CUPS
 * queues PDF and 127.0.0.1.lpt1 and against a loopback socket. Applets get their parameters
 * through a proxy AppletStub that looks each name up in a flat name/value list. Printed jobs are
 * confirmed by counting lpstat lines before and after, then polling until the completed count
 * grows by one. The socket test reads one line per accepted connection, so each applet call must
 * open its own connection.
 */
package cgh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.junit.Test;

/** Runs against the stand-in printers of stubs/printers.sh, under a display (xvfb-run). */
public class ImpresionTest {

	/** Gives the applet the page's PARAM tags, as name, value, name, value... */
	static <T extends Applet> T conParametros(T applet, String... pares) {
		// Every stub method is answered by the same lookup on its first argument; the tests rely
		// only on getParameter, where an unknown name gives null.
		applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
				new Class<?>[] { AppletStub.class }, (p, metodo, args) -> {
					int i = Arrays.asList(pares).indexOf(args[0]);
					return i < 0 ? null : pares[i + 1];
				}));
		return applet;
	}

	/** Number of jobs that lpstat lists for the printer, with "completed" or "all". */
	static int trabajos(String cuales, String impresora) throws Exception {
		Process p = new ProcessBuilder("lpstat", "-W", cuales, "-o", impresora).start();
		// lpstat prints one line per job, so the line count is the job count; the stream ends when
		// lpstat exits.
		return (int) new BufferedReader(new InputStreamReader(p.getInputStream())).lines().count();
	}

	/**
	 * Polls every half second for up to 120 tries (about a minute) until the completed count moves
	 * off antes, then asserts it rose by exactly one.
	 */
	static void esperaTerminado(String impresora, int antes) throws Exception {
		for (int i = 0; i < 120 && trabajos("completed", impresora) == antes; i++) {
			Thread.sleep(500);
		}
		assertEquals(impresora, antes + 1, trabajos("completed", impresora));
	}

	@Test
	public void printTestImprimeLaHojaDe127Por567EnLaImpresoraPorDefecto() throws Exception {
		int antes = trabajos("completed", "PDF");
		// Runs PrintTest in a child JVM with this test's class path; stderr is merged into the
		// output that is checked below.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
				+ "java", "-cp", System.getProperty("java.class.path"), "cgh.util.PrintTest")
				.redirectErrorStream(true).start();
		String salida = new String(p.getInputStream().readAllBytes());
		assertEquals(salida, 0, p.waitFor());
		// print() reports before main does: the page the job handed it keeps the sheet's 127
		// points of width (the printer fits the paper to its nearest media).
		int principal = salida.indexOf("Paper= 127.0 - 567.0");
		// principal > 0 also requires output before main's line, which is where print()'s report
		// must appear.
		assertTrue(salida, principal > 0 && salida.substring(0, principal).contains("imageable Width = 127.0"));
		esperaTerminado("PDF", antes);
	}

	@Test
	public void imprimirEnviaElTextoAlPuertoDeLaImpresora() throws Exception {
		System.setProperty("printer.ip", "127.0.0.1");
		// Binds only loopback on 7654, the port the applet is given; the 5 s timeout turns a
		// missing connection into a failure instead of a hang.
		try (ServerSocket impresora = new ServerSocket(7654, 50, InetAddress.getLoopbackAddress())) {
			impresora.setSoTimeout(5000);
			imprimir applet = conParametros(new imprimir(), "aca", "  Hola impresora ", "ip", "127.0.0.1",
					"port", "7654", "formato", "ISO8859_1");
			applet.init();
			// init() alone sends the fixed line "holas" on its own connection.
			assertEquals("holas", linea(impresora));
			applet.imprimir();
			// The surrounding spaces of the parameter are gone, so the text is sent trimmed.
			assertEquals("Hola impresora", linea(impresora));

			// The same applet gets a new parameter list with no port; the absence of a connection
			// within 500 ms is the success case.
			conParametros(applet, "aca", "sin puerto", "ip", "127.0.0.1").imprimir();
			impresora.setSoTimeout(500);
			try {
				impresora.accept().close();
				// Only SocketTimeoutException is caught, so this AssertionError fails the test.
				throw new AssertionError("sent without a port");
			} catch (SocketTimeoutException e) {
			}
		}
	}

	/**
	 * Accepts one connection, returns its first line and closes the socket.
	 */
	static String linea(ServerSocket impresora) throws Exception {
		try (Socket s = impresora.accept()) {
			return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
		}
	}

	@Test
	public void imprimir2UsaLaImpresoraDeLaIpOLaPorDefecto() throws Exception {
		// PDF is counted over all jobs, so even an unfinished job sent there would be noticed; the
		// lpt1 queue is counted by completed jobs for esperaTerminado.
		int pdf = trabajos("all", "PDF"), lpt = trabajos("completed", "127.0.0.1.lpt1");
		conParametros(new imprimir2(), "texto", "12Hola~10Chau", "ip", "127.0.0.1").init();
		esperaTerminado("127.0.0.1.lpt1", lpt);
		assertEquals(pdf, trabajos("all", "PDF"));

		pdf = trabajos("completed", "PDF");
		// An ip with no matching queue falls back to the default PDF queue.
		conParametros(new imprimir2(), "texto", "12Hola", "ip", "127.0.0.9").init();
		esperaTerminado("PDF", pdf);

		int todos = trabajos("all", "PDF") + trabajos("all", "127.0.0.1.lpt1");
		// Blank text must add no job to either queue.
		conParametros(new imprimir2(), "texto", "  ", "ip", "127.0.0.1").init();
		assertEquals(todos, trabajos("all", "PDF") + trabajos("all", "127.0.0.1.lpt1"));
	}

	@Test
	public void objetoAImprimirDibujaDentroDelAreaImprimible() throws Exception {
		imprimir2 applet = conParametros(new imprimir2(), "texto", "12Hola~10Chau");
		Paper papel = new Paper();
		papel.setSize(300, 200);
		// The imageable area starts at (72,72) and is 156 wide and 56 high, so all ink must lie in
		// x 72..227 and y 72..127, the bounds checked below.
		papel.setImageableArea(72, 72, 156, 56);
		PageFormat formato = new PageFormat();
		formato.setPaper(papel);
		BufferedImage hoja = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = hoja.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 200);

		assertEquals(Printable.PAGE_EXISTS, applet.new ObjetoAImprimir().print(g, formato, 0));
		int tinta = 0;
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				if (hoja.getRGB(x, y) != Color.white.getRGB()) {
					tinta++;
					assertTrue(x + "," + y, x >= 72 && y >= 72 && x < 228 && y < 128);
				}
			}
		}
		assertTrue(tinta > 0);
		// Only page index 0 exists.
		assertEquals(Printable.NO_SUCH_PAGE, applet.new ObjetoAImprimir().print(g, formato, 1));
	}

	@Test
	public void cambiarTokenReemplazaSoloElDelimitadorEntero() {
		imprimir2 applet = new imprimir2();
		assertEquals("a-b", applet.cambiarToken("a~b", "~", "-"));
		// The delimiter is replaced only as a whole: "~|" does not occur in "a~b", so the string
		// comes back unchanged.
		assertEquals("a~b", applet.cambiarToken("a~b", "~|", "-"));
	}
}
