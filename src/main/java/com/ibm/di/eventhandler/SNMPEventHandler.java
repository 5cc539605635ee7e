/*
 * Receives SNMP requests over UDP and turns each decoded PDU into an Entry. It dispatches that
 * Entry as an event, then sends the same PDU back as the reply, rebuilt from whatever the event
 * holds afterwards. run either listens on the configured port (the top-level instance, whose
 * packet is null) or, in a child built with a received packet, handles just that one datagram.
 * Child threads have no socket of their own, so they reply through the listener's synchronized
 * sendPacket. handleEvent always runs addEventParams, dispatchEvent and getEventParams in that
 * order, so handlers steer the reply by editing snmp.oid, snmp.oidvalue, snmp.errorcode and
 * snmp.errorindex.
 */
package com.ibm.di.eventhandler;

import com.ibm.di.entry.Attribute;
import com.ibm.di.entry.Entry;
import com.ibm.di.server.ResourceHash;
import com.tivoli.snmp.SnmpAsn1;
import com.tivoli.snmp.SnmpPDU;
import com.tivoli.snmp.SnmpVarBind;
import com.tivoli.snmp.data.BadValue;
import com.tivoli.snmp.data.Counter;
import com.tivoli.snmp.data.Counter64;
import com.tivoli.snmp.data.FixedLengthOctetString;
import com.tivoli.snmp.data.FullCounter64;
import com.tivoli.snmp.data.Gauge;
import com.tivoli.snmp.data.IPAddress;
import com.tivoli.snmp.data.NoChange;
import com.tivoli.snmp.data.NoSuchInstance;
import com.tivoli.snmp.data.NoSuchObject;
import com.tivoli.snmp.data.NotSupported;
import com.tivoli.snmp.data.Null;
import com.tivoli.snmp.data.OID;
import com.tivoli.snmp.data.OctetString;
import com.tivoli.snmp.data.Opaque;
import com.tivoli.snmp.data.TimeTicks;

import java.io.Serializable;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

public class SNMPEventHandler extends Switchboard {
  private final static String PROPERTIES_FILE="snmpeventhandler";

  private DatagramSocket socket;
  private DatagramPacket packet;
  /**
   * Suffix for child thread names, starting at 1; only the listener loop reads and increments it.
   */
  private int childcounter = 1; 
  /**
   * Message bundle shared by all instances, loaded once in the static block below from
   * PROPERTIES_FILE.
   */
  private static ResourceHash sResHash;
  private int timeoutmillis = 0;
  private boolean singleThread = false;

  static {
    sResHash = new ResourceHash(PROPERTIES_FILE);
  }

  public SNMPEventHandler() {}

  /**
   * Child constructor: a non-null packet makes run skip listening and handle only this datagram.
   */
  public SNMPEventHandler(SNMPEventHandler parentServer, DatagramPacket packet) {
    super(parentServer);
    this.packet = packet;
  }

  /**
   * Synchronized so that concurrently running children writing through the one listener socket
   * send one at a time.
   */
  public synchronized void sendPacket(DatagramPacket packet) throws Exception {
    socket.send(packet);
  }

  public void run() {
    // Each receive buffer holds 1500 bytes; a longer datagram is cut to the buffer length by
    // DatagramSocket and the excess is lost.
    int sockSize = 1500;
    try {
      Object networkmode = getParam("network.mode");
      // Only the exact string "true" selects one thread per request; a missing or different value
      // handles requests inline on the listener thread.
      singleThread = !"true".equals(networkmode);

      if (packet == null) {
        threadStarted(this, null);
        socket = new DatagramSocket(Integer.parseInt((String) getParam("udp.port")));
        // A one-second timeout makes receive return regularly so the loop can recheck
        // exitRequested.
        socket.setSoTimeout(1000);
        logmsg(sResHash.getString("EVENTHANDLER.SNMP.WAITING.INFO", getParam("udp.port")));

        while (!exitRequested()) {
          try {
            // A fresh buffer and packet each pass, because a spawned child keeps using the
            // previous packet object while the loop receives the next one.
            byte buffer[] = new byte[sockSize];
            packet = new DatagramPacket(buffer, buffer.length);

            // On timeout this throws SocketTimeoutException, which the empty catch below swallows
            // before looping again.
            socket.receive(packet);

            if (singleThread) {
              handleEvent();
            } else {
              // The child inherits log, parent, configuration, debugger and event listener from
              // this listener before it starts.
              SNMPEventHandler thread = new SNMPEventHandler(this, packet);
              thread.setName(getName() + "-" + childcounter++);
              thread.setLog(getLog());
              thread.setParent(getParent());
              thread.setConfiguration(getConfiguration());
              thread.setDebugger(getDebugger());

              if (thread.getDebugger() != null) {
                thread.getDebugger().setScriptEngine(thread.getScriptEngine());
              }

              thread.setEventHandlerListener(getEventHandlerListener());
              thread.start();
            }
          } catch (SocketTimeoutException e) {
          }
        }
      } else {
        logmsg(sResHash.getString("EVENTHANDLER.SNMP.CONNECTFROM.INFO", packet.getAddress().getCanonicalHostName()));
        handleEvent();
      }
    } catch (Exception ex) {
      // Any other exception ends the loop, is logged through the parent and passed to exitProcess;
      // close still runs afterwards.
      getParent().logmsg(sResHash.getString("EVENTHANDLER.SNMP.RUN.EXC", ex.toString()));
      ex.printStackTrace();
      exitProcess(ex);
    }
    close();

    // Only the listener ever creates a socket, so only it reports threadStopped, matching its
    // threadStarted call.
    if (socket != null) {
      threadStopped(this, null, null);
    }
  }

