// Stands in for the SNMP library's Counter64: SNMP4J's.
package com.tivoli.snmp.data;

public class Counter64 extends org.snmp4j.smi.Counter64 {
  public Counter64(long value) {
    super(value);
  }
}
