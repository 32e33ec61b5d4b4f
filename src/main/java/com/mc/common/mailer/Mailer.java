package com.mc.common.mailer;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * Sends e-mail through an SMTP server.
 */
public class Mailer
{
    /** The priority of a mail (the X-Priority header). */
    public enum Priority
    {
        HIGH_PRIORITY( "1" );

        private final String m_header;

        private Priority( String header )
        {
            m_header = header;
        }
    }

    /** The default sender name. */
    private final String m_defaultFromName;

    /** The SMTP host. */
    private final String m_smtpHost;

    /** The SMTP port. */
    private final int m_smtpPort;

    /**
     * Creates a mailer for an SMTP server.
     *
     * @param defaultFromName the sender name used when a mail names none
     * @param smtpHost the SMTP host; null or empty means localhost
     * @param smtpPort the SMTP port
     */
    public Mailer( String defaultFromName, String smtpHost, int smtpPort )
    {
        m_defaultFromName = defaultFromName;
        m_smtpHost = smtpHost == null || smtpHost.trim().length() == 0 ? "localhost" : smtpHost.trim();
        m_smtpPort = smtpPort;
    }

    /**
     * Sends a plain text mail. Address lists are comma-separated.
     *
     * @param to the recipients
     * @param cc the copy recipients, may be null
     * @param bcc the blind copy recipients, may be null
     * @param subject the subject
     * @param htmlBody accepted for the callers' sake; no HTML body is sent
     * @param textBody the plain text body, may be null
     * @param attachments accepted for the callers' sake; no file is attached
     * @param fromName the sender name, null for the default
     * @param fromEmail the sender address
     * @param priority the priority
     * @param requestReadReceipt accepted for the callers' sake; no read receipt is asked for
     * @param startTls whether the connection is switched to TLS (STARTTLS)
     * @throws MessagingException when the mail cannot be built or sent
     */
    public void postMail( String to, String cc, String bcc, String subject, String htmlBody, String textBody,
        List<File> attachments, String fromName, String fromEmail, Priority priority, boolean requestReadReceipt,
        boolean startTls ) throws MessagingException
    {
        Properties properties = new Properties();
        properties.setProperty( "mail.smtp.host", m_smtpHost );
        properties.setProperty( "mail.smtp.port", String.valueOf( m_smtpPort ) );
        properties.setProperty( "mail.smtp.starttls.enable", String.valueOf( startTls ) );
        properties.setProperty( "mail.smtp.starttls.required", String.valueOf( startTls ) );
        Session session = Session.getInstance( properties );

        MimeMessage message = new MimeMessage( session );
        try
        {
            String name = fromName != null ? fromName : m_defaultFromName;
            message.setFrom( new InternetAddress( fromEmail, name, "UTF-8" ) );
        }
        catch( java.io.UnsupportedEncodingException e )
        {
            throw new MessagingException( "Invalid sender name", e );
        }
        message.setRecipients( Message.RecipientType.TO, InternetAddress.parse( to ) );
        if( cc != null && cc.trim().length() > 0 )
        {
            message.setRecipients( Message.RecipientType.CC, InternetAddress.parse( cc ) );
        }
        if( bcc != null && bcc.trim().length() > 0 )
        {
            message.setRecipients( Message.RecipientType.BCC, InternetAddress.parse( bcc ) );
        }
        message.setSubject( subject, "UTF-8" );
        message.setSentDate( new Date() );
        message.setHeader( "X-Priority", priority.m_header );

        MimeMultipart content = new MimeMultipart( "mixed" );
        MimeBodyPart part = new MimeBodyPart();
        part.setText( textBody != null ? textBody : "", "UTF-8" );
        content.addBodyPart( part );
        message.setContent( content );
        Transport.send( message );
    }
}
