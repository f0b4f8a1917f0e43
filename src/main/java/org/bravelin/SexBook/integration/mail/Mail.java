/*
 * Collects the sender, recipients, subject, body and file attachments through setters, then send
 * builds a JavaMail message and hands it to Transport. The class is its own Authenticator: send
 * creates the session with this object, so the stored user and password answer the SMTP login.
 * Attachments go into the shared multipart as they are added, and send puts the text in front of
 * them, so addAttachment calls belong before send.
 */
package org.bravelin.SexBook.integration.mail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.bravelin.SexBook.utils.StringUtils;

/**
 * Sends a mail over SMTP (JavaMail). The server is read from the system properties
 * mail.smtp.host and mail.smtp.port (default localhost:25).
 */
public class Mail extends Authenticator {

	private String user;
	private String pass;
	private String[] to;
	private String from;
	private String subject;
	private String body;
	private Multipart multipart = new MimeMultipart();

	public Mail(String user, String pass) {
		this.user = user;
		this.pass = pass;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void addAttachment(String filename) throws Exception {
		BodyPart attachment = new MimeBodyPart();
		attachment.setDataHandler(new DataHandler(new FileDataSource(filename)));
		// Only the last path element becomes the attachment name, so a/b/rec.3gpp is sent as
		// rec.3gpp.
		attachment.setFileName(new File(filename).getName());
		multipart.addBodyPart(attachment);
	}

	/**
	 * Sends the mail; false when the sender, a recipient, the subject or the body is missing.
	 */
	public boolean send() throws Exception {
		// Every required value is checked before JavaMail is touched, so a missing one gives false
		// instead of an exception; an empty recipient array counts as no recipient.
		if (StringUtils.isBlank(user) || StringUtils.isBlank(pass) || to == null || to.length == 0
				|| StringUtils.isBlank(from) || StringUtils.isBlank(subject) || StringUtils.isBlank(body)) {
			return false;
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		// With auth on, the session asks this Authenticator for the login, which
		// getPasswordAuthentication answers.
		props.put("mail.smtp.auth", "true");
		Session session = Session.getInstance(props, this);

		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		InternetAddress[] addressTo = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			addressTo[i] = new InternetAddress(to[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, addressTo);
		msg.setSubject(subject);
		msg.setSentDate(new Date());

		BodyPart text = new MimeBodyPart();
		text.setText(body);
		// Index 0 puts the text ahead of the attachments already in the multipart.
		multipart.addBodyPart(text, 0);
		msg.setContent(multipart);

		Transport.send(msg);
		return true;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, pass);
	}
}