  public void handleEvent() {
    try {
      SnmpPDU pdu = SnmpAsn1.decodePDU(packet.getData(), packet.getLength());
      Entry event = new Entry();

      String community_string = (String) getParam("snmp.community");

      // If snmp.community is set and non-empty, a request with a different community is dropped
      // with no reply; an empty or missing value accepts every community.
      if ((community_string != null) && (community_string.length() > 0) && (!community_string.equals(pdu.communityString.toDisplayString()))) {
        if (getDebug()) {
          getLog().debug(sResHash.getString("EVENTHANDLER.SNMP.IGNOREREQ.INFO", pdu.communityString));
        }
        return;
      }

      addEventParams(event, pdu);

      dispatchEvent(event);

      getEventParams(event, pdu);

      // The decoded PDU object is reused as the reply: its operation is set to 2 and it now
      // carries the varbinds and error fields set by getEventParams.
      pdu.operation = 2;
      byte[] rBuff = SnmpAsn1.encode(pdu);
      // Reusing the received packet keeps the sender's address and port, so the reply goes back to
      // the requester.
      packet.setData(rBuff, 0, rBuff.length);

      // A child's own socket is null, so it must send through the listener instance.
      if (singleThread) {
        sendPacket(packet);
      } else {
        ((SNMPEventHandler) getServer()).sendPacket(packet);
      }

    } catch (Exception e) {
      logmsg(sResHash.getString("EVENTHANDLER.SNMP.HANDLEEVENT.EXC", e));
      e.printStackTrace();
    }
  }

  public void addEventParams(Entry event, SnmpPDU pdu) throws Exception {
    event.setAttribute("snmp.operation", pdu.getOperationString());
    event.setAttribute("snmp.community", pdu.communityString.toDisplayString());
    event.setAttribute("snmp.remoteip", packet.getAddress().getHostAddress());
    // Defaults that handlers may overwrite; if left alone, the reply carries error status 2 and
    // error index 0.
    event.setAttribute("snmp.errorcode", Integer.valueOf(2));
    event.setAttribute("snmp.errorindex", Integer.valueOf(0));
    event.setAttribute("snmp.request-id", Integer.valueOf(pdu.requestId));
    event.setAttribute("snmp.PDU", pdu);

    addVarBind(event, pdu);
  }

