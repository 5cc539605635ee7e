// Stands in for the SNMP library's IP address: an SNMP4J IpAddress.
package com.tivoli.snmp.data;

public class IPAddress extends org.snmp4j.smi.IpAddress {
  public IPAddress(String value) {
    super(value);
  }
}
