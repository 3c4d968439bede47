/*
 * Runs a minimal SIP exchange over UDP with the switch at the host:port kept in settings.
 * LoadConfig reads the user and switch. Init opens a connected socket on the single network
 * executor and starts a receive thread. RegisterQTel, Call and DropCall queue their requests on
 * that same executor, so they go out in order after the socket exists. Each datagram received is
 * posted as text to the Handler from RegisterHandle, so onReply runs on the UI thread and updates
 * the registration label or the static call-screen state; RegisterHandle must run before Init. The
 * dial and call logs are two 30-slot arrays stored as newline-joined strings.
 */
package com.TalraTec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The QTel engine: plain SIP over UDP (REGISTER, INVITE, ACK, BYE; no audio) to the operator's
 * switch, for the account user; both come from the settings. Sending runs on one network thread,
 * receiving on another, and replies reach the UI thread through the Handler.
 */
public class QTelDialer extends Activity {
    /**
     * Set to the running dialpad when it starts, so GetAContext can hand out a Context.
     */
    static QTelDialer aContext;

    public String[] iCallLogStr = new String[30];
    public String[] iDialLogStr = new String[30];
    TextView registrationForm;

    private Handler handler;
    /**
     * A single thread, so socket setup and every send run strictly in the order they were
     * submitted.
     */
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    /**
     * volatile because it is written on the network thread and read on the UI thread by Stop.
     */
    private volatile DatagramSocket socket;
    private String user = "";
    private String address = "";
    /**
     * Fixed for this instance; it is the From tag on every request and also the REGISTER Call-ID,
     * so re-registrations share one Call-ID.
     */
    private final String tag = Long.toHexString(System.nanoTime());
    /**
     * Shared by REGISTER, INVITE and BYE and bumped by each one; ACK reuses the INVITE's number
     * instead.
     */
    private int cseq = 1;
    private String callId;
    private String callee;
    private String callTime;
    private long connectedAt;

    public static Context GetAContext() {
        return aContext;
    }

