/*
 * Runs a real SNMPEventHandler on a free loopback UDP port and uses SNMP4J as an SNMPv2c manager
 * to check both the entry each listener receives and the reply on the wire. Each test calls start,
 * which configures the port, network mode and community "public", captures log messages and waits
 * for the first one. send then issues one request with one binding. stop runs after every test; it
 * asks the handler to exit and joins its thread.
 */
package com.ibm.di.eventhandler;

import static org.junit.Assert.*;

import com.ibm.di.entry.Entry;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.*;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SNMPEventHandlerTest {
  private final SNMPEventHandler handler = new SNMPEventHandler();
  private final List<String> logged = new CopyOnWriteArrayList<>();
  private final Entry seen = new Entry();
  private int port;

  private void start(String networkMode, Switchboard.EventHandlerListener listener) throws Exception {
    try (DatagramSocket probe = new DatagramSocket()) {
      port = probe.getLocalPort();
    }
    Properties config = handler.getConfiguration();
    config.setProperty("udp.port", "" + port);
    config.setProperty("network.mode", networkMode);
    config.setProperty("snmp.community", "public");
    handler.setLog(new Switchboard.Log() {
      public void logmsg(String msg) {
        logged.add(msg);
      }
    });
    handler.setEventHandlerListener(listener);
    handler.start();
    // The first logged message is taken as the sign that the handler is listening;
    // garbageIsLoggedAndNextRequestAnswered relies on this when it reads the next message at index
    // 1.
    while (logged.isEmpty()) {
      Thread.sleep(10);
    }
  }

  private PDU send(String community, int type, Variable value) throws Exception {
    try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
      snmp.listen();
      CommunityTarget<UdpAddress> target = new CommunityTarget<>(new UdpAddress(InetAddress.getLoopbackAddress(), port), new OctetString(community));
      target.setVersion(SnmpConstants.version2c);
      target.setTimeout(1000);
      PDU pdu = new PDU(type, List.of(new VariableBinding(new OID("1.3.6.1.4.1.9.1.0"), value)));
      // With the 1000 ms timeout and no reply, SNMP4J's response event holds a null PDU, which the
      // community test expects.
      return snmp.send(pdu, target).getResponse();
    }
  }

  @After
  public void stop() throws Exception {
    handler.setExitRequested(true);
    // Waits at most 3000 ms for the handler thread to end; stoppedHandlerFreesItsPort also calls
    // this directly.
    handler.join(3000);
  }

  @Test
  public void getIsAnsweredWithTypedValues() throws Exception {
    start("false", event -> {
      // The reply has six bindings although the request sent one, because the listener's snmp.oid
      // and snmp.oidvalue lists make up the answer.
      event.newAttribute("snmp.oid").addAll(Collections.nCopies(6, "1.3.6"));
      event.newAttribute("snmp.oidvalue").addAll(List.of(handler.createCounter(5), handler.createGauge(7), handler.createTimeTicks(9),
          handler.createIPAddress("10.1.2.3"), handler.createOID("1.3.6"), handler.createOctetString("text")));
      event.setAttribute("snmp.errorcode", 0);
    });
    PDU reply = send("public", PDU.GET, new Null());
    assertEquals(0, reply.getErrorStatus());
    StringBuilder values = new StringBuilder();
    for (VariableBinding vb : reply.getVariableBindings()) {
      values.append(vb.getVariable().getSyntaxString()).append(' ').append(vb.getVariable()).append(';');
    }
    // TimeTicks count hundredths of a second, so 9 prints as 0:00:00.09.
    assertEquals("Counter 5;Gauge 7;TimeTicks 0:00:00.09;IpAddress 10.1.2.3;OBJECT IDENTIFIER 1.3.6;OCTET STRING text;", values.toString());
  }

  @Test
  public void setIsHandledOnAThreadOfItsOwn() throws Exception {
    start("true", event -> {
      seen.putAll(event);
      // The raw value, a library OctetString, is echoed back as the answer, while snmp.oidvalue
      // already holds the plain text "hello".
      event.setAttribute("snmp.oidvalue", event.getObject("snmp.oidvalue.raw"));
      event.setAttribute("snmp.errorcode", 0);
    });
    PDU reply = send("public", PDU.SET, new OctetString("hello"));
    assertEquals("SET", seen.getObject("snmp.operation"));
    assertEquals("hello", seen.getObject("snmp.oidvalue"));
    assertTrue(seen.getObject("snmp.oidvalue.raw") instanceof com.tivoli.snmp.data.OctetString);
    assertEquals(0, reply.getErrorStatus());
    assertEquals(new OctetString("hello"), reply.get(0).getVariable());
  }

  @Test
  public void otherCommunityIsIgnoredAndUnhandledEventAnswersError2() throws Exception {
    start("false", event -> {});
    // The community does not match the configured "public", so no reply comes and send gives null.
    assertNull(send("private", PDU.GET, new Null()));
    PDU reply = send("public", PDU.GET, new Null());
    // A listener that sets nothing yields error status 2, and the reply still carries the
    // request's binding.
    assertEquals(2, reply.getErrorStatus());
    assertEquals(new OID("1.3.6.1.4.1.9.1.0"), reply.get(0).getOid());
  }

  @Test
  public void errorFieldsAndEmptyValueAreSent() throws Exception {
    start("false", event -> {
      event.setAttribute("snmp.oidvalue", handler.new EmptyValue());
      event.setAttribute("snmp.errorcode", "9");
      event.setAttribute("snmp.errorindex", "1");
    });
    // The listener's error code "9" comes back as status 5 and its index "1" as 1, and EmptyValue
    // is sent as NULL.
    PDU reply = send("public", PDU.SET, new Integer32(4));
    assertEquals(5, reply.getErrorStatus());
    assertEquals(1, reply.getErrorIndex());
    assertEquals(new Null(), reply.get(0).getVariable());
  }

  @Test
  public void garbageIsLoggedAndNextRequestAnswered() throws Exception {
    start("false", event -> {});
    // Three bytes that do not parse as an SNMP message; the handler must log an IOException and
    // keep answering.
    new DatagramSocket().send(new DatagramPacket(new byte[] {1, 2, 3}, 3, InetAddress.getLoopbackAddress(), port));
    assertNotNull(send("public", PDU.GET, new Null()));
    assertTrue(logged.get(1).contains("IOException"));
  }

  @Test
  public void stoppedHandlerFreesItsPort() throws Exception {
    start("false", event -> {});
    stop();
    assertFalse(handler.isAlive());
    // Binding the same port throws if the handler still holds its socket after stopping.
    new DatagramSocket(port).close();
  }
}