  public void getEventParams(Entry event, SnmpPDU pdu) throws Exception {
    Attribute oidsAttr = event.getAttribute("snmp.oid");
    Attribute valuesAttr = event.getAttribute("snmp.oidvalue");
    // All request varbinds are removed; the reply has only the OIDs left in snmp.oid, or none if
    // either attribute was removed.
    pdu.deleteVarBindList();

    if ((oidsAttr != null) && (valuesAttr != null)) {
      for (int idx = 0; idx < oidsAttr.size(); idx++) {
        // Values pair with OIDs by position; with three OIDs and two values, the third OID is
        // added without a value, as is any OID whose value is an EmptyValue.
        if ((idx >= valuesAttr.size()) || ((valuesAttr.getValue(idx) instanceof EmptyValue))) {
          pdu.addVarBind(oidsAttr.getValue(idx).toString());
        } else {
          pdu.addVarBind(oidsAttr.getValue(idx).toString(), (Serializable) valuesAttr.getValue(idx));
        }
      }
    }

    // 5 is used when snmp.errorcode is absent or out of 0..5; for example "7" becomes 5. A
    // non-numeric string throws, which handleEvent catches, so no reply is sent.
    int error_status = 5;
    Object obj = event.getObject("snmp.errorcode");

    if (obj instanceof Integer)
      error_status = (Integer) obj;
    else if(obj != null)
      error_status = Integer.parseInt(obj.toString());

    if ((error_status < 0) || (error_status > 5)) {
      if (getDebug()) {
        getLog().debug(sResHash.getString("EVENTHANDLER.SNMP.ERRORVALIDITY.INFO", error_status + ""));
      }
      error_status = 5;
    }

    pdu.set_error_status(error_status);

    // The error index is not range-checked; if the attribute is absent, the PDU keeps its existing
    // index.
    obj = event.getObject("snmp.errorindex");

    if (obj instanceof Integer)
      pdu.set_error_index((Integer) obj);
    else if(obj != null)
      pdu.set_error_index(Integer.parseInt(obj.toString()));
  }

  /**
   * Marker value for snmp.oidvalue that makes getEventParams add the matching OID with no value;
   * being an inner class, it needs an enclosing handler instance to create.
   */
  public class EmptyValue implements Serializable {
    public String toString() {
      return null;
    }
  }


  /**
   * Builds three parallel attributes where position i in each describes varbind i: octet strings
   * become display text in snmp.oidvalue, while snmp.oidvalue.raw keeps every original object.
   */
  public void addVarBind(Entry event, SnmpPDU pdu) {
    Attribute oidsAttr = event.newAttribute("snmp.oid");
    Attribute valuesAttr = event.newAttribute("snmp.oidvalue");
    Attribute rawValuesAttr = event.newAttribute("snmp.oidvalue.raw");

    for (int idx = 0; idx < pdu.get_vb_count(); idx++) {
      SnmpVarBind vb = pdu.get_vb(idx);
      Serializable val = vb.get_value();
      oidsAttr.addValue(vb.get_printable_oid());

      if (val instanceof OctetString) {
        valuesAttr.addValue(((OctetString)val).toDisplayString());
      } else {
        valuesAttr.addValue(val);
      }

      rawValuesAttr.addValue(val);
    }
  }

  /**
   * Each factory wraps its argument in the matching SNMP data type; the results are Serializable
   * and can be placed in snmp.oidvalue for getEventParams to pass to addVarBind.
   */
  public BadValue createBadValue() {
    return new BadValue();
  }

  public com.tivoli.snmp.data.Boolean createBoolean(boolean value) {
    return new com.tivoli.snmp.data.Boolean(value);
  }

  public Counter createCounter(long value) {
    return new Counter(value);
  }

  public Counter64 createCounter64(long value) {
    return new Counter64(value);
  }

  public FixedLengthOctetString createFixedLengthOctetString(String value) {
    return new FixedLengthOctetString(value);
  }

  public FullCounter64 createFullCounter64(BigInteger value) {
    return new FullCounter64(value);
  }

  public Gauge createGauge(long value) {
    return new Gauge(value);
  }

  public IPAddress createIPAddress(String value) {
    return new IPAddress(value);
  }

  public NoChange createNoChange() {
    return new NoChange();
  }

  public NoSuchInstance createNoSuchInstance() {
    return new NoSuchInstance();
  }

  public NoSuchObject createNoSuchObject() {
    return new NoSuchObject();
  }

  public NotSupported createNotSupported() {
    return new NotSupported();
  }

  public Null createNull() {
    return new Null();
  }

  public OctetString createOctetString(String value) {
    return new OctetString(value);
  } 

  public OID createOID(String value) {
    return new OID(value);
  }

  public Opaque createOpaque(byte[] value) {
    return new Opaque(value);
  }

  public TimeTicks createTimeTicks(long value) {
    return new TimeTicks(value);
  }

  /**
   * Called at the end of run; in a child the socket is null, so nothing is closed.
   */
  public void close() {
    if (socket != null) {
      socket.close();
    }
  }

  public void setExitRequested(boolean b) {
     super.setExitRequested(b);
  }

  /**
  * Return the version of this server.
  * 
  * @return The version string of this class.
  */
  public String getVersion() {
     return "2.0-di6.1.1 1.23 2006/08/22";
  }
}
