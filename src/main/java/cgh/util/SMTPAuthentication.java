package cgh.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Supplies the fixed SMTP login whenever a session created with mail.smtp.auth asks for
 * credentials.
 */
class SMTPAuthentication extends Authenticator {

	  public PasswordAuthentication getPasswordAuthentication() {
	    String username = "usuario@clinica.example";
	    String password = "SMTP_PASSWORD";
	    return new PasswordAuthentication( username, password );
	  }

	

}
