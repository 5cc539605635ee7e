// Stands in for the SNMP library's Opaque: SNMP4J's.
package com.tivoli.snmp.data;

public class Opaque extends org.snmp4j.smi.Opaque {
  public Opaque(byte[] value) {
    super(value);
  }
}
