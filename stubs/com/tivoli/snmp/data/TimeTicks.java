// Stands in for the SNMP library's TimeTicks: SNMP4J's.
package com.tivoli.snmp.data;

public class TimeTicks extends org.snmp4j.smi.TimeTicks {
  public TimeTicks(long value) {
    super(value);
  }
}
