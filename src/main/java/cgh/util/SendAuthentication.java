/*
 * Reads affiliates' names and emails from an Oracle database, then mails each one an HTML
 * promotion over SMTP with authentication. Send first collects every matching row into a list and
 * closes the database objects, then loops over the list. Each pass opens a fresh session, builds
 * the message with getMessage and sends it. Successes and failures are counted, and the failed
 * "name - email" pairs are printed at the end. If the query fails, the error is printed and the
 * loop runs over whatever rows were already collected, possibly none.
 */
package cgh.util;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import oracle.jdbc.driver.OracleDriver;

/**
 * Sends an HTML promotion mail via authenticated SMTP to every affiliate
 * read from the database.
 */
class SendAuthentication {

	public static void Send() {
		int errores = 0, enviados = 0;
		List afiliados = new ArrayList();
		List lista = new ArrayList();
		try {

			Connection conn01 = null;
			Statement stmt01 = null;
			ResultSet rset01 = null;
			// Registers the Oracle JDBC driver so DriverManager can resolve the thin URL below.
			DriverManager.registerDriver(new OracleDriver());
			// The URL, user and password come from the system properties db.url, db.user and
			// db.password, and only the URL has a default.
			conn01 = DriverManager.getConnection(System.getProperty("db.url",
					"jdbc:oracle:thin:@192.168.40.20:1521:dbcgh"), System.getProperty("db.user"),
					System.getProperty("db.password"));
			stmt01 = conn01.createStatement();
			String COMANDO01 = "";
			// Keeps rows whose state is '1' or 'X' and whose email is non-null, contains '@', has
			// no '/', does not start with 'abc' and is not exactly '.'. It also requires a single
			// specific login, so only that person's rows are returned.
			COMANDO01 = "select  DA.ID_PERSONAL," + " DA.CODIGO," + " DP.NOMBRE,"
					+ " DP.APEPAT," + " DP.APEMAT," + " DP.EMAIL "
					+ "from datos_afiliados da, " + "datos_personales dp "
					+ "where (da.estado = '1' or da.estado = 'X') " + "and "
					+ "dp.id_personal = da.id_personal " + "and "
					+ "dp.email is not null " + "and "
					+ "dp.email not like '.' " + "and "
					+ "dp.email not like 'abc%' " + "and "
					+ "dp.email like '%@%' " + "and "
					+ "dp.email not like '%/%' " + "and "
					+ "dp.login = 'usuario_prueba'";
			rset01 = stmt01.executeQuery(COMANDO01);
			while (rset01.next()) {
				// Only the name and email are kept, as a two-element array in that order, which
				// the sending loop relies on.
				String[] temp = { rset01.getString("nombre"),
						rset01.getString("email") };
				System.out.println(temp[0]);
				System.out.println(temp[1]);

				afiliados.add(temp);
			}
			rset01.close();
			stmt01.close();
			conn01.close();
		} catch (Exception e) {
			System.out.println(e);
		}
		Iterator it = afiliados.iterator();
		Random random = new Random();
		System.out.print("");
		while (it.hasNext()) {
			String[] temp = (String[]) it.next();
			int numero = random.nextInt(100000000);
			if (numero < 0) {
				numero *= -1;
			}
			String mm = numero + "";
			while (mm.length() < 10) {
				mm = "0" + mm;
			}
			String nombre = temp[0];
			System.out.println("email" + temp[1]);
			String host = System.getProperty("mail.smtp.host", "correo.clinica.example");
			String from = "envios@clinica.example";
			// Lowercased and trimmed. The query excludes null emails, so the call is not made on
			// null.
			String to = temp[1].toLowerCase().trim();

			// Get a Properties object
			System.out.println("Prueba para enviar un mail..." + new Date());
			// A new Properties and Session are built for each recipient. With mail.smtp.auth set
			// to true, the session asks SMTPAuthentication for the login. The port defaults to 25.
			Properties prop = new Properties();
			prop.put("mail.smtp.host", host);
			prop.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
			prop.put("mail.smtp.auth", "true");

			try {
				SMTPAuthentication auth = new SMTPAuthentication();
				Session session = Session.getInstance(prop, auth);

				// construct the message
				Message msg = getMessage(session, from, to
						, nombre);
				System.out.println("Enviando ...");
				// send the thing off
				Transport.send(msg);

				// Logs the count before it is incremented, so the first success prints 0.
				System.out.println("Mensaje enviado!" + enviados);
				enviados++;

			} catch (Exception e) {
				// Each failure, whether it comes from building or sending, is counted and recorded
				// as "name - email" for the summary loop.
				ExceptionManager.ManageException(e);
				errores++;
				lista.add(temp[0] + " - " + temp[1]);
				System.out.print("errores" + errores + " - enviados "
						+ enviados);
			}

		}

		// Prints the recipients whose message could not be built or sent.
		for (int i = 0; i < lista.size(); i++) {
			System.out.println(lista.get(i));
		}
	}

	/**
	 * Builds a text/html MimeMessage with the name placed in the greeting and the To, subject and
	 * From set. It reports the error and returns null if the address, content or display name is
	 * rejected.
	 */
	private static MimeMessage getMessage(Session session, String from,
			String to, String nombre) {

		try {

			// create a message
			MimeMessage msg = new MimeMessage(session);
			msg
					.setContent(
							"<html><head><title>D&iacute;a de la Madre</title></head>"
									+ "<body><table align='center'><tr><td><strong>"
									+ "<em>Estimad@ "
									+ nombre
									+ "</em>"
									+ "</strong></td>"
									+ "</tr>"
									+ "<tr>"
									+ "\t<td><em>Estas son las promociones que traemos pensando en el d&iacute; de la madre</em></td>"
									+ "</tr>"
									+ "<tr>"
									+ "<td align='center'><em>Si no puedes ver el link has clic <a href='http://www.clinica.example/promo/diamadre.html' target='_blank'>"
									+ "aqu&iacute;</a>"
									+ "</em></td>"
									+ "</tr>"
									+ "<tr>"
									+ "<td>"
									+ "<img src='http://www.clinica.example/promo/Campana2.jpg' width='600' height='1000' alt='Madre'>"
									+ "</td>"
									+ "</tr>"
									+ "<tr>"
									+ "<td><br/><em>Gracias por tu atenci&oacute;n.</em></td>"
									+ "</tr>"
									+ "</table>"
									+ "</body>"
									+ "</html>",
							"text/html");

			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));

			msg.setSubject("Para nuestras Madres");

			// The two-argument InternetAddress encodes the display name, which is where
			// UnsupportedEncodingException can come from.
			msg.setFrom(new InternetAddress(from,
					"Clinica Ejemplo"));

			return msg;
		} catch (UnsupportedEncodingException ex) {
			ExceptionManager.ManageException(ex);
			return null;
		} catch (MessagingException ex) {
			ExceptionManager.ManageException(ex);
			return null;
		}

	}

}// end class