    public void RegisterHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                onReply((String) msg.obj);
            }
        };
    }

    public void LoadConfig() {
        SharedPreferences settings = getSharedPreferences("QTelDialer", MODE_PRIVATE);
        // Must run before Init and any send, because both read user and address.
        user = settings.getString("user", "");
        address = settings.getString("switch", "");
    }

    public boolean checkQtel() {
        // Reads the preferences directly, so it reflects saves made after LoadConfig.
        SharedPreferences settings = getSharedPreferences("QTelDialer", MODE_PRIVATE);
        return settings.getString("user", "").length() > 0 && settings.getString("switch", "").length() > 0;
    }

    public void Init() {
        network.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] hostPort = address.split(":");
                    final DatagramSocket opened = new DatagramSocket();
                    // connect fixes the peer, so sent packets need no address and receive takes
                    // datagrams only from the switch.
                    opened.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])));
                    // Published only after connect succeeds, so sends queued behind this task find
                    // a ready socket.
                    socket = opened;
                    // receive blocks, so it gets its own thread and the network thread stays free
                    // for sends.
                    new Thread() {
                        @Override
                        public void run() {
                            receive(opened);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void Stop() {
        // Closing the socket makes the blocked receive throw, which ends the receive thread.
        if (socket != null)
            socket.close();
    }

    public void BulkAdd() {
        SharedPreferences settings = getSharedPreferences("QTelDialer", MODE_PRIVATE);
        // A missing key splits into one empty line, so every slot becomes empty.
        fill(settings.getString("call_log", "").split("\n"), iCallLogStr);
        fill(settings.getString("dial_log", "").split("\n"), iDialLogStr);
    }

    public void RegisterQTel() {
        register(3600);
    }

    public void UnregisterQTel() {
        try {
            // Waits for the Expires 0 REGISTER to be sent before returning, so it goes out before
            // the caller continues.
            register(0).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Calls the number through the switch and opens the call screen. */
    public void Call(String number) {
        // Set first, because onReply ignores INVITE replies while the flag is false.
        mTelDialerPlusActivity.callInProgress = true;
        CallScreen.contactNO = CallScreen.conMobileno = number;
        CallScreen.callstatus = "calling";
        // ACK and BYE reuse callee and callId, which tie them to this INVITE.
        callee = number + "@" + address;
        callId = Long.toHexString(System.nanoTime()) + "@" + tag;
        callTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Zero means not yet connected; DropCall then logs 0 seconds.
        connectedAt = 0;
        send("INVITE", callee, callId, cseq++, "");
        addToLog("dial_log", iDialLogStr, number + "@" + callTime);
        startActivity(new Intent(this, CallScreen.class));
    }

    public void DropCall() {
        send("BYE", callee, callId, cseq++, "");
        mTelDialerPlusActivity.callInProgress = false;
        showCall("ended");
        // Connected at 10000 ms and dropped at 72500 ms gives 62 seconds, since integer division
        // drops the fraction.
        long seconds = connectedAt == 0 ? 0 : (System.currentTimeMillis() - connectedAt) / 1000;
        addToLog("call_log", iCallLogStr, CallScreen.contactNO + "@" + callTime + "@" + seconds);
    }

    public boolean IsLoudSpeaker() {
        return ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
    }

    public void SetLoudSpeaker(boolean on) {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
    }

    /** Shows the call's state, number and contact name on the call screen, when it is shown. */
    static void showCall(String state) {
        // The state is stored even when the call screen has no views yet; the views are written
        // only once callstatusForm is set.
        CallScreen.callstatus = state;
        if (CallScreen.callstatusForm != null) {
            CallScreen.callstatusForm.setText(state);
            CallScreen.callernameForm.setText(CallScreen.conName);
            CallScreen.callermobilenumberForm.setText(CallScreen.contactNO);
        }
    }

    private void onReply(String reply) {
        // Takes the status line after "SIP/2.0 " up to the first CR: "SIP/2.0 180 Ringing" gives
        // "180 Ringing" and code 180.
        String status = reply.substring("SIP/2.0 ".length(), reply.indexOf('\r'));
        int code = Integer.parseInt(status.substring(0, 3));
        // CSeq reads "number method", so index 0 holds the number and index 1 the method the reply
        // answers.
        String[] sequence = header(reply, "CSeq").split(" ");
        if (sequence[1].equals("REGISTER")) {
            // Any reply other than 200 shows its status text instead, such as "401 Unauthorized".
            registrationForm.setText(code == 200 ? "registered" : status);
        } else if (sequence[1].equals("INVITE") && mTelDialerPlusActivity.callInProgress) {
            if (code == 180) {
                showCall("ringing");
            } else if (code == 200) {
                // ACK carries the INVITE's CSeq number taken from the reply, not a new one.
                send("ACK", callee, callId, Integer.parseInt(sequence[0]), "");
                connectedAt = System.currentTimeMillis();
                showCall("connected");
            } else if (code >= 300) {
                mTelDialerPlusActivity.callInProgress = false;
                showCall(status);
            }
        }
    }

    /**
     * Matches each line by the exact, case-sensitive prefix "Name:", trims the value, and returns
     * an empty string when the header is absent.
     */
    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            if (line.startsWith(name + ":"))
                return line.substring(name.length() + 1).trim();
        }
        return "";
    }

    private Future<?> register(int expires) {
        // Expires 3600 asks for a one-hour binding and 0 removes it; the fixed tag serves as the
        // Call-ID.
        return send("REGISTER", user + "@" + address, tag, cseq++, "Expires: " + expires + "\r\n");
    }

    private Future<?> send(final String method, final String to, final String id, final int number, final String headers) {
        // The request is built inside the task, after socket is set, because Via and Contact need
        // the socket's local address and port.
        return network.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String local = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
                    // REGISTER targets the switch itself and other methods the To address; each
                    // request gets a fresh branch from nanoTime after the z9hG4bK prefix.
                    String request = method + " sip:" + (method.equals("REGISTER") ? address : to) + " SIP/2.0\r\n"
                            + "Via: SIP/2.0/UDP " + local + ";branch=z9hG4bK" + Long.toHexString(System.nanoTime()) + "\r\n"
                            + "From: <sip:" + user + "@" + address + ">;tag=" + tag + "\r\n"
                            + "To: <sip:" + to + ">\r\n"
                            + "Call-ID: " + id + "\r\n"
                            + "CSeq: " + number + " " + method + "\r\n"
                            + "Contact: <sip:" + user + "@" + local + ">\r\n"
                            + headers + "Content-Length: 0\r\n\r\n";
                    byte[] data = request.getBytes("UTF-8");
                    // The connected socket supplies the destination.
                    socket.send(new DatagramPacket(data, data.length));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void receive(DatagramSocket opened) {
        // receive truncates datagrams longer than 4096 bytes to the buffer.
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                // A new packet each round resets the length to the whole buffer; the String copies
                // the bytes before the next receive reuses the buffer.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                opened.receive(packet);
                handler.obtainMessage(0, new String(packet.getData(), 0, packet.getLength(), "UTF-8")).sendToTarget();
            }
        } catch (IOException e) {
            // Stop closed the socket.
        }
    }

    /** Puts the entry first in the slots, 30 at most, and stores them under the key. */
    private void addToLog(String key, String[] slots, String entry) {
        // Shifts every slot down one, dropping the oldest at index 29, and puts the entry at 0;
        // commit writes synchronously.
        System.arraycopy(slots, 0, slots, 1, slots.length - 1);
        slots[0] = entry;
        getSharedPreferences("QTelDialer", MODE_PRIVATE).edit().putString(key, TextUtils.join("\n", slots)).commit();
    }

    /**
     * Copies lines in order up to slots.length, blanks any slots left over, and drops extra lines.
     */
    private static void fill(String[] lines, String[] slots) {
        for (int i = 0; i < slots.length; i++)
            slots[i] = i < lines.length ? lines[i] : "";
    }
}
