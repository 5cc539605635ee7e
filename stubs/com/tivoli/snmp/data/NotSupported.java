// Stands in for the SNMP library's NotSupported value, sent as NULL.
package com.tivoli.snmp.data;

public class NotSupported extends Null {
}
