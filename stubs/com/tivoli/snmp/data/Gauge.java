// Stands in for the SNMP library's Gauge: an SNMP4J Gauge32.
package com.tivoli.snmp.data;

public class Gauge extends org.snmp4j.smi.Gauge32 {
  public Gauge(long value) {
    super(value);
  }
}
