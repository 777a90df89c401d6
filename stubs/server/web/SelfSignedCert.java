/*
 * A stand-in's helper: the self-signed TLS certificate of the web server stand-in (server.web.WebServer),
 * made at start with the JDK's own APIs (an RSA key, the certificate's DER written here and signed with
 * java.security.Signature). Nothing of it is kept after the JVM ends.
 */
package server.web;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Key pair and certificate are fixed at construction. Each helper returns one finished DER
 * element: tlv writes the tag, a short-form length below 128 or 0x80 plus a byte count followed by
 * the big-endian length bytes, then the content; seq, oid and utcTime wrap tlv. The signature gets
 * a leading zero byte (no unused bits) before it becomes a bit string, and CertificateFactory
 * parses the assembled bytes back into a certificate.
 */
final class SelfSignedCert {

	final KeyPair keyPair;
	final X509Certificate certificate;

	/** A certificate for 127.0.0.1 and localhost, valid for a year from yesterday. */
	SelfSignedCert() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keyPair = generator.generateKeyPair();

		byte[] algorithm = seq(oid(1, 2, 840, 113549, 1, 1, 11), tlv(0x05));
		byte[] name = seq(tlv(0x31, seq(oid(2, 5, 4, 3), tlv(0x0c, "127.0.0.1".getBytes(StandardCharsets.UTF_8)))));
		long now = System.currentTimeMillis();
		byte[] validity = seq(utcTime(new Date(now - 86400000L)), utcTime(new Date(now + 365L * 86400000L)));
		byte[] altNames = seq(oid(2, 5, 29, 17), tlv(0x04, seq(tlv(0x87, new byte[] {127, 0, 0, 1}),
				tlv(0x82, "localhost".getBytes(StandardCharsets.US_ASCII)))));
		byte[] tbs = seq(tlv(0xa0, tlv(0x02, BigInteger.valueOf(2).toByteArray())),
				tlv(0x02, BigInteger.valueOf(now).toByteArray()), algorithm, name, validity, name,
				keyPair.getPublic().getEncoded(), tlv(0xa3, seq(altNames)));

		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(keyPair.getPrivate());
		signer.update(tbs);
		byte[] signature = signer.sign();
		byte[] bits = new byte[signature.length + 1];
		System.arraycopy(signature, 0, bits, 1, signature.length);

		byte[] der = seq(tbs, algorithm, tlv(0x03, bits));
		certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der));
	}

	private static byte[] seq(byte[]... parts) {
		return tlv(0x30, parts);
	}

	private static byte[] tlv(int tag, byte[]... parts) {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (byte[] part : parts)
			content.write(part, 0, part.length);
		int length = content.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (length < 128) {
			out.write(length);
		} else {
			byte[] bytes = BigInteger.valueOf(length).toByteArray();
			int start = bytes[0] == 0 ? 1 : 0;
			out.write(0x80 | (bytes.length - start));
			out.write(bytes, start, bytes.length - start);
		}
		out.write(content.toByteArray(), 0, length);
		return out.toByteArray();
	}

	private static byte[] oid(int... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(40 * parts[0] + parts[1]);
		for (int i = 2; i < parts.length; i++) {
			int value = parts[i];
			int shift = 28;
			while (shift > 0 && (value >>> shift) == 0)
				shift -= 7;
			for (; shift > 0; shift -= 7)
				out.write(0x80 | ((value >>> shift) & 0x7f));
			out.write(value & 0x7f);
		}
		return tlv(0x06, out.toByteArray());
	}

	private static byte[] utcTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return tlv(0x17, format.format(date).getBytes(StandardCharsets.US_ASCII));
	}
}
