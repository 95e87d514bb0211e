/*
 * Runs JavaMailSamples.main against an in-memory H2 database loaded from stubs/dbcgh.sql and a
 * GreenMail SMTP server on the test port, with all connection settings passed as system
 * properties. It then checks that exactly three messages arrived, one per expected address, each
 * with the expected subject and greeting.
 */
package cgh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class JavaMailSamplesTest {

	/**
	 * The rule starts a fresh SMTP server for each test and accepts logins only with this user and
	 * password.
	 */
	@Rule
	public GreenMailRule correo = new GreenMailRule(ServerSetupTest.SMTP).withConfiguration(
			GreenMailConfiguration.aConfig().withUser("usuario@clinica.example", "clave-smtp"));

	@Test
	public void enviaUnCorreoPorAfiliadoYSigueTrasUnaDireccionMala() throws Exception {
		System.setProperty("db.url", "jdbc:h2:mem:dbcgh;INIT=RUNSCRIPT FROM 'stubs/dbcgh.sql'");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "" + ServerSetupTest.SMTP.getPort());
		// The database and the SMTP server take only the logins of the settings.
		System.setProperty("db.user", "cgh");
		System.setProperty("db.password", "clave-bd");
		System.setProperty("mail.smtp.password", "clave-smtp");

		// Holding this connection open keeps the named in-memory database alive while main runs,
		// since H2 drops an in-memory database when its last connection closes.
		try (Connection bd = DriverManager.getConnection("jdbc:h2:mem:dbcgh", "cgh", "clave-bd")) {
			JavaMailSamples.main(new String[0]);
		}

		// Ana and Lucia come after the malformed mal@@correo; Carmen's address is trimmed and
		// lower-cased. Elena (state), Julia (login) and Maria (address) are filtered out.
		String[][] esperados = { { "ana@ejemplo.pe", "Ana" }, { "carmen.cruz@ejemplo.pe", "Carmen" },
				{ "lucia@ejemplo.pe", "Lucia" } };
		MimeMessage[] recibidos = correo.getReceivedMessages();
		// Equal totals plus exactly one message per address rule out duplicates and extra
		// recipients.
		assertEquals(esperados.length, recibidos.length);
		for (String[] e : esperados) {
			MimeMessage[] suyos = correo.getReceivedMessagesForDomain(e[0]);
			assertEquals(e[0], 1, suyos.length);
			assertEquals(e[0], suyos[0].getRecipients(Message.RecipientType.TO)[0].toString());
			assertEquals("Para nuestras Madres", suyos[0].getSubject());
			assertTrue(GreenMailUtil.getBody(suyos[0]).contains("Estimad@ " + e[1]));
		}
	}
}
