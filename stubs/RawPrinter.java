// Stand-in for the network printer's raw port, for trying imprimir by hand:
//   java stubs/RawPrinter.java PORT
// Listens on 127.0.0.1:PORT and prints each line it receives.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves connections one after another, echoing their lines to standard output, until killed.
 */
public class RawPrinter {

	public static void main(String[] args) throws Exception {
		ServerSocket servidor = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		while (true) {
			try (Socket cliente = servidor.accept();
					BufferedReader entrada = new BufferedReader(new InputStreamReader(cliente.getInputStream()))) {
				for (String linea; (linea = entrada.readLine()) != null;) {
					System.out.println(linea);
				}
			}
		}
	}
}
