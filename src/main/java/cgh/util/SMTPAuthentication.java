package cgh.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Supplies the SMTP login, with the password of the setting mail.smtp.password, whenever a
 * session created with mail.smtp.auth asks for credentials.
 */
class SMTPAuthentication extends Authenticator {

	  public PasswordAuthentication getPasswordAuthentication() {
	    String username = "usuario@clinica.example";
	    String password = System.getProperty("mail.smtp.password");
	    return new PasswordAuthentication( username, password );
	  }

	

}
