/*
 * Checks that CrashReporter.report sends a crash as a single UDP datagram to a log server on the
 * loopback address. The test binds a UDP socket on the expected port before reporting, receives
 * one packet and matches its text.
 */
package in.ubee.private_;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.location.Dispositivo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void aCrashReportReachesTheLogServerAsAUdpLine() throws Exception {
        Dispositivo.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        Ubee.init(app, UbeeOptions.getInstance(app));
        // the log server the setting points at: this machine (in.ubee.server), the port of the SDK
        DatagramSocket servidor = new DatagramSocket(null);
        servidor.setReuseAddress(true);
        servidor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 52579));
        // With the timeout, receive throws after 10 s instead of blocking forever when nothing
        // arrives.
        servidor.setSoTimeout(10000);
        try {
            CrashReporter.report(app, "LocationService", new IllegalStateException("scan falhou"));
            // A 4096-byte buffer; a longer datagram would be cut to that length.
            DatagramPacket pacote = new DatagramPacket(new byte[4096], 4096);
            servidor.receive(pacote);
            // Only getLength bytes are decoded, not the whole buffer.
            String linha = new String(pacote.getData(), 0, pacote.getLength(), StandardCharsets.UTF_8);
            // The line must start with a number in angle brackets, then a time stamp with a
            // space-padded day, then Android-API. After that come the tag passed to report, 1.6,
            // the exception class, its message in parentheses, and a stack frame from this test.
            assertTrue(linha, linha.matches("<\\d+>\\w{3} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d Android-API LocationService: 1\\.6 .*IllegalStateException \\(scan falhou\\) at .*CrashReporterTest.*"));
        } finally {
            // Closed in finally so the port is released even when the assertion fails.
            servidor.close();
        }
    }
}
