/*
 * Stand-in for the operator's SIP switch, which can't be had here: plain SIP over UDP on loopback,
 * on the port given (0 takes a free one). REGISTER with Expires 0 removes the user's binding, any
 * other records it; both answer 200. INVITE from a user that isn't registered answers 403, else 180
 * then 200, as the far end. BYE for a call it answered answers 200, else 481. ACK gets no answer.
 * Run alone: java stubs/SipSwitch.java 5060
 */
package stubs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SipSwitch extends Thread {
    public final DatagramSocket socket;
    /** user to Contact */
    public final Map<String, String> bindings = new ConcurrentHashMap<>();
    private final Set<String> answered = ConcurrentHashMap.newKeySet();

    public SipSwitch(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        setDaemon(true);
        start();
    }

    public static void main(String[] args) throws Exception {
        new SipSwitch(Integer.parseInt(args[0])).join();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String from = header(request, "From");
                String user = from.substring(from.indexOf("sip:") + 4, from.indexOf('@'));
                String callId = header(request, "Call-ID");
                switch (request.substring(0, request.indexOf(' '))) {
                    case "REGISTER":
                        if (header(request, "Expires").equals("0"))
                            bindings.remove(user);
                        else
                            bindings.put(user, header(request, "Contact"));
                        reply(packet, request, "200 OK");
                        break;
                    case "INVITE":
                        if (!bindings.containsKey(user)) {
                            reply(packet, request, "403 Forbidden");
                        } else {
                            reply(packet, request, "180 Ringing");
                            answered.add(callId);
                            reply(packet, request, "200 OK");
                        }
                        break;
                    case "BYE":
                        reply(packet, request, answered.remove(callId) ? "200 OK" : "481 Call/Transaction Does Not Exist");
                        break;
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void reply(DatagramPacket to, String request, String status) throws IOException {
        StringBuilder reply = new StringBuilder("SIP/2.0 ").append(status).append("\r\n");
        for (String name : new String[] {"Via", "From", "To", "Call-ID", "CSeq"})
            reply.append(name).append(": ").append(header(request, name)).append("\r\n");
        byte[] data = reply.append("Content-Length: 0\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, to.getSocketAddress()));
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            if (line.startsWith(name + ":"))
                return line.substring(name.length() + 1).trim();
        }
        return "";
    }
}
