// Stands in for the SNMP library's Counter: an SNMP4J Counter32.
package com.tivoli.snmp.data;

public class Counter extends org.snmp4j.smi.Counter32 {
  public Counter(long value) {
    super(value);
  }
}
