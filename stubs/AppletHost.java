// Stand-in for the browser's applet host, for trying the applets by hand (Java's source-file mode):
//   xvfb-run -a java -cp target/classes stubs/AppletHost.java CLASS [name=value ...] [METHOD [arg ...]]
// Creates the applet, answers getParameter from the name=value pairs (the page's PARAM tags), calls
// init() and start(), then calls the public METHOD with the remaining args as Strings, as the page's
// script does, and prints what it returns.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Its AppletStub returns null for getDocumentBase, getCodeBase and getAppletContext and ignores
 * resizes, which a browser page would supply; System.exit stops leftover applet threads.
 */
public class AppletHost {

	public static void main(String[] args) throws Exception {
		Map<String, String> parametros = new HashMap<>();
		int i = 1;
		for (; i < args.length && args[i].contains("="); i++) {
			String[] par = args[i].split("=", 2);
			parametros.put(par[0], par[1]);
		}
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String nombre) { return parametros.get(nombre); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int ancho, int alto) { }
		});
		applet.init();
		applet.start();
		if (i < args.length) {
			Object[] argumentos = Arrays.copyOfRange(args, i + 1, args.length);
			Class<?>[] tipos = new Class<?>[argumentos.length];
			Arrays.fill(tipos, String.class);
			System.out.println(applet.getClass().getMethod(args[i], tipos).invoke(applet, argumentos));
		}
		System.exit(0);
	}
}
