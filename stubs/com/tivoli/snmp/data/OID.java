// Stands in for the SNMP library's OID: SNMP4J's.
package com.tivoli.snmp.data;

public class OID extends org.snmp4j.smi.OID {
  public OID(String value) {
    super(value);
  }
}
